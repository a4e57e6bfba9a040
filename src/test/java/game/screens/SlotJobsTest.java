/*
 * Runs the slot screen's main jobs in name order on one MIDlet, all driven by key presses. The
 * jobs are the first screen after New Game, a paid spin with a winning line, stepping lines and
 * coins, leaving to the menu and resuming, and the insufficient-credit warning with its two exits.
 * Each test starts from the credit, bet and reels left by the one before it; for example, the 2
 * lines x 2 coins bet set in c is reused by d, e and f. Reels are fixed through presets except in
 * the last test.
 */
package game.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import app.font.ButtonSet;
import app.font.GameCanvas;
import app.net.RequestQueue;
import game.org.GameSetup;
import game.org.SlotMachineScreen;

/** The slot game's jobs, one after another on one MIDlet, driven by keys as the host sends them. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SlotJobsTest extends SlotHarness {

    /**
     * Fifteen symbols, row by row. MIDDLE_FIVES puts five 5s on the middle row; NO_WIN is meant to
     * pay nothing on any line.
     */
    static final String MIDDLE_FIVES = "2~3~4~6~7~5~5~5~5~5~9~8~7~6~2", NO_WIN = "2~3~4~6~7~8~9~2~3~4~9~8~7~6~5";

    @BeforeClass
    public static void startGame() throws Exception {
        newGame();
    }

    /**
     * Reads the three bet texts on the host thread, as "lines x coins = total".
     */
    static String bet() throws Exception {
        return onHost(() -> SlotScreen.betLinesText + " lines x " + SlotScreen.multiplierText + " = " + SlotScreen.totalBetText);
    }

    static void waitForReels() throws Exception {
        waitFor("the reels to stop", () -> SlotScreen.state == 0);
    }

    @Test
    public void a_newGameShowsReelsCreditLinesCoinsBetAndTheTourBanner() throws Exception {
        // Reels shown before any spin.
        assertEquals("[3, 4, 5, 6, 7, 8, 9, 10, 2, 2, 3, 4, 5, 6, 7]", Arrays.toString(reels()));
        assertEquals(GameSetup.startCredit, credit());
        // Credit is kept in cents: 100000 is shown as "1000".
        assertEquals("1000", SlotMachineScreen.creditText);
        assertEquals("15 lines x 1 = 0.15", bet());
        assertTrue(RequestQueue.offline); // drawTourText scrolls "GAME T0UR" with the balance
        // The banner's private offset must move within 300 ms, which shows that it is scrolling.
        int offset = (Integer) field(GameSetup.class, "tourOffset");
        Thread.sleep(300);
        assertNotEquals(offset, field(GameSetup.class, "tourOffset"));
    }

    @Test
    public void b_spinTakesTheBetAtOnceStopsTheReelsAndPaysTheWinningLine() throws Exception {
        preset(MIDDLE_FIVES); // five 5s on payline 1: 125 coins
        press('1');
        // The bet leaves the credit as soon as the key is pressed: 15 lines x 1 coin x 1 cent = 15
        // cents.
        assertEquals(100000 - 15, credit());
        assertEquals("999.85", SlotMachineScreen.creditText);
        // The screen goes from 2 (spinning) to 3 (reels stopping one by one) to 0 (stopped).
        assertEquals(2, SlotScreen.state);
        waitFor("the reels to stop one by one", () -> SlotScreen.state == 3);
        waitForReels();
        assertEquals("[2, 3, 4, 6, 7, 5, 5, 5, 5, 5, 9, 8, 7, 6, 2]", Arrays.toString(reels()));
        assertEquals(1, SlotScreen.lineCount);
        // The single winning line has id 0, which is payline 1.
        assertEquals(0, ((int[]) field(SlotScreen.class, "lineIds"))[0]);
        // 99985 + 125 = 100110 cents, shown as "1001.10", with 125 cents won shown as "1.25".
        assertEquals(99985 + 125, credit());
        assertEquals("1001.10", SlotMachineScreen.creditText);
        assertEquals("1.25", SlotScreen.winText);
        preset(NO_WIN);
        press(OK); // OK on the focused Spin button
        // 100110 - 15 = 100095, and no win is added back.
        assertEquals(100110 - 15, credit());
        waitForReels();
        assertEquals(0, SlotScreen.lineCount);
        assertEquals(100095, credit());
    }

    @Test
    public void c_linesAndCoinsStepTheBetThatTheNextSpinCosts() throws Exception {
        // Key 2 steps the lines and key 3 steps the coins; each wraps to 1 after its maximum.
        press('2'); // 15 lines wrap round to 1
        assertEquals("1 lines x 1 = 0.01", bet());
        assertFalse(SlotScreen.lineMarkerAnimation.isFinished()); // the payline markers slide
        press('2');
        press('3');
        // One more line gives 2, and one coin step gives 2, so the bet is 2 x 2 = 4 cents.
        assertEquals("2 lines x 2 = 0.04", bet());
        press('3');
        press('3');
        press('3');
        // Three more coin steps take 2 to 5; the next step wraps to 1 and the one after gives 2.
        assertEquals("2 lines x 5 = 0.10", bet());
        press('3'); // 5 coins wrap round to 1
        press('3');
        assertEquals("2 lines x 2 = 0.04", bet());
        preset(NO_WIN);
        int before = credit();
        press('1');
        waitForReels();
        // The spin costs the 4 cents that the bet text shows.
        assertEquals(before - 4, credit());
    }

    @Test
    public void d_menuLeadsToResumeGameAndBackToTheSameCreditAndReels() throws Exception {
        int before = credit();
        int[] shown = reels();
        // SOFT2 opens the main menu, whose first entry becomes Resume Game once a game is running.
        press(SOFT2);
        assertEquals(2, GameCanvas.currentScreen);
        assertSame(SlotGame.mainMenuTable, SlotGame.currentTable);
        waitFor("Resume Game", () -> labels(SlotGame.mainMenuTable).startsWith("Resume Game|Options|"));
        press(OK);
        assertEquals(3, GameCanvas.currentScreen);
        assertEquals(before, credit());
        // Resuming keeps the credit, the reels and the bet unchanged.
        assertArrayEquals(shown, reels());
        assertEquals("2 lines x 2 = 0.04", bet());
    }

    @Test
    public void e_betExceededWarnsThenOkResetsTheBalanceAndBackKeepsIt() throws Exception {
        // Leaves 3 cents, one less than the 4-cent bet, so key 1 opens a warning instead of
        // spinning.
        onHost(() -> SlotScreen.deductCredit(SlotScreen.getCredit() - 3)); // 0.03 left, the bet is 0.04
        press('1');
        assertEquals(2, GameCanvas.currentScreen);
        ButtonSet ok = SlotGame.currentTable.leftArrow;
        assertTrue(ok.action instanceof WarningDismissAction);
        assertEquals("OK", ButtonSet.labels[ok.labelIndex]);
        assertEquals(3, credit());
        // Back returns to the reels with the 3 cents untouched.
        press(SOFT2); // Back
        assertEquals(3, GameCanvas.currentScreen);
        assertEquals(3, credit());
        // At 0 cents, OK on the warning restores startCredit and leaves the screen stopped.
        onHost(() -> SlotScreen.deductCredit(3)); // now below the smallest coin value too
        press('1');
        assertEquals(2, GameCanvas.currentScreen);
        press(OK);
        assertEquals(3, GameCanvas.currentScreen);
        assertEquals(GameSetup.startCredit, credit());
        assertEquals("1000", SlotMachineScreen.creditText);
        assertEquals(0, SlotScreen.state);
    }

    @Test
    public void f_leftSoftKeySpinsNewRandomReels() throws Exception { // last: random reels may start a bonus game
        final int[] before = reels();
        press(SOFT1);
        // The balance was reset to 100000, and the 4-cent bet is taken at once.
        assertEquals(100000 - 4, credit());
        waitFor("other reels", () -> !Arrays.equals(before, (int[]) field(SlotScreen.class, "symbolIds")));
    }
}
