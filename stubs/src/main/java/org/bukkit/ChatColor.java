/* Stand-in for the Bukkit API, without colours. */
package org.bukkit;

public interface ChatColor {

    /**
     * Empty text here, unlike Bukkit's colour codes.
     */
    String RED = "";
    String GREEN = "";
}
