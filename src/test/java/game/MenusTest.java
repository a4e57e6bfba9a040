package game;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;

import app.font.BitmapFont;
import app.font.Box;
import app.font.ButtonSet;
import app.font.MenuItem;
import app.font.ScrollList;
import app.font.TableGrid;
import app.font.TextBlock;
import game.org.SlotMachineScreen;
import game.screens.SlotGame;
import game.screens.SlotScreen;
import standin.SilentMixerProvider;

/** The menus, one MIDlet: Options, Sound, Vibrate, Help, About, then Exit, which ends it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenusTest extends MidletHarness {

    static ScrollList cur() {
        return SlotGame.currentTable;
    }

    /** The text of a table's text blocks. */
    static String text(ScrollList t) throws Exception {
        // The private lines field is read by reflection.
        Field lines = TextBlock.class.getDeclaredField("lines");
        lines.setAccessible(true);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < t.itemCount; i++) {
            if (t.items[i] instanceof TextBlock && lines.get(t.items[i]) != null) { // not a glyph
                // The lines of each block are joined with spaces, and every block ends with '|'.
                s.append(String.join(" ", (String[]) lines.get(t.items[i]))).append('|');
            }
        }
        return s.toString();
    }


    /** Spins once from the slot screen and waits for the reels to stop; true on a win. */
    static boolean spin() throws Exception {
        // The two waits in order make sure the stop belongs to this spin, not to the idle state
        // before it.
        press('1');
        waitFor("spin", () -> SlotScreen.state != 0);
        waitFor("stop", () -> SlotScreen.state == 0);
        return SlotScreen.lineCount > 0;
    }

    /** From the slot screen to Options, these keys, then back to the slot screen. */
    static void options(int... codes) throws Exception {
        // SOFT2 then '2' opens Options. SOFT2 then '1' goes back through the main menu's Resume
        // Game.
        keys(SOFT2, '2');
        keys(codes);
        keys(SOFT2, '1');
        // Screen 3 alone is not enough: the reels must also be idle.
        waitFor("slot screen", () -> SlotScreen.state == 0 && app.font.GameCanvas.currentScreen == 3);
    }

    @BeforeClass
    public static void startMidlet() throws Exception {
        // One MIDlet serves all tests, run in name order. Each test starts where the previous one
        // left off.
        start();
        waitForScreen(2);
        // Setting these to -1 turns off the scripted spins, so results come from the game itself.
        SlotScreen.bonusPresetSpin = SlotScreen.freeSpinPresetSpin = -1; // none of the demo's scripted features
    }

    @Test
    public void a_optionsSetTheGame() throws Exception {
        press('1'); // New Game: the bets come with the refresh and enable the Options buttons
        // The Options buttons are only enabled once the refresh has brought the bets.
        waitFor("refresh", () -> SlotMachineScreen.coinValueButton.enabled);
        keys(SOFT2, '2');
        assertSame(SlotGame.optionsTable, cur());
        assertEquals("Sound|Vibrate|Select Lines|Coins Bet|Coin Value|Expert Mode", labels(cur()));
        keys('3', UP, OK); // the payline grid, focus on 15: one row up is 12
        assertSame(SlotGame.optionsTable, cur());
        assertEquals("12", SlotMachineScreen.linesButton.subtext);
        // There is no item 9, so the coins menu stays open.
        keys('4', '9'); // no ninth coin: nothing happens
        assertSame(SlotMachineScreen.coinsBetMenu, cur());
        keys('3', '4', '2'); // Three Coins, then Two Coins
        assertEquals("2", SlotMachineScreen.coinsBetButton.subtext);
        // Two different coin values are picked in turn. The second one is item 2 of the menu.
        keys('5', DOWN, DOWN, OK);
        String first = SlotMachineScreen.coinValueButton.subtext;
        keys('5', UP, OK);
        String second = SlotMachineScreen.coinValueButton.subtext;
        assertEquals(((MenuItem) SlotMachineScreen.coinValueMenu.items[2]).subtext, second);
        assertNotEquals(first, second);
        keys('6', '2');
        assertEquals("x 5", SlotMachineScreen.expertModeButton.subtext);
        // Expert mode x 5 also sets five auto spins.
        assertEquals(5, SlotMachineScreen.autoSpinsLeft);
        keys('6', '1');
        assertEquals("Spin", SlotMachineScreen.expertModeButton.subtext);
        press(SOFT2); // Back
        assertSame(SlotGame.mainMenuTable, cur());
        press('1'); // Resume Game
        waitForScreen(3);
        assertEquals(12, SlotScreen.betLines);
        assertEquals(2, SlotScreen.multiplier);
        // The value shown on the button, parsed to cents, is the value the slot screen uses.
        assertEquals(BitmapFont.parseCents(second), SlotScreen.coinValue);
    }

    @Test
    public void b_soundPlaysOnlyWhileOn() throws Exception {
        assertTrue(SlotMachineScreen.soundPlayer.isLoaded()); // Sound: 1 in the JAD
        // Spins from here on: 1 line (few bonus games), 1 coin of the least value; then Sound OFF
        options('3', UP, UP, UP, LEFT, LEFT, OK, '4', '1', '5', UP, OK, '1');
        assertEquals("1", SlotMachineScreen.linesButton.subtext);
        assertEquals("0FF", SlotGame.soundButton.subtext);
        assertFalse(SlotMachineScreen.soundPlayer.isLoaded());
        // Clips are counted before the spin; with Sound off, a spin starts none.
        int clips = SilentMixerProvider.clipsStarted;
        spin();
        assertEquals(clips, SilentMixerProvider.clipsStarted);
        options('1');
        assertEquals("0N", SlotGame.soundButton.subtext);
        assertTrue(SlotMachineScreen.soundPlayer.isLoaded());
        spin();
        assertTrue(SilentMixerProvider.clipsStarted > clips);
        SlotMachineScreen.soundPlayer.play(5, 3); // a sound played three times
        assertEquals(3, SilentMixerProvider.loopCount);
    }

    @Test
    public void c_vibrateOnWinsOnlyWhileOn() throws Exception {
        final Device device = DeviceFactory.getDevice();
        final int[] vibrations = { 0 };
        // The proxy counts vibrate calls and passes every call on to the real device, which is put
        // back at the end.
        DeviceFactory.setDevice((Device) Proxy.newProxyInstance(Device.class.getClassLoader(), new Class<?>[] { Device.class },
                (p, m, a) -> {
                    vibrations[0] += m.getName().equals("vibrate") ? 1 : 0;
                    return m.invoke(device, a);
                }));
        options('2');
        assertEquals("0FF", SlotGame.vibrateButton.subtext);
        // This spins up to 40 times until there is a win. With Vibrate off, that win must not
        // vibrate.
        for (int i = 0; i < 40 && !spin(); i++) {
        }
        // The test fails if none of the 40 spins won.
        assertTrue(SlotScreen.lineCount > 0);
        assertEquals(0, vibrations[0]);
        options('2');
        assertEquals("0N", SlotGame.vibrateButton.subtext);
        for (int i = 0; i < 40 && !spin(); i++) {
            assertEquals(0, vibrations[0]); // no win, no vibration
        }
        // Exactly one vibration is expected, from the winning spin.
        assertEquals(1, vibrations[0]);
        DeviceFactory.setDevice(device);
    }

    @Test
    public void d_helpPagesTurnAndScroll() throws Exception {
        press(SOFT2);
        waitForScreen(2);
        keys('4', '1', '1'); // Help > Payout > Regular
        ScrollList[] pages = SlotMachineScreen.payoutPages;
        assertSame(pages[0], cur());
        // Index 3 is the height: the page is taller than the view.
        assertTrue(cur().contentBounds[3] > cur().viewBounds[3]);
        keys(DOWN, DOWN);
        // Index 1 is the top of the view; it has moved down.
        assertTrue(cur().viewBounds[1] > 0);
        // Three page turns take the view from page 0 to page 3.
        keys(OK, SOFT1, OK);
        assertSame(pages[3], cur());
        // The last page has no Next key.
        assertNull(cur().leftArrow);
        keys(OK, SOFT1); // Next on the last page: nothing
        assertSame(pages[3], cur());
        // Four Backs lead to the payout menu; '2' then opens the bonus range page.
        keys(SOFT2, SOFT2, SOFT2, SOFT2, '2');
        assertSame(SlotMachineScreen.treasureRangePage, cur());
        keys(SOFT2, '3');
        assertTrue(text(cur()).startsWith("Free Spins Payout|"));
        keys(SOFT2, '4', OK, OK, OK, OK, OK, OK, OK);
        // Seven page turns take the view from page 0 to page 7.
        assertSame(SlotMachineScreen.paylinePages[7], cur());
        keys(SOFT2, SOFT2, SOFT2, SOFT2, SOFT2, SOFT2, SOFT2, SOFT2, SOFT2);
        assertSame(SlotGame.helpTable, cur());
        keys('4', OK, OK, OK, OK);
        assertSame(SlotMachineScreen.rulePages[3], cur());
        assertTrue(text(cur()).startsWith("Scatter Symbol|"));
        keys(SOFT2, SOFT2, SOFT2, SOFT2, '2');
        assertTrue(text(cur()).startsWith("PLAYING THE GAME|"));
        keys(SOFT2, '3');
        assertTrue(text(cur()).startsWith("ABOUT THE GAME|"));
        keys(SOFT2, SOFT2);
        assertSame(SlotGame.mainMenuTable, cur());
    }

    /** A blank cell, 20 wide. */
    static TextBlock cell(int height, int anchor) {
        // The height given here is replaced by the caller's.
        TextBlock b = new TextBlock("", 20, 11);
        b.height = height;
        b.anchor = anchor;
        return b;
    }

    /** A table's rows: one blank cell of 20 x 10 a row, laid out 4 apart. */
    static ScrollList cells(int rows) {
        ScrollList l = new ScrollList(rows);
        for (int r = 0; r < rows; r++) {
            l.addItem(cell(10, Graphics.TOP | Graphics.LEFT), 0, r);
        }
        // The rows are 4 apart.
        l.layoutVertical(0, 4);
        return l;
    }

    /** Paints the box at (0, 0) into a blank 40 x 40 image, on the host, and returns its pixels (RGB). */
    static int[] paint(final Box box) throws Exception {
        return onHost(() -> {
            Image image = Image.createImage(40, 40);
            Graphics screen = BitmapFont.graphics;
            // The screen's graphics are swapped for the image's and put back in finally, even if
            // paint throws.
            BitmapFont.graphics = image.getGraphics();
            try {
                box.paint();
            } finally {
                BitmapFont.graphics = screen;
            }
            int[] rgb = new int[40 * 40];
            image.getRGB(rgb, 0, 40, 0, 0, 40, 40);
            for (int i = 0; i < rgb.length; i++) {
                // The alpha is dropped so pixels compare as plain RGB.
                rgb[i] &= 0xFFFFFF;
            }
            return rgb;
        });
    }

    @Test
    public void d1_helpTablesTakeTheirColoursAndLineWidth() throws Exception {
        int[] rgb = paint(new TableGrid(cells(2), 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 2)); // 22 x 26, the row line at 13
        // Pixels are indexed as y * 40 + x; this one is at (10, 20), in the second row.
        assertEquals(0x00FF00, rgb[20 * 40 + 10]); // body
        assertEquals(0xFFFF00, rgb[1 * 40 + 10]); // the border's second line
        assertEquals(0xFFFF00, rgb[8 * 40 + 21]); // the right border, on the last column
        rgb = paint(new TableGrid(cells(1), 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 1)); // one row: all head
        assertEquals(0xFF0000, rgb[5 * 40 + 10]);
    }

    @Test(timeout = 20000)
    public void d2_textWrapRowAlignmentAndDisabledGlyph() throws Exception {
        assertArrayEquals(new String[] { "a", "b" }, BitmapFont.wrapText(11, "ab", 1)); // each glyph is wider than the line
        ScrollList rows = new ScrollList(3);
        rows.addItem(cell(10, Graphics.TOP | Graphics.LEFT), 0, 0);
        rows.addItem(cell(10, Graphics.VCENTER | Graphics.LEFT), 0, 1);
        rows.addItem(cell(30, Graphics.VCENTER | Graphics.LEFT), 0, 1);
        rows.layoutVertical(0, 0);
        // Each VCENTER cell is placed at the row top plus half its own height: 10 + 10 / 2 = 15
        // and 10 + 30 / 2 = 25.
        assertEquals("15 25", rows.positions[1][1] + " " + rows.positions[2][1]); // both cells of the second row start at 10
        MenuItem glyphs = new MenuItem(1000, 0, null); // its label: row 0 of sheet 0
        glyphs.enabled = false;
        // This only checks that painting a disabled glyph item throws nothing within the timeout.
        paint(glyphs);
    }

    @Test
    public void e_aboutUs() throws Exception {
        press('3'); // More Fun!
        assertSame(SlotGame.aboutTable, cur());
        assertTrue(text(cur()).startsWith("ABOUT US|Reelcraft"));
        // The About page reached from More Fun! has no version; the one reached from Help ends
        // with it.
        assertFalse(text(cur()).contains("Version"));
        press(OK);
        assertSame(SlotGame.mainMenuTable, cur());
        keys('4', '5'); // Help > About Us
        assertTrue(text(cur()).endsWith("excitement.  Version: 1.0.0|"));
        press(SOFT2);
        assertSame(SlotGame.helpTable, cur());
        press(SOFT2);
    }

    @Test
    public void f_exitStoresSettingsAndEnds() throws Exception {
        // Options, toggle Vibrate (on since the test before), Back.
        keys('2', '2', SOFT2); // Vibrate OFF
        press(SOFT2);
        assertEquals(" EXIT THE GAME|  Press OK to exit the game|", text(cur()));
        press(SOFT2);
        assertSame(SlotGame.mainMenuTable, cur());
        press('#'); // '#' and Backspace: the right soft key
        assertEquals("Back", ButtonSet.labels[cur().rightArrow.labelIndex]);
        press(BACKSPACE);
        assertSame(SlotGame.mainMenuTable, cur());
        keys(BACKSPACE, SOFT1);
        // This polls for up to 100 × 50 ms, that is 5 s, for the MIDlet to end.
        for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() instanceof game.org.SP_MIDlet; i++) {
            Thread.sleep(50);
        }
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof game.org.SP_MIDlet);
        // Each setting is stored as the character '1' or '0', in the first byte of record 1.
        assertEquals('1', RecordStore.openRecordStore("isSound", false).getRecord(1)[0]);
        assertEquals('0', RecordStore.openRecordStore("isVibrate", false).getRecord(1)[0]);
    }
}
