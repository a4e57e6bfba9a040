/*
 * Opens a game, then tests free spins. A preset trigger awards ten free spins that play by
 * themselves, and their wins land in the credit. A reseeded replay shows that free-spin line wins
 * are tripled and that three scatters during free spins add ten more. The tests run in name order
 * on one game; the second starts from the normal buttons left by the first.
 */
package game.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import app.font.BitmapFont;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FreeSpinsTest extends FeatureHarness {

    @BeforeClass
    public static void open() throws Exception {
        startGame();
    }

    @Test
    public void a_presetAwardsTenFreeSpinsThatPlayByThemselves() throws Exception {
        // The preset triggers free spins on spin 0, the first spin after startGame.
        SlotScreen.freeSpinPresetSpin = 0;
        press('1');
        waitFor("free spins", () -> SlotScreen.freeSpinMode == 1 && SlotScreen.state == 0 && SlotScreen.buttonBar.items[0].enabled);
        assertEquals(10, SlotScreen.freeSpins);
        // While free spins are pending, the Lines and Coins buttons are disabled and replaced by a
        // free-spin counter.
        assertFalse(SlotScreen.buttonBar.items[1].enabled || SlotScreen.buttonBar.items[2].enabled); // "Free spins 10" in their place
        // The trigger spin's win is already in the credit read here. The final win text includes
        // it, so it is subtracted below.
        int credit = SlotScreen.getCredit(), triggerWin = BitmapFont.parseCents(SlotScreen.winText);
        // Seeding after the trigger makes all ten free spins draw grids without a feature.
        seed(1); // ten grids without a feature
        press('1');
        // The counter must pass through every value from 9 down to 0, one spin at a time.
        for (int n = 9; n >= 0; n--) {
            final int left = n;
            waitFor("free spins " + n, () -> SlotScreen.freeSpins == left);
        }
        waitFor("normal buttons", () -> SlotScreen.state == 0 && SlotScreen.freeSpinsRunning == 0 && SlotScreen.buttonBar.items[1].enabled);
        // Mode 3 is the mode after free spins end, with the normal buttons back.
        assertEquals(3, SlotScreen.freeSpinMode);
        assertTrue(SlotScreen.buttonBar.items[0].enabled && SlotScreen.buttonBar.items[2].enabled);
        // Example: if the final win text is 1.40 and the trigger won 0.20, the credit must rise by
        // 120 cents.
        assertEquals(credit + BitmapFont.parseCents(SlotScreen.winText) - triggerWin, SlotScreen.getCredit());
    }

    @Test
    public void b_freeSpinWinsAreTripledAndThreeScattersAddTen() throws Exception {
        // With seed 23, the first grid has line wins and the second has three or more scatters.
        // The first press records the normal win of grid 1; the second press triggers free spins
        // with grid 2.
        seed(23); // grid 1: line wins, grid 2: three or more scatters
        press('1');
        waitFor("spin", () -> SlotScreen.state == 0 && SlotScreen.buttonBar.items[0].enabled && SlotScreen.winText.length() > 0);
        int win = BitmapFont.parseCents(SlotScreen.winText);
        press('1');
        waitFor("free spins", () -> SlotScreen.freeSpinMode == 1 && SlotScreen.state == 0 && SlotScreen.buttonBar.items[0].enabled);
        final int credit = SlotScreen.getCredit();
        // Reseeding replays the same two grids, now as free spins.
        seed(23);
        press('1');
        waitFor("first free spin", () -> SlotScreen.getCredit() != credit);
        // The same grid pays three times its normal win during free spins.
        assertEquals(3 * win, SlotScreen.getCredit() - credit);
        // Two free spins are used, leaving 10 - 2 = 8, and the scatters on grid 2 add 10, giving
        // 18.
        waitFor("re-trigger", () -> SlotScreen.freeSpins == 8 + 10);
    }
}
