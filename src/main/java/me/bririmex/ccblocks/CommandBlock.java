/*
 * Stores an ordered list of chat commands recorded for one block and replays them for a player one
 * at a time. Progress is kept in the shared Main.current map, which Main also uses to refuse a
 * second run of the same block. Each step either flips console mode, pauses through the scheduler,
 * or sends the command, then calls itself for the next step.
 */
package me.bririmex.ccblocks;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class CommandBlock implements Serializable {

    private int id;
    private boolean bypassPerms = false;

    public CommandBlock(Block block) {
        // Block type at creation time; Main compares it on click and discards the registration if
        // the block has since been replaced.
        id = block.getTypeId();
    }

    public int getOriginalID() {
        return id;
    }
    private List<String> comds = new ArrayList<String>();

    public boolean addCommand(String str) {
        comds.add(str);
        return true;
    }

    public boolean toggleBypass() {
        bypassPerms = !bypassPerms;
        return bypassPerms;
    }

    public void run(final Player player, boolean asConsole) {
        // Each call advances to the next stored command; -1 means nothing has run yet
        if (!Main.current.containsKey(this)) {
            Main.current.put(this, -1);
        }
        int current = Main.current.get(this);
        current++;
        Main.current.put(this, current);

        // Stepping past the last command (index 3 with three commands stored) removes the progress
        // entry so the block can be run again.
        if (current == comds.size()) {
            Main.current.remove(this);
            return;
        }
        String cmd = comds.get(current);
        // "/tconsole" sends nothing; it only flips the mode for the commands after it and moves
        // straight on.
        if (cmd.equalsIgnoreCase("/tconsole")) {
            asConsole = !asConsole;
            this.run(player, asConsole);
            return;
        }
        int delay = 0;
        if (cmd.startsWith("/wait ")) {
            try {
                // "/wait 3" gives 3, so the next step is scheduled 20 * 3 = 60 ticks later; an
                // unparsable number leaves delay at 0 and continues at once.
                delay = Integer.parseInt(cmd.substring(6, cmd.length()));
            } catch (Exception ex) {
                System.out.println("Invalid number: " + cmd.substring(6, cmd.length()));
            }
        } else {
            if (!asConsole) {
                // Op is granted only around this one chat call, and the finally block removes it
                // even if chat throws.
                if (bypassPerms && !player.isOp()) {
                    player.setOp(true);
                    try {
                        player.chat(cmd.replaceAll("%p", player.getName()));
                    } finally {
                        player.setOp(false);
                    }
                } else {
                    player.chat(cmd.replaceAll("%p", player.getName()));
                }
            } else {
                // The console takes commands without the leading slash, so the first character is
                // cut off.
                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), cmd.substring(1, cmd.length()).replaceAll("%p", player.getName()));
            }
        }
        final boolean nAsConsole = asConsole;
        if (delay != 0) {
            Bukkit.getScheduler().scheduleSyncDelayedTask(Main.instance, new Runnable() {
                @Override
                public void run() {
                    CommandBlock.this.run(player, nAsConsole);
                }
            }, 20L * delay);

        } else {
            this.run(player, nAsConsole);
        }
    }
}
