/*
 * Runs the same unreachable-server start with an extra OTAWapSite descriptor entry. That entry
 * changes the dialog's message text and its left soft key, which leads to the main menu instead of
 * ending the game.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import game.screens.SlotGame;

/** As ServerUnreachableTest, with OTAWapSite set: the other connection message, and Menu leads to the main menu. */
public class ServerUnreachableWapTest extends MidletHarness {

    @Test
    public void connectionFailureWithWapSiteOffersMenu() throws Exception {
        // The extra entry is the only difference from ServerUnreachableTest's descriptor.
        start(ServerSettingsTest.jad(ServerSettingsTest.freePort(), "OTAWapSite: http://wap.example/"));
        waitForScreen(2);
        assertEquals("CONNECTION FAILURE / An error has occured while trying to establish a connection.  This may be related "
                + "to internet connection settings on your device. / Contact our 24/7 support at: 1-800-xxx-xxx / Menu",
                ServerUnreachableTest.dialog(SlotGame.currentTable));
        // Here SOFT1 carries "Menu", so the game keeps running and opens the main menu table.
        press(SOFT1);
        assertSame(SlotGame.mainMenuTable, SlotGame.currentTable);
    }
}
