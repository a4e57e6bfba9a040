/*
 * Turns on the 5-spin auto mode through the Options menu, then checks two things. One press of key
 * 1 plays five spins, counting the caption down from X5 to X0. A treasure bonus in the middle of a
 * round cancels the spins that remain. The tests run in name order on one game, and the spin count
 * carries from the first test into the second.
 */
package game.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import game.org.SlotMachineScreen;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AutoSpinTest extends FeatureHarness {

    @BeforeClass
    public static void spinX5() throws Exception {
        // From the Options menu: five DOWNs, OK, DOWN and OK pick Spin x 5, so the first button's
        // caption becomes "X5".
        startGame(DOWN, DOWN, DOWN, DOWN, DOWN, OK, DOWN, OK); // Options > Expert Mode > Spin x 5
        assertEquals("X5", caption());
    }

    @Test
    public void a_onePressSpinsFiveTimesCountingDown() throws Exception {
        // This seed gives no feature for the round, so all five spins run without a bonus or free
        // spins interrupting them.
        seed(1); // six grids without a feature
        press('1');
        // The caption counts down once per spin: X4 after the first spin, through to X0 after the
        // fifth.
        for (int n = 4; n >= 0; n--) {
            final String x = "X" + n;
            waitFor(x, () -> x.equals(caption()));
        }
        waitFor("next round", () -> "X5".equals(caption()) && SlotScreen.buttonBar.items[0].enabled && SlotScreen.state == 0);
        // After the round ends, no further spin may start by itself. The 4 s wait must leave the
        // state and the credit unchanged.
        int credit = SlotScreen.getCredit();
        Thread.sleep(4000);
        assertEquals(0, SlotScreen.state);
        assertEquals(credit, SlotScreen.getCredit());
    }

    @Test
    public void b_theTreasureBonusStopsTheRound() throws Exception {
        // The bonus preset takes effect on the spin whose count is 6, which is this round's second
        // spin.
        SlotScreen.bonusPresetSpin = 6; // the round's second spin
        press('1');
        waitFor("bonus screen", () -> SlotScreen.state == 4 && SlotScreen.pickGrid.leftArrow.enabled);
        // The bonus came on the second of five spins: 5 - 2 = 3 spins left.
        assertEquals(3, SlotMachineScreen.autoSpinsLeft);
        // Picks as many objects as the bonus allows, each one waiting until the screen is ready.
        for (int i = SlotScreen.picksAllowed; i > 0; i--) {
            pick();
        }
        press(OK);
        waitFor("reels", () -> SlotScreen.state == 0 && SlotScreen.buttonBar.items[0].enabled);
        assertEquals("X5", caption());
        // Leaving the bonus clears the auto-spin flag. The three spins left are never played,
        // which the 4 s wait below confirms.
        assertFalse(SlotScreen.autoSpin);
        Thread.sleep(4000);
        assertTrue(SlotScreen.state == 0 && SlotScreen.buttonBar.items[0].enabled);
    }
}
