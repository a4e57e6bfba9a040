package game.screens;

import java.lang.reflect.Field;

import game.MidletHarness;
import game.org.SlotMachineScreen;

/** The slot screen's state as the tests read it, and fixed reels through the game's own presets. */
abstract class SlotHarness extends MidletHarness {

    static Object field(Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    static int credit() throws Exception {
        return onHost(() -> SlotScreen.getCredit());
    }

    static int[] reels() throws Exception {
        // The array is cloned so that a later spin cannot change what a test compares.
        return onHost(() -> ((int[]) field(SlotScreen.class, "symbolIds")).clone());
    }

    /** The next spin draws these 15 symbols (row by row) from the reel presets, SlotScreen.loadPresetReels(true). */
    static void preset(final String symbols) throws Exception {
        onHost(() -> {
            // Every preset slot gets the same symbols, so this grid is drawn whichever slot the
            // bet lines select.
            for (int i = 0; i < SlotMachineScreen.bonusPresets.length; i++) {
                SlotMachineScreen.bonusPresets[i] = symbols;
            }
            // Setting the preset spin to the current spinCount makes the next spin draw the
            // preset.
            SlotScreen.bonusPresetSpin = (Integer) field(SlotScreen.class, "spinCount");
            return null;
        });
    }

    /** Main menu, New Game, until the refresh answer (RequestQueue offline: 3 s) has set up the reels. */
    static void newGame() throws Exception {
        start();
        waitForScreen(2);
        onHost(() -> SlotScreen.bonusPresetSpin = SlotScreen.freeSpinPresetSpin = -1); // no preset unless a test sets one
        press(OK);
        waitForScreen(3);
        // Credit above zero shows that the refresh answer has been applied; state 0 alone does
        // not.
        waitFor("the refresh answer", () -> SlotScreen.state == 0 && SlotScreen.getCredit() > 0);
    }
}
