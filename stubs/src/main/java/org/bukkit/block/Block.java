/* Stand-in for the Bukkit API. */
package org.bukkit.block;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class Block {

    private Location location;

    public Block(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Types come only from "block" input lines, and the default is 0.
     */
    public int getTypeId() {
        return Bukkit.getServer().types.getOrDefault(location.position, 0);
    }
}
