package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import app.font.BitmapFont;
import app.font.ButtonSet;
import game.screens.SlotGame;

/** The server configuration (ImageUrl set); the stand-in server answers settings.aspx: loading goes on to the menu. */
public class ServerSettingsTest extends MidletHarness {

    static int freePort() throws Exception {
        // Port 0 lets the system pick a free port; the socket is closed so the server process can
        // bind that number.
        ServerSocket s = new ServerSocket(0);
        s.close();
        return s.getLocalPort();
    }

    static String[] jad(int port, String... more) {
        List<String> lines = new ArrayList<>(Arrays.asList("ImageUrl: x", "Server-URL: http://localhost:" + port + "/", "LI: 7", "GUID: abc"));
        lines.addAll(Arrays.asList(more));
        return lines.toArray(new String[0]);
    }

    static void awaitLine(StringBuffer printed, String line) throws Exception {
        // Waits up to 300 times 100 ms (30 s). The newline in the match makes only a complete
        // printed line count.
        for (int i = 0; i < 300 && printed.indexOf(line + "\n") < 0; i++) {
            Thread.sleep(100);
        }
        assertTrue("the stand-in printed: " + printed, printed.indexOf(line + "\n") >= 0);
    }

    @Test
    public void settingsAnswerLeadsToTheMainMenu() throws Exception {
        int port = freePort();
        // The JDK launcher runs the single source file directly, and merged stderr lets server
        // errors show in printed.
        final Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/GameServer.java", "" + port)
                .redirectErrorStream(true).start();
        final StringBuffer printed = new StringBuffer();
        // A daemon thread drains the process output into printed, so the pipe does not fill and
        // the JVM need not join it.
        Thread reader = new Thread(() -> {
            try (BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()))) {
                for (String line; (line = out.readLine()) != null;) {
                    printed.append(line).append('\n');
                }
            } catch (Exception e) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        try {
            // The MIDlet starts only after the server announces its address, so it does not
            // connect before the server listens.
            awaitLine(printed, "stand-in game server at http://localhost:" + port + "/");
            start(jad(port));
            awaitLine(printed, "GET /settings.aspx -> 200: spin6 | LI 7 | GUID abc | mermaidmillions");
            waitForScreen(2);
            assertSame(SlotGame.mainMenuTable, SlotGame.currentTable);
            assertEquals("New Game|Options|More Fun!|Help|Play For Cash", labels(SlotGame.mainMenuTable));
            // In this configuration the pressed state shares the normal sheet.
            assertEquals(12, BitmapFont.sheets[ButtonSet.normalIndex].getHeight()); // the reduced /te1.r, not /te.r (16)
            assertEquals(ButtonSet.normalIndex, ButtonSet.pressedIndex);
        } finally {
            // Destroyed in finally so the server process ends even when an assertion fails.
            server.destroy();
        }
    }
}
