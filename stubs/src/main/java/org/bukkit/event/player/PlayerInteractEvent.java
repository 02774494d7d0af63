/* Stand-in for the Bukkit API. */
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;

public class PlayerInteractEvent extends PlayerEvent {

    private Action action;

    public PlayerInteractEvent(Player player, Action action) {
        super(player);
        this.action = action;
    }

    public Action getAction() {
        return action;
    }

    /**
     * Re-reads the player's latest "look" target on each call.
     */
    public Block getClickedBlock() {
        return getPlayer().getTargetBlock(null, 10);
    }
}
