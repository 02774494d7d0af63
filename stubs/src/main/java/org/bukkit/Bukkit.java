/* Stand-in for the Bukkit API and server: loads the plug-in, plays console lines on it (README). */
package org.bukkit;

import static java.lang.Integer.parseInt;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Bukkit {

    private static Bukkit server;
    public final Map<List<Integer>, Integer> types = new HashMap<List<Integer>, Integer>();
    private final Map<String, Player> players = new HashMap<String, Player>();
    private final List<Listener> listeners = new ArrayList<Listener>();
    private final Map<Runnable, Long> tasks = new HashMap<Runnable, Long>();
    private final Map<String, String> description = new HashMap<String, String>();
    private JavaPlugin plugin;

    public static void main(String[] args) throws Exception {
        server = new Bukkit();
        server.start();
    }

    private void start() throws Exception {
        Scanner yml = new Scanner(Bukkit.class.getResourceAsStream("/plugin.yml"));
        while (yml.hasNextLine()) {
            String[] pair = yml.nextLine().split(": *", 2);
            description.put(pair[0], pair[1]);
        }
        plugin = (JavaPlugin) Class.forName(description.get("main")).newInstance();
        plugin.dataFolder = new File("plugins", description.get("name"));
        new File("plugins").mkdir();
        plugin.onEnable();
        Scanner in = new Scanner(System.in);
        for (String line; in.hasNextLine() && !(line = in.nextLine()).equals("stop");) {
            run(line.split(" "), line);
        }
        plugin.onDisable();
    }

    private void run(String[] a, String line) {
        if (a[0].equals("block")) {
            types.put(Arrays.asList(parseInt(a[1]), parseInt(a[2]), parseInt(a[3])), parseInt(a[4]));
        } else if (a[0].equals("op")) {
            player(a[1]).setOp(true);
        } else if (a[0].equals("perm")) {
            player(a[1]).permissions.add(a[2]);
        } else if (a[0].equals("look")) {
            player(a[1]).target = new Location(parseInt(a[2]), parseInt(a[3]), parseInt(a[4]));
        } else if (a[0].equals("click")) {
            Action action = a.length > 2 ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK;
            callEvent(new PlayerInteractEvent(player(a[1]), action, player(a[1]).getTargetBlock(null, 10)));
        } else if (a[0].equals("chat")) {
            player(a[1]).chat(line.split(" ", 3)[2]);
        } else if (a[0].equals("quit")) {
            callEvent(new PlayerQuitEvent(player(a[1])));
        } else if (a[0].equals("tick")) {
            for (int n = parseInt(a[1]); n > 0; n--) {
                for (Runnable task : new ArrayList<Runnable>(tasks.keySet())) {
                    if (tasks.merge(task, -1L, Long::sum) <= 0) {
                        tasks.remove(task);
                        task.run();
                    }
                }
            }
        }
    }

    private Player player(String name) {
        return players.computeIfAbsent(name, Player::new);
    }

    public static Bukkit getServer() {
        return server;
    }

    public static Bukkit getScheduler() {
        return server;
    }

    public static CommandSender getConsoleSender() {
        return new CommandSender("CONSOLE");
    }

    public Bukkit getPluginManager() {
        return this;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    public void callEvent(Object event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == event.getClass()) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        tasks.put(task, delay);
    }

    public void dispatchCommand(CommandSender sender, String command) {
        String[] words = command.split(" ");
        // plugin.yml lists each command as an indented "  name:"
        if (sender instanceof Player && description.containsKey("  " + words[0])) {
            if (!plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length))) {
                sender.sendMessage("/" + words[0]);
            }
        } else {
            System.out.println(sender.getName() + " issued server command: /" + command + (sender.isOp() ? " (op)" : ""));
        }
    }
}
