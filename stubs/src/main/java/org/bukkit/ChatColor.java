/* Stand-in for the Bukkit API: the console shows no colours. */
package org.bukkit;

public class ChatColor {

    public static final String RED = "";
    public static final String GREEN = "";
}
