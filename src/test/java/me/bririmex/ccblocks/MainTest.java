/*
 * Feeds scripted lines to the stub server's main loop and compares what it prints, for setting up
 * a block with /ccb, using it, and keeping it across a restart.
 */
package me.bririmex.ccblocks;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Bukkit;
import org.junit.Before;
import org.junit.Test;

public class MainTest {

    private static final String SETUP = "perm bob ccb.create\nlook bob 1 2 3\nchat bob /ccb\n";
    private static final String USE = "perm amy ccb.use\nlook amy 1 2 3\nclick amy\n";

    @Before
    public void emptyDataFolder() {
        // Each test starts without saved data, because the stub puts the data folder at plugins/
        // plus the name given in plugin.yml.
        new File("plugins/CCBlocks/data.dat").delete();
    }

    // What the server prints, but for bob's setup messages
    private static String start(String lines) throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(lines.getBytes()));
        System.setOut(new PrintStream(out));
        // Returns only once every scripted line is handled, because no script sends stop.
        Bukkit.main(null);
        System.setOut(stdout);
        return out.toString().replaceAll("\\[to bob\\].*\n", "");
    }

    @Test
    public void setsUpABlock() throws Exception {
        // Expects quitting to end bob's first setup, so /me runs. Eve, who lacks ccb.create, gets
        // only the usage line that the stub prints when onCommand returns false.
        assertEquals("bob issued server command: /me\nbob issued server command: /say hi\n[to eve] /ccb\n", start(SETUP
                + "quit bob\nchat bob /me\n" + SETUP + "chat bob /say hi\nchat bob /ccb\nchat bob /say hi\nchat eve /ccb\n"));
    }

    @Test
    public void runsABlock() throws Exception {
        assertEquals("amy issued server command: /say amy (op)\nCONSOLE issued server command: /say amy\n"
                + "[to amy] Someone is already running commands from that block!\namy issued server command: /say 3 (op)\n"
                + "amy issued server command: /say\n", start(SETUP + "chat bob /*\nchat bob /say %p\nchat bob /tconsole\n"
                + "chat bob /say %p\nchat bob /wait 2\nchat bob /tconsole\nchat bob /say 3\nchat bob /ccb\nclick bob\n" + USE
                + "tick 39\nclick amy left\ntick 1\nchat amy /say\nblock 1 2 3 1\nclick amy\nblock 1 2 3 0\nclick amy\n"));
    }

    @Test
    public void keepsBlocksOverARestart() throws Exception {
        start(SETUP + "chat bob /say %p\nchat bob /ccb\n");
        // Emptied so that the second run cannot find the block in the memory left by the first
        // run.
        Main.blocks.clear();
        assertEquals("amy issued server command: /say amy\n", start(USE));
    }
}
