/* Stand-in for the Bukkit API. */
package org.bukkit.entity;

import java.util.HashSet;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class Player extends CommandSender {

    public HashSet<String> permissions = new HashSet<>();
    public Location target;

    public Player(String name) {
        super(name);
    }

    public boolean hasPermission(String permission) {
        return isOp() || permissions.contains(permission);
    }

    /**
     * Both arguments are ignored, and the block is whatever the last "look" line set, at any
     * distance.
     */
    public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
        return new Block(target);
    }

    public void chat(String text) {
        if (!text.startsWith("/")) {
            System.out.println("<" + getName() + "> " + text);
            return;
        }
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(this, text);
        Bukkit.getServer().callEvent(event);
        if (!event.cancelled) {
            Bukkit.getServer().dispatchCommand(this, text.substring(1));
        }
    }
}
