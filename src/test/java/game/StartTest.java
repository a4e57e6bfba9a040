/*
 * Checks the start sequence and a display resize. The first test sees the loading screen (screen
 * 1) give way to the main menu (screen 2), with five entries and Exit on the right soft key. The
 * second test resizes the emulated display on the host thread, as the host's own Resize does, and
 * waits until the game paints at the new size.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

import app.font.BitmapFont;
import app.font.ButtonSet;
import app.font.GameCanvas;
import game.screens.SlotGame;

/**
 * Name order runs the loading test first. rotatedDisplayIsDrawnWhole calls no start() of its own
 * and acts on the MIDlet that is already running.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest extends MidletHarness {

    @Test
    public void loadingScreenLeadsToTheMainMenu() throws Exception {
        start();
        // Read straight after start(), before any wait, so this catches the loading screen.
        assertEquals(1, GameCanvas.currentScreen);
        waitForScreen(2);
        assertSame(SlotGame.mainMenuTable, SlotGame.currentTable);
        assertEquals("New Game|Options|More Fun!|Help|Play For Cash", labels(SlotGame.mainMenuTable));
        assertEquals("Exit", ButtonSet.labels[SlotGame.mainMenuTable.rightArrow.labelIndex]);
    }

    @Test
    public void rotatedDisplayIsDrawnWhole() throws Exception {
        onHost(() -> { // as the host's Resize, Swap does
            ((DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay()).setDisplayRectangle(new Rectangle(0, 0, 320, 480));
            // Changing the rectangle alone does not reach the MIDlet; sizeChanged passes the new
            // size on.
            MIDletBridge.getMIDletAccess().getDisplayAccess().sizeChanged();
            return null;
        });
        // BitmapFont's display size only changes when the canvas paints, so the test polls rather
        // than asserting at once.
        waitFor("a paint at 320 x 480", () -> BitmapFont.displayWidth == 320 && BitmapFont.displayHeight == 480);
    }
}
