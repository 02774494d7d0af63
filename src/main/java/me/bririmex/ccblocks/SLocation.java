/*
 * Reduces a location to a serializable key of world name and block coordinates, so locations in
 * the same block are equal and hash alike.
 */
package me.bririmex.ccblocks;

import java.io.Serializable;

import org.bukkit.Location;

public class SLocation implements Serializable {

    private String key;

    public SLocation(Location loc) {
        // For example, block 1 2 3 in world "world" gives the key "world 1 2 3".
        key = loc.getWorld().getName() + " " + loc.getBlockX() + " " + loc.getBlockY() + " " + loc.getBlockZ();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SLocation && key.equals(((SLocation) obj).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
