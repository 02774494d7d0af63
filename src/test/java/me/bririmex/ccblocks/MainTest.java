package me.bririmex.ccblocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        new File("plugins/CCBlocks/data.dat").delete();
        Main.blocks.clear();
    }

    private static String start(String lines) throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(lines.getBytes()));
        System.setOut(new PrintStream(out));
        try {
            Bukkit.main(null);
        } finally {
            System.setOut(stdout);
        }
        return out.toString();
    }

    @Test
    public void setsUpABlock() throws Exception {
        String out = start(SETUP + "quit bob\nchat bob /me\n" + SETUP + "chat bob /say hi\nchat bob /*\nchat bob /ccb\nchat bob /say hi\nchat eve /ccb\n");
        assertEquals("finish!\n[to bob] Added command to commandblock setup!\n[to bob] Toggled permission bypass!\n"
                + "[to bob] Commandblock setup done!\nbob issued server command: /say hi\n[to eve] /ccb\n",
                out.substring(out.lastIndexOf("finish!")));
        assertTrue(out.contains("finish!\nbob issued server command: /me\n"));
    }

    @Test
    public void runsABlock() throws Exception {
        String out = start(SETUP + "chat bob /*\nchat bob /say %p\nchat bob /tconsole\nchat bob /say %p\nchat bob /wait 2\n"
                + "chat bob /tconsole\nchat bob /say 3\nchat bob /ccb\nclick bob\n" + USE + "tick 39\nclick amy left\ntick 1\n"
                + "chat amy /say\nblock 1 2 3 1\nclick amy\nblock 1 2 3 0\nclick amy\n");
        assertEquals("done!\namy issued server command: /say amy (op)\nCONSOLE issued server command: /say amy\n"
                + "[to amy] Someone is already running commands from that block!\namy issued server command: /say 3 (op)\n"
                + "amy issued server command: /say\n", out.substring(out.indexOf("done!")));
    }

    @Test
    public void keepsBlocksOverARestart() throws Exception {
        start(SETUP + "chat bob /say %p\nchat bob /ccb\n");
        Main.blocks.clear();
        assertEquals("amy issued server command: /say amy\n", start(USE));
    }
}
