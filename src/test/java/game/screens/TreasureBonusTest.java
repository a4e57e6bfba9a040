/*
 * Checks the pick-object bonus round with two coins bet per line, driving the slot screen by key
 * presses and reading its static fields. A preset spin opens the bonus, and objects are picked
 * until the allowance is used. The summed pick values must then match both the win text and the
 * credit gain. The second test reads the objects the first left opened, so the two must run in
 * name order.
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
import game.org.SlotMachineScreen;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TreasureBonusTest extends FeatureHarness {


    @BeforeClass
    public static void twoCoinsPerLine() throws Exception {
        startGame(DOWN, DOWN, DOWN, OK, DOWN, OK); // Options > Coins Bet > Two Coins
        assertEquals(2, SlotScreen.multiplier);
    }

    @Test
    public void a_presetOpensTheBonusAndObjectsArePickedByArrowsOkAndKey1() throws Exception {
        SlotScreen.bonusPresetSpin = 0;
        press('1');
        waitFor("bonus screen", () -> SlotScreen.state == 4 && SlotScreen.pickGrid.leftArrow.enabled);
        int n = SlotScreen.picksAllowed;
        assertTrue("3 or 4 bonus symbols on payline 1: " + n, n == 3 || n == 4);
        assertEquals(12, SlotScreen.pickGrid.itemCount);
        int creditBefore = SlotScreen.getCredit();
        keys(DOWN, RIGHT, UP, LEFT, LEFT); // 0 -> 4 -> 5 -> 1 -> 0 -> 3 (row end)
        assertEquals(3, SlotScreen.pickGrid.focusIndex);
        keys(RIGHT, OK); // wraps to 0 and picks it
        waitFor("object 0 open", () -> object(0).state == 2 && SlotScreen.pickGrid.leftArrow.enabled);
        String first = object(0).label;
        // After a pick, focus moves on to the next unopened object, here 1.
        assertEquals(1, SlotScreen.pickGrid.focusIndex);
        press(LEFT); // the opened object 0 is passed over
        assertEquals(1, SlotScreen.pickGrid.focusIndex);
        for (int i = 1; i < n; i++) {
            pick();
        }
        assertEquals(first, object(0).label);
        int total = 0;
        for (int i = 0; i < 12; i++) {
            assertFalse(SlotScreen.pickGrid.items[i].enabled);
            // Only opened objects (state 2) add their label's cents; closed ones add 0.
            total += object(i).state == 2 ? BitmapFont.parseCents(object(i).label) : 0;
        }
        assertEquals(n, SlotScreen.pickedCount); // TOTAL BONUS WIN shows
        assertEquals(total, BitmapFont.parseCents(SlotScreen.winText));
        press(OK);
        waitFor("reels", () -> SlotScreen.state == 0 && SlotScreen.buttonBar.items[0].enabled);
        // Closing the summary credits exactly the bonus total.
        assertEquals(creditBefore + total, SlotScreen.getCredit());
        assertEquals(BitmapFont.formatCents(creditBefore + total), SlotMachineScreen.creditText);
    }

    @Test
    public void b_pickValuesArePayTableRangesTimesTheLineBet() throws Exception {
        // The line bet in cents is coins per line times coin value, so a coin value of 5 gives 10.
        int lineBet = SlotScreen.multiplier * SlotScreen.coinValue, n = SlotScreen.picksAllowed, opened = 0;
        for (int i = 0; i < 12; i++) {
            if (object(i).state == 2) {
                int v = BitmapFont.parseCents(object(i).label);
                assertEquals(0, v % lineBet);
                // Each value must be a whole number of line bets, from 5 up to a cap set by the
                // pick count: below 15 for 3 picks, 20 for 4 and 25 for 5. With a line bet of 10
                // and 3 picks, 120 cents is 12 line bets and passes.
                assertTrue(object(i).label, v / lineBet >= 5 && v / lineBet < new int[] { 15, 20, 25 }[n - 3]);
                opened++;
            }
        }
        assertEquals(n, opened);
    }
}
