/*
 * Sets three bet lines through Options, then points the bonus preset at the first spin and the
 * free-spin preset at the second. The first spin must open a five-pick treasure bonus, and the
 * second must award ten free spins.
 */
package game.screens;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PresetsTest extends FeatureHarness {

    @Test
    public void demoPresetsGiveBothFeaturesOnThreeLines() throws Exception {
        // From the Options menu: DOWN DOWN OK opens Select Lines, and four UPs then OK choose 3.
        startGame(DOWN, DOWN, OK, UP, UP, UP, UP, OK); // Options > Select Lines > 3
        assertEquals(3, SlotScreen.betLines);
        SlotScreen.bonusPresetSpin = 0; // the first spin: emptyStrings3a[2], read when 3 lines are bet
        press('1');
        waitFor("bonus screen", () -> SlotScreen.state == 4);
        // On three lines the bonus allows five picks, so the loop below makes all five.
        assertEquals(5, SlotScreen.picksAllowed);
        for (int i = 0; i < 5; i++) {
            pick();
        }
        // OK after the last pick leaves the bonus screen and returns to the reels.
        press(OK);
        waitFor("reels", () -> SlotScreen.state == 0 && SlotScreen.buttonBar.items[0].enabled);
        SlotScreen.freeSpinPresetSpin = 1; // the second spin: emptyStrings3b
        press('1');
        waitFor("free spins", () -> SlotScreen.freeSpinMode == 1 && SlotScreen.freeSpins == 10);
    }
}
