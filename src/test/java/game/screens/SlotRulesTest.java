/*
 * Checks the slot rules through the answers the game produces offline. Line pays, the wild, the
 * bonus and scatter symbols, and the number of enabled lines are tested on preset reels. A spin
 * answer and a refresh answer are each fed back through onResult, and the cents formatting and
 * parsing are checked. The spin helper puts the screen into its spin state only long enough to ask
 * for an answer, then restores the stopped state.
 */
package game.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import app.font.BitmapFont;
import app.font.GameCanvas;
import app.net.TokenReader;
import game.org.GameSetup;

/** The rules under the slot game: pay table and scoreLines on preset reels, the offline answers, the cents text. */
public class SlotRulesTest extends SlotHarness {

    @BeforeClass
    public static void startGame() throws Exception {
        newGame();
    }

    /** The answer the game gives to a spin of these reels on the first n lines at 1 coin of 0.01: "win line,line". */
    static String spin(final int lines, String symbols) throws Exception {
        // Sets the bet on the host thread. Setting state 2 makes getRequest produce a spin answer,
        // and state 0 is restored straight after so that nothing else treats the screen as
        // spinning.
        preset(symbols);
        String answer = onHost(() -> {
            SlotScreen.betLines = lines;
            SlotScreen.totalBetText = BitmapFont.formatCents(lines);
            SlotScreen.state = 2;
            String s = ((SlotScreen) GameCanvas.screens[3]).getRequest();
            SlotScreen.state = 0;
            return s;
        });
        // Reads the spin answer in order: "spin-ok", the credit (skipped), the total win, the 15
        // symbols, a count of winning lines, then each line's id with five further values, and
        // last the bonus flag.
        TokenReader r = new TokenReader(answer);
        assertEquals("spin-ok", r.nextValue());
        r.nextValue();
        String win = r.nextValue() + " ";
        for (int i = 0; i < 15; i++) {
            assertEquals(symbols.split("~")[i], r.nextValue());
        }
        // For example, one five-of-a-kind on payline 1 gives the count 1 and the id 0, so the
        // helper returns "125 0".
        for (int k = Integer.parseInt(r.nextValue()); k > 0; k--) {
            win += r.nextValue() + (k > 1 ? "," : "");
            for (int j = 0; j < 5; j++) {
                r.nextValue();
            }
        }
        // Every case here expects the final bonus field to be "0".
        assertEquals("no bonus game", "0", r.nextValue());
        return win.trim();
    }

    @Test
    public void aLinePaysOnlyFromReelOneOnAnEnabledLine() throws Exception {
        assertEquals("125 0", spin(15, "2~3~4~6~7~5~5~5~5~5~9~8~7~6~2")); // five 5s: 125 coins a line
        assertEquals("0", spin(15, "2~3~4~6~7~9~5~5~5~5~9~8~7~6~2")); // four 5s from reel 2
        assertEquals("100 14", spin(15, "2~3~4~6~7~8~6~2~6~4~6~8~6~9~6")); // five 6s on line 15
        assertEquals("0", spin(14, "2~3~4~6~7~8~6~2~6~4~6~8~6~9~6"));
    }

    @Test
    public void theWildSubstitutesButNotForTheBonusOrTheScatter() throws Exception {
        assertEquals("10 0", spin(15, "2~3~4~6~7~0~5~5~3~4~9~8~7~6~2")); // wild 5 5: three 5s
        assertEquals("50 0", spin(1, "2~3~4~6~7~0~0~5~5~9~9~8~7~6~2")); // four 5s beat two wilds (5)
        assertEquals("200 0", spin(1, "2~3~4~6~7~0~0~0~5~9~9~8~7~6~2")); // three wilds (200) beat four 5s
        assertEquals("0", spin(15, "2~3~4~6~7~1~1~0~3~4~9~8~7~6~5")); // no third bonus symbol
        assertEquals("0", spin(15, "2~3~4~6~7~0~1~1~3~4~9~8~7~6~5"));
        // A scatter win is reported with the line id -1.
        assertEquals("30 -1", spin(15, "2~3~4~6~7~10~0~10~3~4~9~8~7~6~5")); // two scatters, not three
    }

    @Test
    public void scattersPayOnTheTotalBetAnywhere() throws Exception {
        // Two scatters pay twice the total bet: 2 x 15 = 30 cents on 15 lines, and 2 x 5 = 10 on 5
        // lines.
        assertEquals("30 -1", spin(15, "10~3~4~6~7~8~9~2~3~4~9~8~7~6~10")); // 2 x 0.15
        assertEquals("10 -1", spin(5, "10~3~4~6~7~8~9~2~3~4~9~8~7~6~10")); // 2 x 0.05
    }

    @Test
    public void refreshAndSpinAnswersRoundTripThroughOnResult() throws Exception {
        final SlotScreen screen = (SlotScreen) GameCanvas.screens[3];
        preset("2~3~4~6~7~5~5~5~5~5~9~8~7~6~2");
        String answer = onHost(() -> {
            SlotScreen.state = 2;
            String s = screen.getRequest();
            // Feeding the answer back applies it to the screen: the credit, the line count and
            // state 3, with the reels then stopping by themselves.
            screen.onResult(s);
            return s;
        });
        assertTrue(answer, answer.startsWith("spin-ok~" + (GameSetup.startCredit + 125) + "~125~2~3~4~6~7~5~5~5~5~5~9~8~7~6~2~1~0~5~6~7~8~9~0~0~"));
        assertEquals(GameSetup.startCredit + 125, credit());
        assertEquals(1, SlotScreen.lineCount);
        assertEquals(3, SlotScreen.state);
        waitFor("the reels to stop", () -> SlotScreen.state == 0);
        assertEquals("1.25", SlotScreen.winText);
        answer = onHost(() -> {
            // State 1 makes getRequest produce a refresh answer. After onResult, the credit is
            // back at startCredit and the bet is back to 15 lines, even though 7 lines were set
            // just before.
            SlotScreen.state = 1;
            SlotScreen.betLines = 7;
            String s = screen.getRequest();
            screen.onResult(s);
            return s;
        });
        assertTrue(answer, answer.startsWith("refresh-ok~8~1~2~5~10~20~25~50~100~100000~0~1~1~14~0~2~3~4~6~7~5~5~5~5~5~"));
        assertEquals(GameSetup.startCredit, credit());
        assertEquals("15 1 1 0.15 0", SlotScreen.betLines + " " + SlotScreen.multiplier + " " + SlotScreen.coinValue + " "
                + SlotScreen.totalBetText + " " + SlotScreen.state);
    }

    @Test
    public void centsAreFormattedAndParsedBack() {
        String s = "";
        // formatCents leaves 0 blank and drops ".00" from whole amounts (100000 gives "1000").
        // formatCentsFixed always writes two decimals, and formatCentsOrBlank differs from it only
        // at 0.
        for (int c : new int[] { 0, 5, 15, 150, 99985, 100000 }) {
            s += BitmapFont.formatCents(c) + "|" + BitmapFont.formatCentsFixed(c) + "|" + BitmapFont.formatCentsOrBlank(c) + " ";
            // parseCents of "" is 0, so the blank text for 0 still reads back as 0.
            assertEquals(c, BitmapFont.parseCents(BitmapFont.formatCents(c)));
            assertEquals(c, BitmapFont.parseCents(BitmapFont.formatCentsFixed(c)));
        }
        assertEquals("|0.00| 0.05|0.05|0.05 0.15|0.15|0.15 1.50|1.50|1.50 999.85|999.85|999.85 1000|1000.00|1000.00 ", s);
        assertEquals("0.00 10.00 0.15", BitmapFont.padDecimals("") + " " + BitmapFont.padDecimals("10") + " " + BitmapFont.padDecimals("0.15"));
        // A third decimal is dropped, not rounded ("1.255" gives 125 cents), and null and "" both
        // give 0.
        assertEquals("50 125 0 0", BitmapFont.parseCents("0.5") + " " + BitmapFont.parseCents("1.255") + " "
                + BitmapFont.parseCents(null) + " " + BitmapFont.parseCents(""));
        assertEquals("-0.05|-0.05 -1.50|-1.50", BitmapFont.formatCents(-5) + "|" + BitmapFont.formatCentsFixed(-5) + " "
                + BitmapFont.formatCents(-150) + "|" + BitmapFont.formatCentsFixed(-150));
        // A missing whole part is accepted: ".5" reads as 50 cents.
        assertEquals("-5 -150 50", BitmapFont.parseCents("-0.05") + " " + BitmapFont.parseCents("-1.5") + " " + BitmapFont.parseCents(".5"));
    }
}
