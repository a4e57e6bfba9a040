/*
 * Starts the MIDlet from a descriptor whose server port has no listener, so the game shows its
 * connection-failure dialog instead of the main menu. The test reads that dialog as text and
 * presses the left soft key, Exit. It then checks that the settings were written to record stores
 * and that the game has ended. The dialog helper is shared with ServerUnreachableWapTest.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;
import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

import app.font.ButtonSet;
import app.font.ScrollList;
import app.font.TextBlock;
import game.org.SP_MIDlet;
import game.screens.SlotGame;

/** The server configuration with nothing listening at Server-URL: CONNECTION FAILURE; Exit stores settings, ends. */
public class ServerUnreachableTest extends MidletHarness {

    /** The dialog's text blocks and its left soft key, as shown. */
    static String dialog(ScrollList table) throws Exception {
        // The lines array is private, so it is opened by reflection. Each block's lines are joined
        // with spaces, blocks are separated by " / ", and the left soft key's label comes last.
        Field lines = TextBlock.class.getDeclaredField("lines");
        lines.setAccessible(true);
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < table.itemCount; i++) {
            s.append(String.join(" ", (String[]) lines.get(table.items[i]))).append(" / ");
        }
        // The failure dialog offers only one soft key, so a right soft key fails the test here.
        assertNull(table.rightArrow);
        return s.append(ButtonSet.labels[table.leftArrow.labelIndex]).toString();
    }

    @Test
    public void connectionFailureExitStoresSettingsAndEnds() throws Exception {
        // A free port has nothing listening, so the first connection attempt fails and screen 2
        // shows the dialog rather than the menu.
        start(ServerSettingsTest.jad(ServerSettingsTest.freePort()));
        waitForScreen(2);
        assertEquals("CONNECTION FAILURE / An error has occurred while trying to establish a connection. This may be related "
                + "to internet connection settings on your device. / Contact our 24/7 support at: 1-800-xxx-xxx / Exit",
                dialog(SlotGame.currentTable));
        press(SOFT1);
        // Exit writes exactly these two stores and no others.
        assertEquals("[isVibrate, isSound]", Arrays.toString(RecordStore.listRecordStores()));
        assertEquals(49, RecordStore.openRecordStore("isSound", false).getRecord(1)[0]); // '1': sound on
        // After Exit the game's own flag must be cleared as well as the host's current MIDlet.
        assertFalse(SP_MIDlet.started);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof SP_MIDlet); // the host is back at its launcher
    }
}
