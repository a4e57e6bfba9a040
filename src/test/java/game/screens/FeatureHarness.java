package game.screens;

import java.lang.reflect.Constructor;

import app.font.ButtonSet;
import app.font.GameCanvas;
import app.net.LcgRandom;
import game.MidletHarness;
import game.org.ImageButton;

/** Opens a new game and drives its features (free spins, treasure bonus, auto-spin). */
public abstract class FeatureHarness extends MidletHarness {

    /** Starts the MIDlet, opens the reels, and sends the keys to the Options menu (reached by the Menu key) if given. */
    static void startGame(int... optionKeys) throws Exception {
        start();
        waitForScreen(2);
        press(OK);
        // Screen 3, state 0 and an enabled Spin button mean the reels are idle and can take keys.
        waitFor("reels ready", () -> GameCanvas.currentScreen == 3 && SlotScreen.state == 0 && SlotScreen.buttonBar.items[0].enabled);
        if (optionKeys.length > 0) {
            // SOFT2, DOWN, OK enters Options. The closing SOFT2, UP, OK leaves the menu, and
            // waitForScreen(3) checks that the reels are back.
            keys(SOFT2, DOWN, OK);
            keys(optionKeys);
            keys(SOFT2, UP, OK);
            waitForScreen(3);
        }
        // 99 is beyond any spin these tests make, so neither feature comes up unless a test sets a
        // lower spin number.
        SlotScreen.bonusPresetSpin = SlotScreen.freeSpinPresetSpin = 99;
    }


    /** Makes the reels' random grids repeatable: the same seed spins the same symbols. */
    static void seed(long s) throws Exception {
        // The LcgRandom(long) constructor is reached by reflection and setAccessible. A fresh
        // instance restarts the sequence, so the same seed gives the same grids.
        Constructor<LcgRandom> c = LcgRandom.class.getDeclaredConstructor(long.class);
        c.setAccessible(true);
        SlotScreen.random = c.newInstance(s);
    }

    static String caption() {
        return ((ButtonSet) SlotScreen.buttonBar.items[0]).text;
    }

    static ImageButton object(int i) {
        return (ImageButton) SlotScreen.pickGrid.items[i];
    }

    /** Waits for the bonus screen to take a pick, then picks the focused object with key 1. */
    static void pick() throws Exception {
        waitFor("bonus screen ready", () -> SlotScreen.state == 4 && SlotScreen.pickGrid.leftArrow.enabled);
        // The count is kept from before the key, so the wait can tell when this pick has been
        // counted and the screen takes input again.
        final int picked = SlotScreen.pickedCount;
        press('1');
        waitFor("pick " + (picked + 1), () -> SlotScreen.pickedCount == picked + 1 && SlotScreen.pickGrid.leftArrow.enabled);
    }
}
