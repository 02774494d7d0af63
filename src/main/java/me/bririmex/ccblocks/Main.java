/*
 * Bukkit plugin that maps block locations to recorded CommandBlocks, saving that map to data.dat
 * on disable and reading it back on enable. A permitted player running /ccb registers the block
 * they look at and enters setup mode, where each of their later commands is captured rather than
 * executed. Clicking a registered block starts CommandBlock.run. The shared current map prevents
 * two runs of one block from overlapping.
 */
package me.bririmex.ccblocks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

    /**
     * Lookups build a new SLocation from the clicked block, so finding an entry depends on
     * SLocation's equality.
     */
    public static Map<SLocation, CommandBlock> blocks = new HashMap<SLocation, CommandBlock>();
    /**
     * Player name to the location they are configuring; an entry means that player is in setup
     * mode.
     */
    private static Map<String, SLocation> active = new HashMap<String, SLocation>();
    public static Main instance;

    @Override
    public void onDisable() {
        try {
            // The whole map is written with Java serialization, so every key and value in it must
            // be serializable.
            ObjectOutputStream ostream = new ObjectOutputStream(new FileOutputStream(new File(getDataFolder(), "data.dat")));
            ostream.writeObject(blocks);
            ostream.flush();
            ostream.close();
        } catch (IOException ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void onEnable() {
        instance = this;
        getServer().getPluginManager().registerEvents(this, this);
        getDataFolder().mkdir();
        File f = new File(getDataFolder(), "data.dat");
        try {
            if (!f.exists()) {
                // On first start the new file is empty, so reading it throws, the error is logged,
                // and blocks stays an empty map.
                f.createNewFile();
            }
            try (FileInputStream in = new FileInputStream(f)) {
                ObjectInputStream istream = new ObjectInputStream(in);
                blocks = (Map<SLocation, CommandBlock>) istream.readObject();
                istream.close();
            }
        } catch (Exception ex) {
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        Block bl = event.getClickedBlock();
        if (bl == null) {
            return;
        }
        // Left and right clicks both trigger the block.
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK && event.getAction() != Action.LEFT_CLICK_BLOCK) {
            return;
        }
        if (!event.getPlayer().hasPermission("ccb.use")) {
            return;
        }
        SLocation sl = new SLocation(bl.getLocation());
        if (!blocks.containsKey(sl)) {
            return;
        }
        CommandBlock cbl = blocks.get(sl);
        if (bl.getTypeId() != cbl.getOriginalID()) {
            blocks.remove(sl);
            return;
        }
        // Keyed by the CommandBlock instance itself; an entry stays while a run is in progress,
        // including while it waits on a scheduled /wait.
        if (current.containsKey(cbl)) {
            event.getPlayer().sendMessage(ChatColor.RED + "Someone is already running commands from that block!");
            return;
        }

        cbl.run(event.getPlayer(), false);
    }
    /**
     * Shared with CommandBlock.run, mapping each running block to the index of the command it last
     * handled.
     */
    public static Map<CommandBlock, Integer> current = new HashMap<CommandBlock, Integer>();

    @EventHandler
    public void onCommandPreprocess(PlayerCommandPreprocessEvent event) {
        // Only players in setup mode are intercepted; everyone else's commands pass through
        // unchanged.
        if (!active.containsKey(event.getPlayer().getName())) {
            return;
        }
        // Handled here before onCommand is reached, so during setup "/ccb" ends recording instead
        // of registering another block.
        if (event.getMessage().equals("/ccb")) {
            active.remove(event.getPlayer().getName());
            event.getPlayer().sendMessage(ChatColor.GREEN + "Commandblock setup done!");
            event.setCancelled(true);
            return;
        }
        if (event.getMessage().equals("/*")) {
            blocks.get(active.get(event.getPlayer().getName())).toggleBypass();
            event.getPlayer().sendMessage(ChatColor.GREEN + "Toggled permission bypass!");
            event.setCancelled(true);
            return;
        }
        // Every other command, /tconsole and /wait lines included, is stored verbatim and
        // cancelled so it does not run now.
        blocks.get(active.get(event.getPlayer().getName())).addCommand(event.getMessage());
        event.getPlayer().sendMessage(ChatColor.GREEN + "Added command to commandblock setup!");
        event.setCancelled(true);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        if (active.containsKey(event.getPlayer().getName())) {
            // Quitting only ends setup mode; commands recorded so far stay on the block.
            active.remove(event.getPlayer().getName());
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console senders and players without permission both get false.
        Player plr = sender instanceof Player ? (Player) sender : null;
        if (plr == null || !plr.hasPermission("ccb.create")) {
            return false;
        }
        // The looked-at block is found within 10 blocks. Running /ccb again at an already
        // registered block replaces its CommandBlock, so its earlier commands are lost.
        SLocation sloc = new SLocation(plr.getTargetBlock(null, 10).getLocation());
        active.put(sender.getName(), sloc);
        blocks.put(sloc, new CommandBlock(plr.getTargetBlock(null, 10)));

        plr.sendMessage(ChatColor.GREEN + "Created new commandblock at the target block! Type all the needed commands now, and type /ccb again to finish!");
        return true;
    }
}
