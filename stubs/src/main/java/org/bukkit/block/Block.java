/* Stand-in for the Bukkit API. */
package org.bukkit.block;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class Block {

    private final Location location;

    public Block(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public int getTypeId() {
        return Bukkit.getServer().types.getOrDefault(Arrays.asList(location.getBlockX(), location.getBlockY(), location.getBlockZ()), 0);
    }
}
