/* Stand-in for the Bukkit API. */
package org.bukkit;

import java.util.List;

public class Location {

    public List<Integer> position;

    public Location(List<Integer> position) {
        this.position = position;
    }

    /**
     * Every location here is in a single world named "world".
     */
    public World getWorld() {
        return () -> "world";
    }

    public int getBlockX() {
        return position.get(0);
    }

    public int getBlockY() {
        return position.get(1);
    }

    public int getBlockZ() {
        return position.get(2);
    }
}
