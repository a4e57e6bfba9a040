/*
 * Checks the age notice on Play For Cash and that Back returns to the main menu. Accepting on a
 * second visit must make the host open a URL and end the MIDlet.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

import game.org.SP_MIDlet;
import game.screens.SlotGame;

public class PlayForCashTest extends MidletHarness {

    @Test
    public void ageGateThenTheHostOpensPfrUrlAndTheGameEnds() throws Exception {
        final StringBuffer messages = new StringBuffer();
        // The listener is added before start so that the host's message about the URL is not
        // missed.
        Message.addListener((level, title, text, e) -> messages.append(text));
        start();
        waitForScreen(2);
        press('5'); // Play For Cash
        assertTrue(MenusTest.text(SlotGame.currentTable).startsWith("Play For Cash|You must be of legal age"));
        press(SOFT2);
        assertSame(SlotGame.mainMenuTable, SlotGame.currentTable);
        press('5');
        press(SOFT1); // OK: MicroEmulator takes the URL (it does not refuse), so the game ends
        // Polls up to 100 times every 50 ms (5 s) until the MIDlet has ended and a message has
        // arrived.
        for (int i = 0; i < 100 && (MIDletBridge.getCurrentMIDlet() instanceof SP_MIDlet || messages.length() == 0); i++) {
            Thread.sleep(50);
        }
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof SP_MIDlet);
        // The whole buffer must equal one message, so any other message from the host fails the
        // test.
        assertEquals("MIDlet requests that the device handle the following URL: http://mobile-casino.example/", messages.toString());
    }
}
