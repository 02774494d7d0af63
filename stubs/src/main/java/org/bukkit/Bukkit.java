/* Stand-in for the Bukkit API and a Bukkit server (README). */
package org.bukkit;

import static java.lang.Integer.parseInt;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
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
    public Map<List<Integer>, Integer> types = new HashMap<>();
    private Map<String, Player> players = new HashMap<>();
    private List<Listener> listeners = new ArrayList<>();
    private Map<Runnable, Long> tasks = new HashMap<>();
    private Properties description = new Properties();
    private JavaPlugin plugin;

    public static void main(String[] args) throws Exception {
        server = new Bukkit();
        server.start();
    }

    private void start() throws Exception {
        description.load(Bukkit.class.getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName(description.getProperty("main")).newInstance();
        plugin.dataFolder = new File("plugins", description.getProperty("name"));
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
            player(a[1]).target = new Location(Arrays.asList(parseInt(a[2]), parseInt(a[3]), parseInt(a[4])));
        } else if (a[0].equals("click")) {
            callEvent(new PlayerInteractEvent(player(a[1]), a.length > 2 ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK));
        } else if (a[0].equals("chat")) {
            player(a[1]).chat(line.split(" ", 3)[2]);
        } else if (a[0].equals("quit")) {
            callEvent(new PlayerQuitEvent(player(a[1])));
        } else if (a[0].equals("tick")) {
            for (int n = parseInt(a[1]); n > 0; n--) {
                for (Runnable task : new ArrayList<>(tasks.keySet())) {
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

    /**
     * In this stub the scheduler is the server object itself, whereas Bukkit returns a separate
     * BukkitScheduler.
     */
    public static Bukkit getScheduler() {
        return server;
    }

    /**
     * Gives a new sender on each call, and it is never op, whereas Bukkit's console sender is op.
     */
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

    /**
     * The delay counts down only through "tick" input lines, and scheduling the same Runnable
     * again replaces its delay. Bukkit instead returns a task id.
     */
    public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        tasks.put(task, delay);
    }

    public void dispatchCommand(CommandSender sender, String command) {
        String[] words = command.split(" ");
        // the commands in plugin.yml: its keys without a value
        if ("".equals(description.getProperty(words[0])) && !words[0].equals("commands")) {
            if (!plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length))) {
                sender.sendMessage("/" + words[0]);
            }
        } else {
            // Commands not declared in plugin.yml are only printed as a log line here, not run as
            // they would be on a real server.
            System.out.println(sender.getName() + " issued server command: /" + command + (sender.isOp() ? " (op)" : ""));
        }
    }
}
