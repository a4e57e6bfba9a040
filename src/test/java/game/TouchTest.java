package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import app.font.GameCanvas;
import game.org.ImageButton;
import game.org.SlotMachineScreen;
import game.screens.SlotGame;
import game.screens.SlotScreen;

/** Taps, as the host sends them (canvas coordinates), on menus, soft keys, the slot buttons and the bonus objects. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TouchTest extends MidletHarness {

    @BeforeClass
    public static void startGame() throws Exception {
        start();
        waitForScreen(2);
    }

    private static void pointer(final int type, final int x, final int y) throws Exception {
        onHost(new Callable<Object>() {
            public Object call() {
                // Type 1 is a press, 2 a release, anything else a drag.
                if (type == 1) GameCanvas.instance.pointerPressed(x, y);
                else if (type == 2) GameCanvas.instance.pointerReleased(x, y);
                else GameCanvas.instance.pointerDragged(x, y);
                return null;
            }
        });
    }

    private static void drag(int fromY, int toY) throws Exception {
        // At x 450, on the 480-wide display, the pointer is on the scroll bar.
        pointer(1, 450, fromY);
        pointer(3, 450, toY);
        pointer(2, 450, toY);
    }

    private static void waitState(final int state) throws Exception {
        waitFor("slot state " + state, new Callable<Boolean>() {
            public Boolean call() {
                // For state 0, Spin must also be enabled, so the reels are ready for input and not
                // just stopped.
                return SlotScreen.state == state && (state != 0 || SlotScreen.buttonBar.items[1].enabled);
            }
        });
    }

    private static void waitPicks(final int picks) throws Exception {
        waitFor(picks + " picks", new Callable<Boolean>() {
            public Boolean call() {
                // A pick counts once it is recorded and the left soft key is enabled again.
                return SlotScreen.pickedCount == picks && SlotScreen.pickGrid.leftArrow.enabled;
            }
        });
    }

    @Test
    public void a_menuItemsSoftKeysAndScrollBar() throws Exception {
        pointer(1, 70, 169); // "Help": the press focuses it, the release runs it
        assertEquals("Help", labels(SlotGame.mainMenuTable).split("\\|")[SlotGame.mainMenuTable.focusIndex]);
        assertSame(SlotGame.mainMenuTable, SlotGame.currentTable);
        pointer(2, 70, 169);
        assertEquals("Payout|Playing the game|About the game|Game Rules|About Us", labels(SlotGame.currentTable));
        tap(420, 299); // right soft key: Back
        assertSame(SlotGame.mainMenuTable, SlotGame.currentTable);
        tap(60, 299); // left soft key: OK on the focused "Help"
        assertSame(SlotGame.helpTable, SlotGame.currentTable);
        tap(240, 285); // between the soft keys: nothing
        assertSame(SlotGame.helpTable, SlotGame.currentTable);

        tap(70, 129); // "About the game": a page longer than the screen
        int[] view = SlotGame.currentTable.viewBounds, content = SlotGame.currentTable.contentBounds;
        assertTrue(content[3] > view[3]);
        // The drag moves 50 down, so the page moves 100.
        drag(100, 150); // the scroll bar moves the page by twice the drag
        assertEquals(100, view[1]);
        // A drag past the end stops at the last possible offset.
        drag(30, 260);
        assertEquals(content[3] - view[3], view[1]);
        // A drag back past the start stops at 0.
        drag(260, 30);
        assertEquals(0, view[1]);
        pointer(3, 200, 200); // a drag off the scroll bar does not scroll
        assertEquals(0, view[1]);
        tap(420, 299);
        tap(420, 299);
        assertSame(SlotGame.mainMenuTable, SlotGame.currentTable);
    }

    @Test
    public void b_bonusObjects() throws Exception {
        tap(70, 79); // New Game
        waitForScreen(3);
        waitState(0);
        // a bonus spin: three bonus symbols on the top line
        for (int i = 0; i < SlotMachineScreen.bonusPresets.length; i++) {
            SlotMachineScreen.bonusPresets[i] = "1~1~1~2~3~4~5~6~7~8~9~2~3~4~5";
        }
        SlotScreen.bonusPresetSpin = 0;
        tap(45, 292); // Spin
        waitState(4);
        assertEquals(3, SlotScreen.picksAllowed);

        tap(90, 10); // object 0, centred on (107, 18)
        // State 1 right after the tap; state 2 once the object is open.
        assertEquals(1, ((ImageButton) SlotScreen.pickGrid.items[0]).state);
        waitPicks(1);
        assertEquals(2, ((ImageButton) SlotScreen.pickGrid.items[0]).state);
        int focus = SlotScreen.pickGrid.focusIndex;
        tap(90, 10); // the opened object: nothing
        assertTrue(SlotScreen.pickGrid.leftArrow.enabled);
        assertEquals(focus, SlotScreen.pickGrid.focusIndex);
        // This waits to show that the repeated tap brought no second pick.
        Thread.sleep(3500);
        assertEquals(1, SlotScreen.pickedCount);

        tap(150, 225); // object 9
        waitPicks(2);
        tap(394, 200); // object 7
        waitPicks(3);
        assertEquals(2, ((ImageButton) SlotScreen.pickGrid.items[7]).state);
        tap(60, 299); // left soft key: back to the reels
        waitState(0);
    }

    @Test
    public void c_slotButtons() throws Exception {
        int lines = SlotScreen.betLines, coins = SlotScreen.multiplier;
        tap(160, 292); // Lines, centred on (180, 299)
        assertNotEquals(lines, SlotScreen.betLines);
        assertEquals(coins, SlotScreen.multiplier);
        tap(280, 292); // Coins
        assertNotEquals(coins, SlotScreen.multiplier);
        tap(405, 292); // Menu
        waitForScreen(2);
        // Menu leads to the main menu, which now offers Resume Game first.
        assertEquals("Resume Game", labels(SlotGame.mainMenuTable).split("\\|")[0]);
        tap(70, 79);
        waitForScreen(3);
        tap(45, 292); // Spin
        // Right after the tap, the reels are in one of the spinning states.
        assertTrue(SlotScreen.state == 2 || SlotScreen.state == 3);
        // Spin stays disabled while the reels turn.
        assertFalse(SlotScreen.buttonBar.items[0].enabled);
    }
}
