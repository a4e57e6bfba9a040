/*
 * Runs a five-reel, three-row slot screen with fifteen paylines, a bonus pick grid and free spins.
 * The constructor lays out reel positions, payline polylines, the button bar and the pick grid.
 * render then paints by `state` (0 results, 1 loading, 2 spinning, 3 reels stopping, 4 pick grid)
 * and drives the win cycle, while the key and pointer handlers turn input into button actions.
 * sendRequest queues a request, and onResult parses the `~`-separated answer into the grid, win
 * rows, credit and counters. getRequest returns an answer in that same layout, canned or built by
 * buildSpinResponse from random reels scored by scoreLines against payTable. Nearly every field is
 * static and shared by these paths, so one state change usually touches render, cycleWins and the
 * input handlers together.
 */
package game.screens;

import app.font.Animator;
import app.font.BitmapFont;
import app.font.ButtonSet;
import app.font.GameCanvas;
import app.font.MenuItem;
import app.font.Screen;
import app.font.ScrollList;
import app.net.LcgRandom;
import app.net.RateLimiter;
import app.net.RequestQueue;
import app.net.ResponseCallback;
import app.net.TokenReader;
import game.GameSettings;
import game.actions.BackAction;
import game.org.Die;
import game.org.GameSetup;
import game.org.ImageButton;
import game.org.SlotMachineScreen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * The slot machine screen:
 *   - the reels, the paylines and the spin animation
 *   - the bonus pick screen
 *   - the server requests (refresh, spin, bonuspick, freespin) and the offline answers
 */
public final class SlotScreen extends Screen implements ResponseCallback, PlayerListener {

    /**
     * Four slots with fixed indexes. Slot 0 is spin and is swapped between spinButton and
     * autoSpinButton. Slots 1 and 2 run LoadGameAction, and slot 3 is back. Keys 1 to 3 and the
     * soft keys address the slots by these indexes.
     */
    public static ScrollList buttonBar;
    /**
     * Win from the latest spin answer, held back until the reels stop in state 3, where it is
     * copied into winText. Refresh and bonus answers set both texts at once.
     */
    private static String lastWinText = "";
    /**
     * Balance taken from each answer's credit field. checkBalance compares it with
     * parseCents(totalBetText), and buildSpinResponse adds offline wins to it when writing the
     * next credit field.
     */
    private static int credit;
    public static String totalBetText = "";
    public static String winText = "";
    /**
     * Default coin list; a refresh-ok answer replaces it with the list that answer carries.
     */
    public static int[] bets = new int[] { 1, 2, 5, 10, 20, 25, 50, 100 };
    /**
     * Offline regular spins made so far. When it equals bonusPresetSpin or freeSpinPresetSpin,
     * buildSpinResponse loads a preset grid instead of random reels.
     */
    private static int spinCount = 0;
    public static int bonusPresetSpin = 0;
    public static int freeSpinPresetSpin = 0;
    /**
     * Set by scoreLines once a bonus line has been scored, which keeps the bonus preset from being
     * used again. freeSpinsSeen does the same after three or more scatters.
     */
    private static boolean bonusPickSeen = false;
    private static boolean freeSpinsSeen = false;
    /**
     * Screen phase: 0 results and idle, 1 waiting for a refresh, 2 reels spinning while a spin
     * answer is awaited, 3 reels stopping one by one, 4 bonus pick grid. render, the input
     * handlers and buildSpinResponse all branch on it.
     */
    public static int state = 0;
    /**
     * Frame counter for states 2 and 3. In state 3 one reel stops every 7 frames. It is reset to 0
     * when an answer arrives and when the last reel stops.
     */
    private static int animFrame = 0;
    /**
     * Reel grid from the last answer: 15 symbol ids in row-major order, with cell = reel + row *
     * 5. For example, reel 2 of the bottom row is cell 12.
     */
    private static int[] symbolIds;
    public static int lineCount = 0;
    /**
     * Five entries per win row. On a scatter row the first -1 ends the row. On a line row, entries
     * other than -1 mark the cells drawn as winning.
     */
    private static int[][] lineSymbols;
    /**
     * Payline index per win row: -1 marks a scatter win, and -100 (set by resetLines) marks an
     * unused row.
     */
    private static int[] lineIds;
    private static int shownWin = 0;
    private static int frameLength = 8;                      // length of the current win animation step
    /**
     * Frame counter of the win animation. Besides indexing the frame tables, tick % 4 > 1 turns
     * the highlighted line and boxes black, so they blink with a period of four frames.
     */
    private static int tick = 0;
    public static int freeSpinMode = 0;                 // free spin mode: 0 none, 1/2 running, 3 ended
    /**
     * Coins per line. The total bet is betLines * multiplier * coinValue, so 15 lines, 2 coins and
     * value 5 give 150.
     */
    public static int multiplier = 1;
    public static int coinValue = bets[0];
    public static int betLines = 15;
    public static String multiplierText = "" + multiplier;
    public static String betLinesText = "" + betLines;
    /**
     * Bonus indicator of the last refresh or spin answer. A non-zero value in a refresh answer
     * reopens the pick grid in state 4.
     */
    private static int bonusFlag = 0;
    /**
     * Picks granted for the current bonus. picksAllowed - pickedCount is the number left; at 0
     * every grid cell is disabled and the total bonus win is shown instead of the pick prompt.
     */
    public static int picksAllowed = 0;
    public static int pickedCount = 0;
    public static int freeSpins = 10;                // free spins left
    /**
     * Twelve ImageButton cells in three rows of four. The left arrow runs the pick action and the
     * right arrow goes back.
     */
    public static ScrollList pickGrid;
    /**
     * Set to 1 by a spin or free spin answer that won the bonus. cycleWins then animates only the
     * bonus line for one pass and switches to state 4.
     */
    private static int bonusPickPending = 0;
    /**
     * While this is non-zero, cycleWins fires the next spin itself after each win cycle as long as
     * freeSpins is above 0. It clears this field when freeSpins reaches 0.
     */
    public static int freeSpinsRunning = 0;
    /**
     * cycleWins starts the next spin on its own only when this is true, autoSpinsLeft is above 0
     * and no free spin mode is set. updateSpinButton and the end of a free spin series clear it.
     */
    public static boolean autoSpin = false;
    /**
     * Keeps playerUpdate to a single play of the scatter sound; clearScatterSoundPlayed resets it.
     */
    private static boolean scatterSoundPlayed = false;
    private static ButtonSet spinButton;
    private static ButtonSet autoSpinButton;
    /**
     * When true, the next win step draws every winning line at once instead of a single row; it is
     * cleared after one step.
     */
    private static boolean showAllWins = false;
    /**
     * Footer blink counter. drawResultsPanel draws the footer image on even values below 50, so
     * setting it to 0 gives 25 flashes over 50 frames. Values of 50 or more stop the blink, and
     * the start value 51 keeps it off.
     */
    private static int blinkPhase = 51;
    /**
     * Shared by drawLoading and drawLoadingBar; each call draws this many squares and then
     * advances it.
     */
    private static int loadingStep = 0;
    private static BonusPickAction pickAction;
    /**
     * Start grid written into the offline refresh answer.
     */
    private static int[] initialSymbols;
    /**
     * Offline grid being generated and scored. After an offline refresh it refers to the same
     * array as initialSymbols, which randomizeReels and loadPresetReels then overwrite in place.
     */
    private static int[] nextSymbols = initialSymbols;         // the grid's next symbols
    /**
     * Offline scoring output for up to 16 rows: one scatter row plus 15 paylines. winLines holds
     * the payline index or -1, winCells holds the cells, and unused entries are -1.
     */
    private static int[][] winCells = new int[16][5];
    private static int[] winLines = new int[16];
    private static int offlineGameMode = 0; // 0 regular spin, 1 free spins won, 2 free spins running, 3 last free spin
    /**
     * Free spins left in offline play. Each result with three or more scatters adds 10, and while
     * this is above 0 scoreLines triples every win.
     */
    private static int offlineFreeSpins = 0;
    /**
     * Set to 2 after scoreLines finds a bonus line and written as the spin's bonus field; it is
     * cleared after the last offline pick.
     */
    private static int offlineBonusFlag = 0;
    /**
     * Length of the offline bonus line (3 to 5). It is used as the number of picks and as the
     * column into payTable[1] that bounds pick prizes.
     */
    private static int offlinePicksAllowed = 0;
    /**
     * Offline payout total. Regular spins and picks start it at 0, while free spins keep adding to
     * it, so the answer carries the series' running sum.
     */
    private static int totalWin = 0;
    /**
     * Left x of the five reels and top y of the three rows, computed once in the constructor from
     * cellSize and the 385 by 233 reel area.
     */
    private static int[] reelX = new int[5];
    private static int[] reelY = new int[3];
    private static int cellSize;
    /**
     * For each payline, a flat list of polyline vertices as x, y pairs. Lengths 4, 10, 12, 8 and
     * 14 give 2, 5, 6, 4 and 7 vertices. The first x is the reel area's left edge and the
     * second-to-last value is its right edge.
     */
    private static int[][] lineCoords = new int[][] { new int[4], new int[4], new int[4], new int[10], new int[10],
            new int[12], new int[12], new int[8], new int[8], new int[12], new int[12], new int[12], new int[12],
            new int[14], new int[14] };
    /**
     * Pays per symbol id 0 to 10, in column count - 2 for runs of 2 to 5. Row 0 is the wild, row
     * 10 the scatter (a multiple of the total bet), and row 1 the bonus, whose values bound the
     * random pick prizes. For example, four of symbol 2 pay payTable[2][2] = 100.
     */
    private static int[][] payTable = new int[][] { { 5, 200, 2000, 7500 }, { 0, 15, 20, 25 }, { 0, 50, 100, 500 },
            { 0, 20, 100, 500 }, { 0, 15, 75, 250 }, { 0, 10, 50, 125 }, { 0, 5, 50, 100 }, { 0, 5, 25, 100 },
            { 0, 2, 15, 75 }, { 0, 2, 15, 75 }, { 2, 4, 50, 400 } };
    private static int scattersDrawn = 0;
    /**
     * The offline generators call nextInt on it, so it has to be assigned before the first
     * generated answer.
     */
    public static LcgRandom random = null;
    /**
     * Slide distance of the payline markers. At value() 0 the six-pixel marker (4 px head plus
     * lineWidth) lies just outside the clip; at value() equal to cycleLength it touches the reel
     * edge.
     */
    private static int cycleLength;
    private static int lineWidth;
    /**
     * Slides payline markers in from both reel edges; while it runs, render also draws every bet
     * line plain.
     */
    public static Animator lineMarkerAnimation;
    /**
     * Interval slots 0 to 2 are set in the constructor; drawResultsPanel polls slots 0 and 1 for
     * the tour text.
     */
    public static RateLimiter timers = new RateLimiter();
    public static final int[] bannerTimerIds = new int[] { 4, 5 };


    // Builds the payline geometry, the buttons and the bonus pick field.
    public SlotScreen() {
        // Zero makes enter send the first refresh; buildSpinResponse and getRequest move it on.
        SlotMachineScreen.loadingProgress = 0;
        initialSymbols = new int[] {
                3, 4, 5, 6, 7, 8, 9, 10, 2, 2, 3, 4, 5, 6, 7};

        // Symbol cells are square, one frame of sheet 18 high.
        cellSize = BitmapFont.sheets[18].getHeight();
        reelX[0] = 46;
        // Places the last reel so its right edge meets the right edge of the 385 px wide reel
        // area.
        reelX[4] = reelX[0] + 385 - cellSize;
        for (int i = 1; i < 4; i++) {
            // Reels 1 to 3 sit at equal quarter steps. For example, cellSize 70 gives reelX[4] =
            // 361 and step (361 - 46) >> 2 = 78, so x = 46, 124, 202, 280, 361; the shift leaves
            // the remainder in the last gap.
            reelX[i] = reelX[0] + ((reelX[4] - reelX[0]) >> 2) * i;
        }

        reelY[0] = GameSettings.reelTop;
        // The bottom row ends at the bottom of the 233 px high reel area, and the middle row sits
        // halfway between top and bottom.
        reelY[2] = reelY[0] + 233 - cellSize;
        reelY[1] = reelY[0] + ((reelY[2] - reelY[0]) >> 1);
        // Every payline starts at the reel area's left edge and ends at its right edge, which lies
        // one pixel farther right on 128 px wide displays.
        for (int i = 0; i < lineCoords.length; i++) {
            lineCoords[i][0] = reelX[0] ;
            if (BitmapFont.displayWidth == 128)
                lineCoords[i][lineCoords[i].length - 2] = reelX[0] + 385 ;
            else
                lineCoords[i][lineCoords[i].length - 2] = reelX[0] + 385 - 1;
        }

        lineCoords[0][1] = lineCoords[0][3] = reelY[1] + (cellSize >> 1) ;
        lineCoords[1][1] = lineCoords[1][3] = reelY[0] + (cellSize >> 1) + 5 ;
        lineCoords[2][1] = lineCoords[2][3] = reelY[2] + (cellSize >> 1) - 5 ;

        lineCoords[3][1] = lineCoords[1][1] - 11;
        lineCoords[3][3] = reelY[1] - (reelY[1] - lineCoords[3][1]);
        lineCoords[3][2] = reelX[1] - (reelY[1] - lineCoords[3][1]);
        lineCoords[3][4] = lineCoords[3][2] + reelX[2] + (cellSize >> 1) - lineCoords[3][2];
        lineCoords[3][5] = lineCoords[3][3] + reelX[2] + (cellSize >> 1) - lineCoords[3][2];
        lineCoords[3][6] = lineCoords[3][4] + reelX[2] + (cellSize >> 1) - lineCoords[3][2];
        lineCoords[3][7] = lineCoords[3][5] - (reelX[2] + (cellSize >> 1) - lineCoords[3][2]);
        lineCoords[3][9] = lineCoords[3][1];

        mirrorLine(4, 3);

        lineCoords[5][1] = lineCoords[5][3] = lineCoords[0][1] - 11;
        lineCoords[5][2] = reelX[0] + cellSize + 2 - (lineCoords[0][1] - reelY[1]) - 11;

        lineCoords[5][5] = lineCoords[3][1];
        lineCoords[5][4] = lineCoords[5][2] + lineCoords[5][1] - lineCoords[5][5];
        // The last vertices are written from the end of the array, so the right ramp mirrors the
        // left one: [5][8] = right edge - ([5][2] - left edge).
        lineCoords[5][lineCoords[5].length - 3] = lineCoords[5][lineCoords[5].length - 1] = lineCoords[5][1];
        lineCoords[5][lineCoords[5].length - 4] = lineCoords[5][lineCoords[5].length - 2] - (lineCoords[5][2] - lineCoords[5][0]);
        lineCoords[5][lineCoords[5].length - 5] = lineCoords[5][5];
        lineCoords[5][lineCoords[5].length - 6] = lineCoords[5][lineCoords[5].length - 4] - (lineCoords[5][1] - lineCoords[5][5]);
        mirrorLine(6, 5);

        lineCoords[7][3] = lineCoords[7][1] = lineCoords[1][1] + 11;
        lineCoords[7][2] = reelX[2] - (reelY[1] + 11 - lineCoords[7][1]);
        lineCoords[7][lineCoords[7].length - 3] = lineCoords[7][lineCoords[7].length - 1] = lineCoords[2][1] - 11;
        lineCoords[7][4] = lineCoords[7][2] + lineCoords[7][lineCoords[7].length - 1] - lineCoords[7][1];
        mirrorLine(8, 7);

        lineCoords[9][3] = lineCoords[9][1] = lineCoords[5][1] - 11;
        lineCoords[9][2] = reelX[1] - (reelY[2] - lineCoords[9][1]);
        lineCoords[9][4] = reelX[1] + (cellSize >> 1);
        lineCoords[9][5] = reelY[2] + (cellSize >> 1);
        lineCoords[9][6] = reelX[3] + (cellSize >> 1);
        lineCoords[9][7] = reelY[0] + (cellSize >> 1);
        lineCoords[9][lineCoords[9].length - 3] = lineCoords[9][lineCoords[9].length - 1] = lineCoords[6][11] + 11;
        lineCoords[9][lineCoords[9].length - 4] = lineCoords[9][6] + (lineCoords[9][lineCoords[9].length - 1] - lineCoords[9][7]);
        mirrorLine(10, 9);

        lineCoords[11][lineCoords[11].length - 3] = lineCoords[11][lineCoords[11].length - 1] = lineCoords[11][3] = lineCoords[11][1] = lineCoords[3][1] - 11;
        lineCoords[11][2] = reelX[1] - (reelY[1] - 11 - lineCoords[11][1]);
        lineCoords[11][4] = lineCoords[11][2] + (lineCoords[5][1] - lineCoords[11][1]);
        lineCoords[11][7] = lineCoords[11][5] = lineCoords[11][3] + (lineCoords[5][1] - lineCoords[11][1]);
        lineCoords[11][lineCoords[11].length - 4] = reelX[3] + cellSize - 1 + (reelY[1] - 11 - lineCoords[11][1]);
        lineCoords[11][6] = lineCoords[11][8] - (lineCoords[11][5] - lineCoords[11][1]);
        mirrorLine(12, 11);

        lineCoords[13][13] = lineCoords[13][11] = lineCoords[13][3] = lineCoords[13][1] = lineCoords[11][1] - 11;
        lineCoords[13][7] = lineCoords[13][1] + 5;
        lineCoords[13][2] = lineCoords[11][2];
        lineCoords[13][4] = lineCoords[11][4];
        lineCoords[13][6] = lineCoords[4][4];
        // Indexes 2, 4 and 7 are written twice in this block; the later writes, here and just
        // below, are the values kept.
        lineCoords[13][4] = reelX[1] + (cellSize >> 1);
        int dx = lineCoords[13][6] - lineCoords[13][4];
        lineCoords[13][2] = lineCoords[13][4] - dx;
        lineCoords[13][5] = lineCoords[13][9] = lineCoords[13][1] + dx;
        lineCoords[13][8] = lineCoords[13][6] + dx;
        lineCoords[13][7] = lineCoords[13][1];
        lineCoords[13][10] = lineCoords[13][8] + (lineCoords[13][5] - lineCoords[13][3]);
        mirrorLine(14, 13);

        // The four buttons sit on the y = 299 bar, one per column offset.
        buttonBar = new ScrollList(4);
        spinButton = new ButtonSet(15);
        autoSpinButton = new ButtonSet(15);
        autoSpinButton.enabled = true;
        autoSpinButton.setFont(MenuItem.subtextFont);
        buttonBar.addItem(spinButton, GameSetup.columnOffsets[0], 299);
        buttonBar.addItem(new ButtonSet(41), GameSetup.columnOffsets[1], 299);
        buttonBar.addItem(new ButtonSet(42), GameSetup.columnOffsets[2], 299);
        buttonBar.addItem(new ButtonSet(0), GameSetup.columnOffsets[3], 299);


        // The back slot is always enabled; the others follow updateButtons.
        buttonBar.items[3].enabled = true;
        buttonBar.items[3].action = new BackAction();

        // Both spin variants share one SpinAction, so swapping slot 0 between them keeps the same
        // behaviour.
        spinButton.action = autoSpinButton.action = new SpinAction(this);
        buttonBar.items[1].action = buttonBar.items[2].action = new LoadGameAction();
        buttonBar.focusFirst();

        // 15 cells and up to 15 win rows. resetLines marks every row unused before render first
        // reads lineIds.
        symbolIds = new int[15];
        lineSymbols = new int[15][5];
        lineIds = new int[15];
        resetLines();

        pickAction = new BonusPickAction(this);
        pickGrid = new ScrollList(14);
        // Cells whose x lies right of the screen centre are built mirrored. The default steps of
        // +4 and -4 move one row in the four-column grid.
        for (int i = 0; i < 12; i++) {
            boolean reverse = ((GameSettings.positions[i][0] - (BitmapFont.displayWidth >> 1)) > 0);
            pickGrid.addItem(new ImageButton(i, reverse), GameSettings.positions[i][0], GameSettings.positions[i][1]);
            pickGrid.items[i].enabled = true;
            pickGrid.items[i].action = pickAction;
            pickGrid.items[i].downStep = 4;
            pickGrid.items[i].upStep = -4;
        }
        // Vertical wrap: up from the top row adds 8 (cell 1 goes to 9), and down from the bottom
        // row subtracts 8.
        for (int i = 0; i < 4; i++) {
            pickGrid.items[i].upStep = 8;
            pickGrid.items[i + 8].downStep = -8;
        }
        // Horizontal wrap inside a row: left from the first column adds 3 (cell 4 goes to 7), and
        // right from the last column subtracts 3.
        for (int i = 0; i < 3; i++) {
            pickGrid.items[i << 2].leftStep = 3;
            pickGrid.items[(i << 2) + 3].rightStep = -3;
        }
        pickGrid.viewBounds[3] = 10000;
        // The left arrow runs the same pick action as the cells; the right arrow leaves through
        // BackAction.
        pickGrid.setLeftArrow(new ButtonSet(2, pickAction));
        pickGrid.setRightArrow(new ButtonSet(0, new BackAction()));
        resetPickGrid();
        // Intervals for timer slots 0 to 2; drawResultsPanel's tryAcquire calls read slots 0 and
        // 1.
        timers.setInterval(0, 50L);
        timers.setInterval(1, 10L);
        timers.setInterval(2, 130L);

        // With lineWidth 2 the slide is 6 px, matching the marker's total width.
        lineWidth = 2;
        cycleLength = 4 + lineWidth;
        lineMarkerAnimation = new Animator(
                new int[][] { { 0, cycleLength, cycleLength - 1 } },
                new int[] { 0, 0, 100, 100 }, 800);
        lineMarkerAnimation.setDirection(-1);
        lineMarkerAnimation.start(0);
        lineMarkerAnimation.step();
        lineMarkerAnimation.step();
        // End-of-media events from the sound player come to playerUpdate.
        SlotMachineScreen.soundPlayer.setListener(this);
    }

    /**
     * Mirrors line orig about the centre line (the y of line 0)
     * and writes the result into line idx.
     */
    private static void mirrorLine(int idx, int orig) {
        // Even indexes (x) are copied. Odd indexes (y) are reflected about c = lineCoords[0][1] as
        // y' = c - (y - c), so with c = 150, y = 100 becomes 200. Both lines must have the same
        // length, and orig must already be complete.
        for (int i = 0; i < lineCoords[idx].length; i++) {
            if (i % 2 == 0) {
                lineCoords[idx][i] = lineCoords[orig][i];
            } else {
                int dy = lineCoords[orig][i] - lineCoords[0][1];
                lineCoords[idx][i] = lineCoords[0][1] - dy;
            }
        }
    }

    // Clears the bonus pick cells and sets the first focus.
    private static void resetPickGrid() {
        // Empty labels and state 0 make painting and getRequest treat every cell as unpicked.
        for (int i = 0; i < 12; i++) {
            pickGrid.items[i].enabled = true;
            ((ImageButton) pickGrid.items[i]).label = "";
            ((ImageButton) pickGrid.items[i]).state = 0;
        }
        pickGrid.focusFirst();
        if (GameCanvas.pointerEnabled)
            pickGrid.setFocus(pickGrid.focusIndex, false);
        if (GameCanvas.isBlackBerry && !GameCanvas.pointerEnabled)
            pickGrid.selectDefault();
    }

    // Paints the background, the buttons, the reels and the paylines
    // for the screen's state.
    public final void render() {
        // Marks the frame for painting. Each branch below first resets translation and clip,
        // because earlier drawing leaves them moved.
        BitmapFont.repaintPending = true;
        // The pick screen replaces the reel background with the banner image or a plain colour.
        if (state == 4) {
            BitmapFont.graphics.translate(-BitmapFont.graphics.getTranslateX(),
                    -BitmapFont.graphics.getTranslateY());
            BitmapFont.graphics.setClip(0, 0, BitmapFont.displayWidth,
                    BitmapFont.displayHeight);
            if (SlotMachineScreen.bannerImage != null)
                BitmapFont.graphics.drawImage(SlotMachineScreen.bannerImage, 0,
                        0, Graphics.TOP | Graphics.LEFT);
            else {
                BitmapFont.graphics.setColor(GameSetup.backgroundColor);
                BitmapFont.graphics.fillRect(0, 0, BitmapFont.displayWidth,
                        BitmapFont.displayHeight);
            }
            GameCanvas.drawDividers();
        } else {
            BitmapFont.graphics.translate(-BitmapFont.graphics.getTranslateX(),
                    -BitmapFont.graphics.getTranslateY());
            BitmapFont.graphics.setClip(0, 0, BitmapFont.displayWidth,
                    BitmapFont.displayHeight);
            BitmapFont.graphics.setColor(0x5B7D);
            BitmapFont.graphics.fillRect(0, 0, BitmapFont.displayWidth, BitmapFont.displayHeight);
            if (SlotMachineScreen.backgroundImage != null)
                BitmapFont.graphics.drawImage(SlotMachineScreen.backgroundImage, 0,
                        0, Graphics.TOP | Graphics.LEFT);
            if (SlotMachineScreen.gameAddImage != null)
                BitmapFont.graphics.drawImage(SlotMachineScreen.gameAddImage, 0,
                        0, Graphics.TOP | Graphics.LEFT);

            BitmapFont.graphics.translate(-BitmapFont.graphics.getTranslateX(),
                    -BitmapFont.graphics.getTranslateY());

            // Four nested rectangles, each frameStep smaller on every side, are painted
            // outside-in. Each covers the middle of the one before, leaving four bands around the
            // 385 by 233 reel area.
            BitmapFont.graphics.setColor(0x86C6);
            BitmapFont.graphics.fillRect(reelX[0] - 4*SlotMachineScreen.frameStep, GameSettings.reelTop - 4*SlotMachineScreen.frameStep,
                    385 + 8*SlotMachineScreen.frameStep, 233 + 8*SlotMachineScreen.frameStep);

            BitmapFont.graphics.setColor(0x317394);
            BitmapFont.graphics.fillRect(reelX[0] - 3*SlotMachineScreen.frameStep,GameSettings.reelTop - 3*SlotMachineScreen.frameStep,
                    385 + 6*SlotMachineScreen.frameStep, 233 + 6*SlotMachineScreen.frameStep);

            BitmapFont.graphics.setColor(0xE4D70);
            BitmapFont.graphics.fillRect(reelX[0] - 2*SlotMachineScreen.frameStep,GameSettings.reelTop - 2*SlotMachineScreen.frameStep,
                    385 + 4*SlotMachineScreen.frameStep, 233 + 4*SlotMachineScreen.frameStep);

            BitmapFont.graphics.setColor(0x3E62);
            BitmapFont.graphics.fillRect(reelX[0] - 1*SlotMachineScreen.frameStep, GameSettings.reelTop - 1*SlotMachineScreen.frameStep,
                    385 + 2*SlotMachineScreen.frameStep, 233 + 2*SlotMachineScreen.frameStep);

            // The left panel is bottom-aligned just above the divider strip, whose height is the
            // number of divider colours.
            BitmapFont.graphics.drawImage(SlotMachineScreen.leftPanelImage, 0,
                    BitmapFont.displayHeight - GameSettings.dividerColors.length - SlotMachineScreen.leftPanelImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            GameCanvas.drawDividers();
            for (int i = 0; i < buttonBar.itemCount; i++) {
                // Simplified, slots 1 and 2 turn into the free spin counter when freeSpinMode > 0
                // and either freeSpinsRunning != 0 or (freeSpins != 0 and state == 0). Both slots
                // draw the same text at the same place.
                if ((i == 1 || i == 2) && freeSpinMode > 0
                        && !(freeSpinsRunning == 0 && (freeSpins == 0 || freeSpinsRunning != 0 || state != 0))) {
                    BitmapFont.graphics.translate(-BitmapFont.graphics.getTranslateX(),
                            -BitmapFont.graphics.getTranslateY());
                    BitmapFont.graphics.setColor(0x3C4F);
                    // The counter spans from half a column left of slot 1 across the distance from
                    // slot 1 to slot 3.
                    int x1 = GameSetup.columnOffsets[1] - ((GameSetup.columnOffsets[2] - GameSetup.columnOffsets[1]) >> 1);
                    int w = GameSetup.columnOffsets[3] - GameSetup.columnOffsets[1];
                    BitmapFont.drawString(11, "Free spins", x1 + 11, BitmapFont.displayHeight - (GameSettings.dividerColors.length >> 1),
                            Graphics.LEFT | Graphics.VCENTER);
                    BitmapFont.drawString(MenuItem.subtextFont, "" + freeSpins, x1 + w - 11, BitmapFont.displayHeight - (GameSettings.dividerColors.length >> 1),
                            Graphics.RIGHT | Graphics.VCENTER);
                } else {
                    // Other slots paint at their stored bar position through translation.
                    BitmapFont.graphics.translate(buttonBar.positions[i][0] - BitmapFont.graphics.getTranslateX(),
                            buttonBar.positions[i][1] - BitmapFont.graphics.getTranslateY());
                    buttonBar.items[i].paint();
                }
            }
        }

        // Content per state; states 0, 2 and 3 share the results panel above the reels.
        switch (state) {
            case 0:
                drawResultsPanel();
                // State 0 shows the full grid and the win cycle; the help panel is painted over
                // them while open.
                drawSymbols(5);
                cycleWins();
                if (GameSetup.showHelpPanel != 0)
                    GameSetup.drawHelpPanel();
                break;
            case 1:
                drawLoading();
                break;
            case 2:
                drawResultsPanel();
                // Every reel shows spin frames until the spin answer switches the screen to state
                // 3.
                drawSpinning(0);
                animFrame++;
                break;
            case 3:
                drawResultsPanel();
                // A stop sound plays at each multiple of 7 frames, one per reel.
                if ((animFrame % 7) == 0) {
                    try {
                        SlotMachineScreen.soundPlayer.play(1, 1);
                    } catch (Exception e) {
                    }
                }
                // j reels have stopped. animFrame 14 gives j = 3, so reels 0 to 2 show symbols
                // while 3 and 4 still spin. At animFrame 28, j reaches 5 and the spin ends.
                int j = (animFrame / 7) + 1;
                if (j < 5) {
                    drawSpinning(j);
                    drawSymbols(j);
                } else {

                    animFrame = 0;
                    // Credit and win appear only after the last reel stops, although the answer
                    // changed them earlier.
                    GameSetup.showCredit(credit);
                    winText = lastWinText;
                    // Any win starts the footer blink and a sound: sound 3 when the bonus follows,
                    // otherwise sound 2.
                    if (lineCount > 0) {
                        blinkPhase = 0;
                        if (bonusPickPending == 0) {
                            try {
                                SlotMachineScreen.soundPlayer.play(2, 1);
                            } catch (Exception e) {
                            }
                        } else {
                            try {
                                SlotMachineScreen.soundPlayer.play(3, 1);
                            } catch (Exception e) {
                            }
                        }
                        if (GameSetup.vibrateSetting == "1") {
                            try {
                                GameCanvas.display.vibrate(200);
                            } catch (Exception e) {
                            }
                        }
                    }
                    // Buttons come back only when no picks remain and no free spins are running,
                    // so a bonus or free spin series keeps them locked.
                    if (picksAllowed - pickedCount == 0 && freeSpinsRunning == 0) {
                        updateButtons();
                    }
                    // Free spins that were won but are not running yet bring back the plain spin
                    // button, enabled and focused, for the player to start them.
                    if ((freeSpinMode == 1 || freeSpinMode == 2) && freeSpinsRunning == 0) {
                        buttonBar.items[0] = spinButton;
                        buttonBar.items[0].enabled = true;
                        buttonBar.setFocus(0, true);
                    } else {
                        if (SlotMachineScreen.autoSpinsLeft == 0) {
                            buttonBar.items[0] = spinButton;
                        }
                    }
                    // Back to state 0, with the full grid drawn in this same frame; updateAutoSpin
                    // then re-checks the bet options.
                    state = 0;
                    drawSymbols(5);
                    updateAutoSpin();
                }
                animFrame++;
                break;
            // Bonus pick screen: the grid, a marker on the focused cell, the caption and the two
            // soft arrows.
            case 4:
                BitmapFont.graphics.translate(-BitmapFont.graphics.getTranslateX(),
                        -BitmapFont.graphics.getTranslateY());
                BitmapFont.graphics.setClip(0, 0, BitmapFont.displayWidth,
                        BitmapFont.displayHeight);
                pickGrid.paint();

                ImageButton.drawSelectionMarker((ImageButton) pickGrid.items[pickGrid.focusIndex]);

                // A disabled left arrow means a pick answer is awaited. The loading bar shows
                // until onResult enables the arrow again.
                if(pickGrid.leftArrow.enabled)
                {


                    // The spaces in the caption leave a gap where the number of picks left is
                    // drawn at x 232. Both wordings are positioned by the plural width, so they
                    // line up.
                    if (picksAllowed - pickedCount > 0) {
                        BitmapFont.drawString(SlotMachineScreen.titleFont, ((picksAllowed - pickedCount == 1)) ? "SELECT     OBJECT" : "SELECT     OBJECTS", (BitmapFont.displayWidth >> 1) - (BitmapFont.stringWidth("SELECT     OBJECTS", SlotMachineScreen.titleFont) >> 1), 43, Graphics.TOP | Graphics.LEFT);
                        BitmapFont.drawString(MenuItem.subtextFont, "" + (picksAllowed - pickedCount), 232, 43, Graphics.TOP | Graphics.HCENTER);
                    } else {
                        // Displays narrower than 176 px get the shorter caption, left aligned.
                        if (BitmapFont.displayWidth < 176) {
                            BitmapFont.drawString(SlotMachineScreen.titleFont,
                                    "TOTAL WIN", 182, 43,
                                    Graphics.TOP | Graphics.LEFT);
                        } else {
                            BitmapFont.drawString(SlotMachineScreen.titleFont,
                                    "TOTAL BONUS WIN", 182, 43,
                                    Graphics.TOP | Graphics.HCENTER);
                        }
                        BitmapFont.drawString(MenuItem.subtextFont, winText, 346, 43,
                                Graphics.TOP | Graphics.HCENTER);
                    }
                }
                else
                {
                    drawLoadingBar();
                }


                if (pickGrid.rightArrow != null) {
                    BitmapFont.graphics.translate(GameSetup.columnOffsets[3] - BitmapFont.graphics.getTranslateX(),
                            299 - BitmapFont.graphics.getTranslateY());
                    pickGrid.rightArrow.paint();
                }
                // && binds before ||. The left arrow paints when it exists on non-isBlackBerry
                // devices, or on isBlackBerry devices without a pointer once no picks are left.
                if ((pickGrid.leftArrow != null && !GameCanvas.isBlackBerry) || (GameCanvas.isBlackBerry && !GameCanvas.pointerEnabled) && picksAllowed - pickedCount == 0) {
                    BitmapFont.graphics.translate(GameSetup.columnOffsets[0] - BitmapFont.graphics.getTranslateX(),
                            299 - BitmapFont.graphics.getTranslateY());
                    pickGrid.leftArrow.paint();
                }
                break;
        }

        // While the markers slide, every bet line is drawn plain. Then a marker pair for each
        // payline 0 to 14 is drawn at both ends of the reel area.
        if (!lineMarkerAnimation.isFinished()) {
            lineMarkerAnimation.step();
            for (int i = 0; i < betLines; i++) {
                drawWinLine(i, false);
            }
            for (int i = 0; i < 15; i++) {
                // d grows from -cycleLength as the animation advances. It moves the left marker
                // right and the right marker left from x 431, the reel area's right edge (46 +
                // 385).
                int d = -cycleLength + lineMarkerAnimation.value();
                int[] rect = GameCanvas.getClipRect();
                // Clipping to the reel area makes markers appear only as they slide in; the
                // previous clip is restored after each pair.
                BitmapFont.graphics.setClip(46, GameSettings.reelTop, 385, 233);
                int x1 = reelX[0] + d;
                int x2 = 431 - d;
                int y1 = lineCoords[i][1] - 2;
                int y2 = lineCoords[i][lineCoords[i].length - 1] - 2;

                // Markers of lines beyond betLines are grey.
                int c = (i < betLines) ? Die.paylineColors[i] : 0x7F7F7F;
                BitmapFont.graphics.setColor(c);
                BitmapFont.graphics.fillRect(x1, y1, 4, 9);
                BitmapFont.graphics.fillRect(x1 + 4, y1 + 1, lineWidth, 7);
                BitmapFont.graphics.fillRect(x2 - 4, y2, 4, 9);
                BitmapFont.graphics.fillRect(x2 - 4 - lineWidth, y2 + 1, lineWidth, 7);
                GameCanvas.setClipRect(rect);
            }
        }
        if (lineMarkerAnimation.isFinished() && lineMarkerAnimation.getState() == 1) {
            lineMarkerAnimation.setDirection(-1);
        }
    }

    /** Loading animation */
    private static void drawLoading() {
        BitmapFont.graphics.translate(-BitmapFont.graphics.getTranslateX(),
                -BitmapFont.graphics.getTranslateY());
        BitmapFont.graphics.setClip(0, 0, BitmapFont.displayWidth,
                BitmapFont.displayHeight);
        BitmapFont.graphics.setColor(0x3C4F);
        BitmapFont.graphics.fillRect(reelX[0], GameSettings.reelTop,
                385, 233);

        BitmapFont.drawString(SlotMachineScreen.titleFont, "LOADING",
                BitmapFont.displayWidth >> 1, 70, Graphics.HCENTER | Graphics.VCENTER);
        // Draws up to 19 yellow squares, 15 px apart. The post-increment compare resets the count
        // to 0 on the frame that draws 19, so the row restarts.
        for (int i = 0; i < loadingStep; i++) {
            BitmapFont.graphics.setColor(0xFFFF00);
            BitmapFont.graphics.fillRect(i * 15 + 100, 120, 9, 9);
        }
        if (loadingStep++ >= 19)
            loadingStep = 0;
    }

    // Highlights the winning lines in turn, then auto-spins or moves to the bonus.
    private static void cycleWins() {
        // tick reaching frameLength means one full pass of the current win animation is done.
        if (tick >= frameLength) {
            tick = 0;
            // When a bonus has been won, only one pass of the bonus line is shown before the pick
            // grid opens, and any running free spins are dropped.
            if (bonusPickPending > 0) {
                freeSpinsRunning = 0;
                state = 4;
                bonusPickPending = 0;
                return;
            }
            // A pass in all-lines mode only leaves that mode; otherwise the cycle moves to the
            // next row.
            if (showAllWins) {
                showAllWins = false;
            } else
                shownWin++;
        }
        // After the last row the cycle restarts, in all-lines mode unless the only row is a
        // scatter win.
        if (shownWin >= lineCount) {
            shownWin = 0;
            if (lineCount == 1 && lineIds[0]== -1)
                showAllWins = false;
            else
                showAllWins = true;
            // While free spins run, the next one is fired here as long as any remain. At 0 the
            // series ends and the buttons return with spin focused.
            if (freeSpinsRunning > 0) {
                if (freeSpins > 0) {
                    buttonBar.items[0].action.execute();
                    return;
                } else {
                    freeSpinsRunning = 0;
                    updateButtons();
                    buttonBar.items[0].enabled = true;
                    buttonBar.setFocus(0, true);
                }
            } else {
                // The next auto spin fires only when autoSpin is set, spins are left and no free
                // spin mode is active.
                if (SlotMachineScreen.autoSpinsLeft > 0 && autoSpin && freeSpinMode == 0) {
                    buttonBar.items[0].action.execute();
                    return;
                }
            }
        }
        if (lineCount > 0) {
            // The bonus row is the first row whose payline starts on symbol 1. Only that row is
            // animated; if none is found, nothing is drawn.
            if (bonusPickPending > 0) {
                int rl = -1;

                for (int i = 0; i < lineCount; i++) {
                    if (lineIds[i] >= 0 && symbolIds[Die.paylineCells[lineIds[i]][0]] == 1) {
                        rl = i;
                        break;
                    }
                }
                if (rl != -1)
                    drawWinStep(rl);
            } else {
                if (showAllWins) {
                    for (int i = 0; i < lineCount; i++) {
                        if (lineIds[i] != -1)
                            drawWinLine(lineIds[i], false);
                    }
                } else {
                    drawWinStep(shownWin);
                }
            }
        }
        // Advances once per frame painted in state 0.
        tick++;
    }

    // The number of auto-spins chosen in SlotMachineScreen.expertModeMenu: 0, 5 or 10.
    private static int selectedAutoSpins() {
        int idx = SlotMachineScreen.expertModeMenu.focusIndex;
        if (idx == 2)
            return 5;
        if (idx == 3)
            return 10;
        return 0;
    }

    // Shows the plain spin button, or the auto-spin button captioned X<n>.
    private static void updateSpinButton() {
        // autoSpinsLeft is reset to the menu choice each time, which discards any count left from
        // a running series.
        SlotMachineScreen.autoSpinsLeft = selectedAutoSpins();
        if (SlotMachineScreen.autoSpinsLeft == 0) {
            buttonBar.items[0] = spinButton;
        } else {
            buttonBar.items[0] = autoSpinButton;
            autoSpinButton.text = "X" + SlotMachineScreen.autoSpinsLeft;
        }
        buttonBar.items[0].enabled = true;
        // Clearing autoSpin stops cycleWins from starting the next spin on its own.
        autoSpin = false;
    }

    // When a sound ends while a win without a line is shown,
    // plays sound 4 once.
    public final void playerUpdate(Player player, String event, Object eventData) {
        // Plays only in state 0 while the win row on show is a scatter row (id -1). The flag
        // limits it to one play until clearScatterSoundPlayed.
        if (event == PlayerListener.END_OF_MEDIA && state == 0 &&
                lineIds[shownWin] == -1 && !scatterSoundPlayed) {
            try {
                SlotMachineScreen.soundPlayer.play(4, 1);
                scatterSoundPlayed = true;
            } catch (Exception e) {
            }
        }
    }

    // Draws one step of the win animation of result row win.
    private static void drawWinStep(int win) {
        // The frame table depends on the row kind: scatter rows, lines starting on bonus symbol 1,
        // and other lines. An entry of 0 draws nothing, and n > 0 draws frame n - 1.
        int[] steps = GameSettings.lineWinFrames;
        if (lineIds[win] == -1)
            steps = GameSettings.scatterWinFrames;
        else if (symbolIds[Die.paylineCells[lineIds[win]][0]] == 1)
            steps = GameSettings.bonusWinFrames;

        // tick may still count from a longer table; wrapping it keeps steps[tick] in range.
        if (tick >= steps.length)
            tick = 0;

        // cycleWins advances after exactly one pass through the chosen table.
        frameLength = steps.length;
        if (lineIds[win] != -1) {
            drawWinLine(lineIds[win], true);
        }
        for (int i = 0; i < 5; i++) {
            // Scatter entries are mapped through Die.cellOrder to a row-major cell. The first -1
            // ends drawing for the whole row, including later cells.
            if (lineIds[win] == -1) {
                if (lineSymbols[win][i] == -1) {
                    return;
                } else {
                    if (steps[tick] > 0) {
                        int p = Die.cellOrder[lineSymbols[win][i]];
                        BitmapFont.drawChar(19, steps[tick] - 1, reelX[p % 5], reelY[p / 5],
                                Graphics.TOP | Graphics.LEFT);
                    }
                }
            } else if (lineSymbols[win][i] != -1) {
                // On line rows, wild cells (0) get a sheet 20 overlay frame, and bonus cells (1)
                // are redrawn with a sheet 21 frame on top. Other cells, and any cell during a
                // blank frame, show the plain symbol.
                int pos = Die.paylineCells[lineIds[win]][i];
                if (symbolIds[pos] == 0 && steps[tick] > 0) {
                    BitmapFont.drawChar(20, steps[tick] - 1, reelX[pos % 5], reelY[pos / 5],
                            Graphics.TOP | Graphics.LEFT);
                } else if (symbolIds[pos] == 1 && steps[tick] > 0) {
                    BitmapFont.drawChar(18, symbolIds[pos], reelX[pos % 5], reelY[pos / 5],
                            Graphics.TOP | Graphics.LEFT);
                    BitmapFont.drawChar(21, steps[tick] - 1, reelX[pos % 5], reelY[pos / 5],
                            Graphics.TOP | Graphics.LEFT);
                } else
                    BitmapFont.drawChar(18, symbolIds[pos], reelX[pos % 5], reelY[pos / 5],
                            Graphics.TOP | Graphics.LEFT);

                // The box takes the line's colour, turning black when tick % 4 is 2 or 3, in step
                // with the line's blink.
                int c = Die.paylineColors[lineIds[win]];
                if ((tick % 4) > 1)
                    c = 0x000000;
                BitmapFont.graphics.setColor(c);
                // Five nested outlines, from 1 px inside to 3 px outside the cell, make a 5 px
                // thick box.
                for (int j = -1; j < 4; j++) {
                    BitmapFont.graphics.drawRect(reelX[pos % 5] - j, reelY[pos / 5] - j, cellSize + (j << 1) - 1, cellSize + (j << 1) - 1);

                }

            }
        }
    }

    /** Draws a winning line; with blink it flashes black. */
    private static void drawWinLine(int line, boolean blink) {
        // Each consecutive pair of vertices is a segment. Flat segments are drawn as 5 stacked
        // one-pixel lines, sloped ones as 7.
        int[] points = lineCoords[line];
        // Records whether the previous segment was flat. A sloped segment after a flat one shifts
        // the start of its two extra lines.
        boolean horizontal = true;
        int color = Die.paylineColors[line];
        if (blink && ((tick % 4) > 1))
            color = 0x000000;
        // j steps over vertices two values at a time, stopping while j + 3 is still inside the
        // array.
        for (int j = 0; j < points.length - 3; j += 2) {
            int length = 5;
            boolean hori = true;
            if (points[j + 1] != points[j + 3]) {
                hori = false;
                length = 7;
            }
            int k1 = 0;
            int t1 = 0;
            int k2 = 0;
            int t2 = 0;
            // k1 and t1 shift the start, and k2 and t2 the end, of the extra lines i = 5 and 6 by
            // 1 and 2 px. This fills the corner where a sloped segment meets a flat neighbour; the
            // sign depends on whether the segment rises or falls.
            if (hori == false) {
                if (horizontal) {
                    if (points[j + 1] > points[j + 3]) {
                        k1 = 1;
                        t1 = -1;
                    } else {
                        k1 = -1;
                        t1 = -1;
                    }
                }
                // Tests whether the segment after this one is flat.
                if (points.length > (j + 3) && points[j + 3] == points[j + 5]) {
                    if (points[j + 1] < points[j + 3]) {
                        k2 = -1;
                        t2 = -1;
                    } else {
                        k2 = 1;
                        t2 = -1;
                    }
                }
            }
            for (int i = 0; i < length; i++) {
                BitmapFont.graphics.setColor(color);
                if (i >= 5) {
                    int k = i - 5 + 1;
                    BitmapFont.graphics.drawLine(points[j] + (k * k1), points[j + 1] + i + (k * t1), points[j + 2] + (k * k2),
                            points[j + 3] + i + (k * t2));
                } else
                    BitmapFont.graphics.drawLine(points[j], points[j + 1] + i, points[j + 2], points[j + 3]
                            + i);
            }
            // Passes this segment's kind on to the next one.
            if (length == 5)
                horizontal = true;
            else
                horizontal = false;
        }
    }

    // Draws the symbols of the first col reels (3 rows).
    private static void drawSymbols(int col) {
        BitmapFont.graphics.translate(-BitmapFont.graphics.getTranslateX(),
                -BitmapFont.graphics.getTranslateY());
        // The cell index reel + row * 5 matches the symbolIds layout.
        for (int i = 0; i < col; i++) {
            for (int j = 0; j < 3; j++) {
                int p = i + (j * 5);
                BitmapFont.drawChar(18, symbolIds[p], reelX[i], reelY[j],
                        Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    // Draws the spin frames of the reels from reel start on.
    private static void drawSpinning(int start) {
        BitmapFont.graphics.translate(-BitmapFont.graphics.getTranslateX(),
                -BitmapFont.graphics.getTranslateY());
        for (int i = start; i < 5; i++) {
            // Sheet 16 holds 3 spin frames. Adding the reel index makes neighbouring reels show
            // different frames in the same frame.
            BitmapFont.drawChar(16, ((animFrame + i) % 3), reelX[i], GameSettings.reelTop,
                    Graphics.TOP | Graphics.LEFT);
        }
    }

    // Draws the panel with the bets and the win.
    private static void drawResultsPanel() {
        BitmapFont.graphics.translate(-BitmapFont.graphics.getTranslateX(),
                -BitmapFont.graphics.getTranslateY());
        BitmapFont.graphics.setClip(0, 0, BitmapFont.displayWidth,
                BitmapFont.displayHeight);
        // Tour text, gated by timer slot 0, the default slot and slot 1.
        GameSetup.drawTourText(timers.tryAcquire(0), timers.tryAcquireDefault(), timers.tryAcquire(1));
        BitmapFont.drawString(SlotMachineScreen.headerFont, betLinesText, 56, GameSettings.infoRowY,
                Graphics.LEFT | Graphics.VCENTER);

        BitmapFont.drawString(SlotMachineScreen.headerFont, multiplierText, 137, GameSettings.infoRowY,
                Graphics.LEFT | Graphics.VCENTER);

        BitmapFont.drawString(SlotMachineScreen.headerFont, BitmapFont.padDecimals(totalBetText), 192, GameSettings.infoRowY,
                Graphics.LEFT | Graphics.VCENTER);





        // The footer blinks only outside running free spins, in modes 0 and 3.
        if ((freeSpinMode == 0 || freeSpinMode == 3) && blinkPhase < 50) {
            if ((blinkPhase % 2) == 0) {
                BitmapFont.graphics.drawImage(SlotMachineScreen.footerImage, 370,
                        252, Graphics.TOP | Graphics.LEFT);
            }
            blinkPhase++;
        }
        if (winText.length() > 0) {
            // Cuts the text to 6 characters and drops a trailing dot left by the cut. "1234.50"
            // becomes "1234.5", while "12345.60" becomes "12345." and then "12345".
            String disp = BitmapFont.padDecimals(winText);
            if (disp.length() > 6)
                disp = disp.substring(0, 6);
            if (disp.indexOf(".") == disp.length() - 1)
                disp = disp.substring(0, disp.indexOf("."));
            BitmapFont.drawString(SlotMachineScreen.headerFont, disp,
                    434, GameSettings.infoRowY,
                    Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /** Applies the bets changed in the menus, and asks for a refresh when first shown. */
    public final void enter() {
        // Takes the menu choices: lines and coins bet as whole numbers (parseCents / 100), coin
        // value as the raw parseCents value. For example, 15 lines, 2 coins and value 5 give
        // formatCents(150).
        if (GameSetup.betsChanged) {
            betLines = BitmapFont.parseCents(SlotMachineScreen.linesButton.subtext) / 100;
            multiplier = BitmapFont.parseCents(SlotMachineScreen.coinsBetButton.subtext) / 100;
            coinValue = BitmapFont.parseCents(SlotMachineScreen.coinValueButton.subtext);
            multiplierText = "" + multiplier;
            betLinesText = "" + betLines;
            totalBetText = BitmapFont.formatCents(betLines * multiplier * coinValue);
            // Slot 0 shows the auto spin caption only when no free spins are left.
            if (SlotMachineScreen.autoSpinsLeft == 0) {
                buttonBar.items[0] = spinButton;
            } else if (freeSpins == 0) {
                buttonBar.items[0] = autoSpinButton;
                autoSpinButton.text = "X" + SlotMachineScreen.autoSpinsLeft;
            }
            GameSetup.betsChanged = false;
        }
        // The request queue is switched to offline on every entry.
        RequestQueue.offline = true;
        // A refresh is sent only on first entry, while loadingProgress is 0; later entries just
        // restore the buttons. Outside state 0 nothing happens here.
        if (state == 0) {
            if (SlotMachineScreen.loadingProgress == 0)
                sendRequest("refresh");
            else
                updateButtons();
        }
        SlotGame.mainMenuTable.items[0].labelIndex = 17;
        GameCanvas.setFrameDelay(50);
    }

    public final void pointerDown(int x, int y) {
        // Pointer input is ignored on legacyKeys devices shorter than 200 px.
        if (GameCanvas.legacyKeys && GameCanvas.instance.getHeight() < 200)
            return;
        if (state == 4) {
            int tmp;
            // A hit on a pick cell acts as a key press; otherwise the soft arrows are hit-tested.
            if ((tmp = pickGrid.pointerEvent(x, y, 1)) > -1) {
                onItemPressed(pickGrid, tmp);
                return;
            }

            // Arrow size comes from sheet 6, four frames wide. The point is moved by half a button
            // before the box test at column offset 0 or 3 and y 299, and only enabled arrows
            // react.
            int width = BitmapFont.sheets[6].getWidth() / 4;
            int height = BitmapFont.sheets[6].getHeight();
            int cx = x + (width >> 1);
            int cy = y + (height >> 1);
            if (cx >= GameSetup.columnOffsets[0] && cy >= 299
                    && cx <= GameSetup.columnOffsets[0] + width
                    && cy <= 299 + height && isButtonEnabled(pickGrid.leftArrow))
                keyDown(GameCanvas.SOFT1);
            else if (cx >= GameSetup.columnOffsets[3] && cy >= 299
                    && cx <= GameSetup.columnOffsets[3] + width
                    && cy <= 299 + height && isButtonEnabled(pickGrid.rightArrow))
                keyDown(GameCanvas.SOFT2);
        } else {
            int tmp;
            // On the main screen a hit on a button focuses it and acts as OK.
            if ((tmp = buttonBar.pointerEvent(x, y, 1)) > -1) {
                onItemPressed(buttonBar, tmp);
                return;
            }
        }
    }

    private static boolean isButtonEnabled(ButtonSet button) {
        return (button != null && button.enabled);
    }

    /**
     * Mirrors pointerDown with key releases, which is where actions actually run.
     */
    public final void pointerUp(int x, int y) {
        if (GameCanvas.legacyKeys && GameCanvas.instance.getHeight() < 200)
            return;
        if (state == 4) {
            if (pickGrid.pointerEvent(x, y, 2) > -1) {
                onItemReleased(pickGrid);
                return;
            }
            int width = BitmapFont.sheets[6].getWidth() / 4;
            int height = BitmapFont.sheets[6].getHeight();
            int cx = x + (width >> 1);
            int cy = y + (height >> 1);
            if (cx >= GameSetup.columnOffsets[0] && cy >= 299 && cx <= GameSetup.columnOffsets[0] + width && cy <= 299 + height
                    && isButtonEnabled(pickGrid.leftArrow))
                keyUp(GameCanvas.SOFT1);
            else if (cx >= GameSetup.columnOffsets[3] && cy >= 299 && cx <= GameSetup.columnOffsets[3] + width
                    && cy <= 299 + height && isButtonEnabled(pickGrid.rightArrow))
                keyUp(GameCanvas.SOFT2);
        } else {
            if (buttonBar.pointerEvent(x, y, 2) > -1) {
                onItemReleased(buttonBar);
                return;
            }
        }
    }

    // A pointer press on a list item: focuses it and acts as a key press
    // (the left soft key for the bonus pick, OK for the main list).
    private void onItemPressed(ScrollList list, int index) {
        list.setFocus(index, true);
        if (list == pickGrid)
            keyDown(GameCanvas.SOFT1);
        else
            keyDown(GameCanvas.OK);
    }

    // A pointer release over a list item: acts as a key release
    // (the left soft key for the bonus pick, focusing it again, OK for the main list).
    private void onItemReleased(ScrollList list) {
        if (list == pickGrid) {
            keyUp(GameCanvas.SOFT1);
            list.setFocus(list.focusIndex, false);
        } else {
            keyUp(GameCanvas.OK);
        }
    }

    // Called on every key press: in the bonus pick it marks the pressed arrows,
    // otherwise it passes the code to handleKeyAction.
    public final void keyDown(int keyCode) {
        // While the help panel is open, presses are ignored; the matching release in keyUp closes
        // the panel.
        if (GameSetup.showHelpPanel != 0)
            return;

        if (state == 4) {
            if (keyCode == GameCanvas.KEY_NUM1 || keyCode == GameCanvas.SOFT1 || keyCode == GameCanvas.OK) {
                // On isBlackBerry devices without a pointer, OK presses whichever control the grid
                // mode selects: the left arrow in modes 0 and 1, the right arrow in mode 2.
                if (GameCanvas.isBlackBerry && !GameCanvas.pointerEnabled && keyCode == GameCanvas.OK) {
                    if ((pickGrid.mode == 0 || pickGrid.mode == 1) && pickGrid.leftArrow.enabled)
                        pickGrid.leftArrow.pressed = true;
                    if (pickGrid.mode == 2 && pickGrid.rightArrow.action != null)
                        pickGrid.rightArrow.pressed = true;
                }
                else if (pickGrid.leftArrow.enabled) {
                    pickGrid.leftArrow.pressed = true;
                }
            } else if (keyCode == GameCanvas.SOFT2) {
                pickGrid.rightArrow.pressed = true;
            }
        } else {
            // Free spins count as active when freeSpins != 0 and freeSpinMode > 0.
            handleKeyAction(keyCode, !(freeSpins == 0 || freeSpinMode <= 0));
        }
    }

    // Key-down handler of the slot's main button list:
    // moves the focus and highlights the chosen item.
    private static void handleKeyAction(int keyCode, boolean freeSpinsActive) {
        // Presses only move focus and highlight a slot; the action runs on release in keyUp.
        if (keyCode == GameCanvas.OK) {
            // During free spins, slots 1 and 2 cannot be highlighted, and keys 2 and 3 do nothing.
            if (buttonBar.items[buttonBar.focusIndex].enabled
                    && (!freeSpinsActive || (buttonBar.focusIndex != 1 && buttonBar.focusIndex != 2))) {
                buttonBar.setHighlighted(true);
            }
        } else if (keyCode == GameCanvas.SOFT2) {
            buttonBar.setFocus(3, true);
            buttonBar.setHighlighted(true);
        } else if (freeSpinsActive && keyCode == GameCanvas.KEY_NUM2) {
        } else if (freeSpinsActive && keyCode == GameCanvas.KEY_NUM3) {
        } else if (keyCode == GameCanvas.KEY_NUM1 || keyCode == GameCanvas.SOFT1) {
            if (buttonBar.items[0].enabled) {
                buttonBar.setFocus(0, true);
                buttonBar.setHighlighted(true);
            }
        } else if (!freeSpinsActive && keyCode == GameCanvas.KEY_NUM2) {
            if (buttonBar.items[1].enabled) {
                buttonBar.setFocus(1, true);
                buttonBar.setHighlighted(true);
            }
        } else if (!freeSpinsActive && keyCode == GameCanvas.KEY_NUM3) {
            if (buttonBar.items[2].enabled) {
                buttonBar.setFocus(2, true);
                buttonBar.setHighlighted(true);
            }
        }
    }

    // Key release (main list / bonus pick / help).
    public final void keyUp(int keyCode) {
        // Any release while help is showing only closes the panel.
        if (GameSetup.showHelpPanel != 0) {
            GameSetup.showHelpPanel = 0;
            return;
        }

        if (state == 4) {
            // The right soft key always leaves through the right arrow's action, even while a pick
            // answer is awaited.
            if (keyCode == GameCanvas.SOFT2) {
                pickGrid.rightArrow.pressed = false;
                pickGrid.rightArrow.action.execute();
                return;
            }
            // All other keys act only while the left arrow is enabled, that is while no pick
            // answer is pending.
            if (pickGrid.leftArrow.enabled) {
                if (keyCode == GameCanvas.LEFT) {
                    // On isBlackBerry devices without a pointer, pickGrid.mode chooses the target:
                    // 1 navigates the grid and 2 is the right arrow. Left from mode 2 enters the
                    // grid if cell 0 is enabled, otherwise it goes to mode 0.
                    if (GameCanvas.isBlackBerry && !GameCanvas.pointerEnabled) {
                        if (pickGrid.mode == 1)
                            pickGrid.navigate(pickGrid.items[pickGrid.focusIndex].leftStep);
                        else if (pickGrid.mode == 2) {
                            if (pickGrid.items[0].enabled)
                                pickGrid.setMode(1);
                            else
                                pickGrid.setMode(0);
                        }
                    } else
                        pickGrid.navigate(pickGrid.items[pickGrid.focusIndex].leftStep);
                } else if (keyCode == GameCanvas.RIGHT) {
                    if (GameCanvas.isBlackBerry && !GameCanvas.pointerEnabled) {
                        // Right from mode 0 enters the grid if cell 0 is enabled, otherwise it
                        // jumps to mode 2.
                        if (pickGrid.mode == 0) {
                            if (pickGrid.items[0].enabled)
                                pickGrid.setMode(1);
                            else
                                pickGrid.setMode(2);
                        } else if (pickGrid.mode == 1)
                            pickGrid.navigate(pickGrid.items[pickGrid.focusIndex].rightStep);
                    } else
                        pickGrid.navigate(pickGrid.items[pickGrid.focusIndex].rightStep);
                } else if (keyCode == GameCanvas.UP) {
                    if (GameCanvas.isBlackBerry && !GameCanvas.pointerEnabled) {
                        // Up from mode 0 or 2 returns to the grid without moving the focus.
                        if (pickGrid.mode == 0 || pickGrid.mode == 2) {
                            pickGrid.setMode(1);
                            return;
                        }
                        pickGrid.navigate(pickGrid.items[pickGrid.focusIndex].upStep);
                    } else
                        pickGrid.navigate(pickGrid.items[pickGrid.focusIndex].upStep);
                } else if (keyCode == GameCanvas.DOWN) {
                    if (GameCanvas.isBlackBerry && !GameCanvas.pointerEnabled) {
                        // Down from the bottom row (cells 8 to 11) moves to mode 2 instead of
                        // wrapping to the top row.
                        if (pickGrid.focusIndex >= 8 && pickGrid.focusIndex <= 11) {
                            pickGrid.setMode(2);
                            return;
                        }
                        pickGrid.navigate(pickGrid.items[pickGrid.focusIndex].downStep);
                    } else
                        pickGrid.navigate(pickGrid.items[pickGrid.focusIndex].downStep);
                } else if (keyCode == GameCanvas.OK)
                {
                    // On other devices, OK picks the focused cell.
                    if (!GameCanvas.isBlackBerry) {
                        pickGrid.leftArrow.pressed = false;
                        pickGrid.items[pickGrid.focusIndex].action.execute();
                    }
                    // Without a pointer, OK acts on the area of the current mode: a cell, the
                    // right arrow, or the focused cell's action with the left arrow's action as
                    // fallback.
                    if (GameCanvas.isBlackBerry && !GameCanvas.pointerEnabled) {
                        if (pickGrid.mode == 1) {
                            pickGrid.leftArrow.pressed = false;
                            pickGrid.items[pickGrid.focusIndex].action.execute();
                        } else if (pickGrid.mode == 2 && pickGrid.rightArrow != null && pickGrid.rightArrow.action != null) {
                            pickGrid.rightArrow.pressed = false;
                            pickGrid.rightArrow.action.execute();
                        } else if (pickGrid.mode == 0 && pickGrid.leftArrow != null) {
                            pickGrid.leftArrow.pressed = false;
                            if (pickGrid.items[pickGrid.focusIndex].action != null)
                                pickGrid.items[pickGrid.focusIndex].action.execute();
                            else if (pickGrid.leftArrow != null && pickGrid.leftArrow.action != null)
                                pickGrid.leftArrow.action.execute();
                        }
                    }
                }
                else if (keyCode == GameCanvas.KEY_NUM1 || keyCode == GameCanvas.SOFT1){
                    // Key 1 or the left soft key runs the left arrow's pick action.
                    pickGrid.leftArrow.pressed = false;
                    pickGrid.leftArrow.action.execute();
                }

            }
        } else {
            // During free spins only spin (slot 0) and back (slot 3) are usable. Left and right
            // toggle between them, and other keys re-focus the current one.
            boolean freeSpinsActive = !(freeSpins == 0 || freeSpinMode <= 0);
            if (freeSpinsActive) {
                buttonBar.setHighlighted(false);
                if (keyCode == GameCanvas.LEFT || keyCode == GameCanvas.RIGHT) {
                    if (buttonBar.focusIndex == 0)
                        buttonBar.setFocus(3, true);
                    else
                        buttonBar.setFocus(0, true);
                } else if (keyCode == GameCanvas.OK) {
                    if (buttonBar.items[buttonBar.focusIndex].enabled && (buttonBar.focusIndex == 0 || buttonBar.focusIndex == 3))
                        buttonBar.items[buttonBar.focusIndex].action.execute();
                } else if (keyCode == GameCanvas.SOFT2) {
                    buttonBar.items[3].action.execute();
                } else if (keyCode == GameCanvas.KEY_NUM1 || keyCode == GameCanvas.SOFT1) {
                    if (buttonBar.items[0].enabled)
                        buttonBar.items[0].action.execute();
                } else
                    buttonBar.setFocus(buttonBar.focusIndex, true);
            } else {
                // In normal play, left and right step along the bar and OK runs the focused slot.
                // SOFT2 runs back, and keys 1 to 3 run slots 0 to 2 when enabled.
                buttonBar.setHighlighted(false);
                if (keyCode == GameCanvas.LEFT)
                    buttonBar.navigate(-1);
                else if (keyCode == GameCanvas.RIGHT)
                    buttonBar.navigate(1);
                else if (keyCode == GameCanvas.UP) {
                } else if (keyCode == GameCanvas.DOWN) {
                } else if (keyCode == GameCanvas.OK) {
                    if (buttonBar.items[buttonBar.focusIndex].enabled)
                        buttonBar.items[buttonBar.focusIndex].action.execute();
                } else if (keyCode == GameCanvas.SOFT2) {
                    buttonBar.items[3].action.execute();
                } else if (keyCode == GameCanvas.KEY_NUM1 || keyCode == GameCanvas.SOFT1) {
                    if (buttonBar.items[0].enabled)
                        buttonBar.items[0].action.execute();
                } else if (keyCode == GameCanvas.KEY_NUM2) {
                    if (buttonBar.items[1].enabled)
                        buttonBar.items[1].action.execute();
                } else if (keyCode == GameCanvas.KEY_NUM3){
                    if (buttonBar.items[2].enabled)
                        buttonBar.items[2].action.execute();
                }
            }


        }
    }

    /**
     * Returns to the main menu, shows this screen index again, and resets the balance to the start
     * credit and the screen to state 0.
     */
    public static void stopGame() {
        SlotGame.backToMainMenu.execute();
        GameCanvas.setScreen(GameSetup.slotScreenIndex);
        GameSetup.showCredit(credit = GameSetup.startCredit);
        state = 0;
    }

    // Builds the request address for the game's server and queues it
    // on `RequestQueue`; if queueing fails the screen goes back to state 0.
    public final void sendRequest(String param) {
        // The address is GameSetup.infoText plus a fixed page name, then `~`-separated fields
        // ending with param and a trailing `~`.
        String params = GameSetup.infoText + "mermaidmillions" + ".aspx?"
                + "spin6~" + GameSetup.helpText
                + "~" + GameSetup.statusMessage + "~" + param + "~";
        // A refresh shows the loading state, disables the three play buttons and stops the footer
        // blink. It also clears any pending free spin run and bonus switch.
        if (param.startsWith("refresh")) {
            state = 1;
            freeSpinsRunning = 0;
            bonusPickPending = 0;
            buttonBar.items[1].enabled = false;
            buttonBar.items[2].enabled = false;
            buttonBar.items[0].enabled = false;
            blinkPhase = 50;
        } else if (param.startsWith("spin") || param.startsWith("freespin")) {
            state = 2;
        }
        // The answer comes back through onResult, or onError, on this object.
        try {
            RequestQueue.instance.enqueue(params, this);
        } catch (Exception e) {
            e.printStackTrace();
            state = 0;
        }
    }

    public final void onResult(String s) {
        // The answer is a `~`-separated list read in order, so each branch must consume fields in
        // exactly the order the sender writes them. buildSpinResponse produces the same layouts.
        TokenReader reader = new TokenReader(s);
        String resultCode = reader.nextValue();
        if ("refresh-ok".equals(resultCode)) {
            // refresh-ok holds, in order: coin count and coins, credit, last win, multiplier, coin
            // value, lines - 1, bonus flag, 15 symbols, win rows, an optional pick block, game
            // mode, and free spins for modes 1 and 2.
            int betCount = Integer.parseInt(reader.nextValue());
            bets = new int[betCount];
            for (int i = 0; i < betCount; i++) {
                bets[i] = Integer.parseInt(reader.nextValue());
            }
            GameSetup.showCredit(credit = Integer.parseInt(reader.nextValue()));
            winText = lastWinText = BitmapFont.formatCentsOrBlank(Integer.parseInt(reader.nextValue()));
            multiplier = Integer.parseInt(reader.nextValue());
            coinValue = Integer.parseInt(reader.nextValue());
            // Lines are sent minus one, so 14 means 15.
            betLines = Integer.parseInt(reader.nextValue()) + 1;
            multiplierText = "" + multiplier;
            betLinesText = "" + betLines;
            totalBetText = BitmapFont.formatCents(betLines * multiplier * coinValue);
            SlotMachineScreen.updateCoinValueMenu(false);
            applyBets();

            bonusFlag = Integer.parseInt(reader.nextValue());
            // Pick and free spin counters start from zero and are filled only when their blocks
            // are present.
            picksAllowed = 0;
            pickedCount = 0;
            freeSpins = 0;
            for (int i = 0; i < 15; i++) {
                symbolIds[i] = Integer.parseInt(reader.nextValue());
            }
            lineCount = Integer.parseInt(reader.nextValue());
            resetLines();
            // Each win row is a payline index followed by five cell entries.
            for (int i = 0; i < lineCount; i++) {
                lineIds[i] = Integer.parseInt(reader.nextValue());
                for (int j = 0; j < 5; j++)
                    lineSymbols[i][j] = Integer.parseInt(reader.nextValue());
            }
            if (bonusFlag != 0) {
                GameSetup.showHelpPanel = 0;
                // In the pick block, a -1 marker means no picks yet, and only picksAllowed
                // follows. Otherwise it carries the bonus win, picksAllowed, pickedCount and one
                // (cell, value) pair per pick.
                if (Integer.parseInt(reader.nextValue()) == -1) {
                    picksAllowed = Integer.parseInt(reader.nextValue());
                    resetPickGrid();
                } else {
                    winText = lastWinText = BitmapFont.formatCentsOrBlank(Integer.parseInt(reader.nextValue()));
                    picksAllowed = Integer.parseInt(reader.nextValue());
                    pickedCount = Integer.parseInt(reader.nextValue());
                    resetPickGrid();
                    // Each revealed cell is labelled with value * coinValue, shown as picked
                    // (state 2) and disabled.
                    for (int i = 0; i < pickedCount; i++) {
                        int rn = Integer.parseInt(reader.nextValue());
                        ((ImageButton) pickGrid.items[rn]).label = BitmapFont.formatCents(Integer.parseInt(reader.nextValue()) * coinValue);
                        ((ImageButton) pickGrid.items[rn]).state = 2;
                        pickGrid.items[rn].enabled = false;
                    }
                }
                pickGrid.focusFirst();
                if (GameCanvas.pointerEnabled)
                    pickGrid.setFocus(pickGrid.focusIndex, false);
                // With no picks left, every cell is disabled, so only the arrows respond.
                if (picksAllowed - pickedCount == 0)
                    for (int i = 0; i < 12; i++) {
                        pickGrid.items[i].enabled = false;
                    }
                // Enabling the left arrow makes render show the caption instead of the loading
                // bar.
                pickGrid.leftArrow.enabled = true;
                state = 4;
            }

            freeSpinMode = Integer.parseInt(reader.nextValue()); //game mode
            switch (freeSpinMode) {
                case 1:
                case 2:
                    freeSpins = Integer.parseInt(reader.nextValue());
                    break;
                default:
                    break;
            }

            animFrame = 0;
            // The screen goes to state 0 unless the pick grid was opened above.
            if (bonusFlag == 0)
                state = 0;

            autoSpin = false;
            updateButtons();
            buttonBar.items[0].enabled = true;
            buttonBar.setFocus(0, true);
            updateAutoSpin();
            SlotMachineScreen.coinsBetMenu.markFocused(true);

        } else if ("spin-ok".equals(resultCode)) {
            // spin-ok holds: credit, win, 15 symbols, win rows and bonus flag. Then comes either
            // the game mode (with free spins when it is 1) or, with the bonus, picksAllowed.
            credit = Integer.parseInt(reader.nextValue());
            // The win goes to lastWinText only; render shows it once the reels stop.
            lastWinText = BitmapFont.formatCentsOrBlank(Integer.parseInt(reader.nextValue()));

            for (int i = 0; i < 15; i++) {
                symbolIds[i] = Integer.parseInt(reader.nextValue());
            }
            lineCount = Integer.parseInt(reader.nextValue());
            resetLines();
            for (int i = 0; i < lineCount; i++) {
                lineIds[i] = Integer.parseInt(reader.nextValue());
                for (int j = 0; j < 5; j++)
                    lineSymbols[i][j] = Integer.parseInt(reader.nextValue());
            }
            bonusFlag = Integer.parseInt(reader.nextValue());
            if (bonusFlag == 0) {
                freeSpinMode = Integer.parseInt(reader.nextValue());
                if (freeSpinMode == 1)
                    freeSpins = Integer.parseInt(reader.nextValue());
            } else {
                picksAllowed = Integer.parseInt(reader.nextValue());
                // The pick grid opens from cycleWins after the bonus line has been shown once.
                bonusPickPending = 1;
                pickedCount = 0;
                resetPickGrid();
            }
            animFrame = 0;
            // State 3 starts the reel stop animation with the new grid.
            state = 3;
            if (!RequestQueue.offline) {

            }
        } else if ("bonuspick-ok".equals(resultCode)) {
            // bonuspick-ok holds: credit, an unused field, the pick marker, then the same fields
            // as the refresh pick block.
            GameSetup.showCredit(credit = Integer.parseInt(reader.nextValue()));
            Integer.parseInt(reader.nextValue());
            if (Integer.parseInt(reader.nextValue()) != -1) {
                winText = lastWinText = BitmapFont.formatCentsOrBlank(Integer.parseInt(reader.nextValue()));
                picksAllowed = Integer.parseInt(reader.nextValue());
                pickedCount = Integer.parseInt(reader.nextValue());
                for (int i = 0; i < pickedCount; i++) {
                    int rn = Integer.parseInt(reader.nextValue());
                    ((ImageButton) pickGrid.items[rn]).label= BitmapFont.formatCents(Integer.parseInt(reader.nextValue()) * coinValue);
                    ((ImageButton) pickGrid.items[rn]).state = 2;
                    pickGrid.items[rn].enabled = false;
                }
            } else {
                picksAllowed = Integer.parseInt(reader.nextValue());
            }
            // Focus moves to the next enabled cell after the current one, wrapping from the last
            // cell to cell 0.
            int idx = pickGrid.focusIndex;
            do {
                if (idx < pickGrid.itemCount - 1)
                    idx++;
                else
                    idx = 0;
            } while (!pickGrid.items[idx].enabled);
            pickGrid.setFocus(idx, true);
            if (GameCanvas.pointerEnabled)
                pickGrid.setFocus(pickGrid.focusIndex, false);
            if (picksAllowed - pickedCount == 0)
                for (int i = 0; i < 12; i++) {
                    pickGrid.items[i].enabled = false;
                }
            // Re-enabling the left arrow ends the loading bar shown while the answer was awaited.
            pickGrid.leftArrow.enabled = true;

        } else if ("freespin-ok".equals(resultCode)) {
            // freespin-ok holds: credit, running win, bonus flag, and picksAllowed when the flag
            // is set. Then the game mode follows, and for modes 2 and 3 the spins left, 15 symbols
            // and the win rows.
            credit = Integer.parseInt(reader.nextValue());
            lastWinText = BitmapFont.formatCentsOrBlank(Integer.parseInt(reader.nextValue()));
            bonusFlag = Integer.parseInt(reader.nextValue());
            if (bonusFlag != 0) {
                picksAllowed = Integer.parseInt(reader.nextValue());
                bonusPickPending = 1;
                pickedCount = 0;
                resetPickGrid();
            }
            freeSpinMode = Integer.parseInt(reader.nextValue());
            if (freeSpinMode == 2 || freeSpinMode == 3) {
                freeSpins = Integer.parseInt(reader.nextValue());
                // With no spins left, the series ends as mode 3 and auto spin stops.
                if (freeSpins == 0) {
                    freeSpinMode = 3;
                    autoSpin = false;
                }
                for (int i = 0; i < 15; i++) {
                    symbolIds[i] = Integer.parseInt(reader.nextValue());
                }
                lineCount = Integer.parseInt(reader.nextValue());
                resetLines();
                for (int i = 0; i < lineCount; i++) {
                    lineIds[i] = Integer.parseInt(reader.nextValue());
                    for (int j = 0; j < 5; j++)
                        lineSymbols[i][j] = Integer.parseInt(reader.nextValue());
                }
                animFrame = 0;
                state = 3;
            }
            if (!RequestQueue.offline) {

            }
        } else if ("demo-over".equals(resultCode)) {
            SlotMachineScreen.soundPlayer.stopPlaying();
            GameSetup.showMessageDialog(GameSetup.helpLines[21],
                    "We hope you enjoyed our game tour!\n", false);
            SlotGame.currentTable.setLeftArrow(null);
            SlotGame.currentTable.setRightArrow(new ButtonSet(0, SlotGame.backToMainMenu));
            ((MenuItem) null).enabled = false;
            SlotGame.mainMenuTable.focusFirst();
        } else if ("error".equals(resultCode.substring(resultCode.length() - 5, resultCode.length()))) {
            SlotGame.showServerError(reader.nextValue(), reader.nextValue());
            state = 0;
        } else {
            // Unrecognised codes go to onError with the generic message.
            onError(GameSetup.errorMessage);
            state = 0;
        }
        // Every answer restarts the win cycle at row 0, in all-lines mode unless the only row is a
        // scatter win.
        shownWin = 0;
        tick = 0;
        if (lineCount == 1 && lineIds[0]== -1)
            showAllWins = false;
        else
            showAllWins = true;
    }

    // Enables or disables auto-spin in the menu by the free spins, the bonus and the X<n> choice.
    public static final void updateAutoSpin() {
        // Bet options stay disabled during free spin modes 1 and 2, while picks remain, and when
        // the remaining auto spins no longer equal the menu's choice.
        boolean canAutoSpin = true;
        if (freeSpinMode == 1 || freeSpinMode == 2)
            canAutoSpin = false;
        if (picksAllowed - pickedCount > 0)
            canAutoSpin = false;
        if (selectedAutoSpins() != SlotMachineScreen.autoSpinsLeft)
            canAutoSpin = false;
        SlotGame.setBetOptionsEnabled(canAutoSpin);
    }

    // Sets the number of lines, the multiplier and the coin value in the menus.
    private static void applyBets() {
        SlotMachineScreen.showPaylines(betLines);
        SlotMachineScreen.coinsBetMenu.setFocus(multiplier, true);
        SlotMachineScreen.coinsBetMenu.markFocused(true);
        SlotMachineScreen.coinsBetButton.subtext = ""+multiplier;

        // The coin value menu is searched from item 1 by formatted text. The first match is
        // focused and copied to the button; with no match the menu stays as it was.
        for (int idx2 = 1; idx2 < SlotMachineScreen.coinValueMenu.itemCount; idx2++) {
            if (BitmapFont.formatCents(coinValue).equals(((MenuItem) SlotMachineScreen.coinValueMenu.items[idx2]).subtext)) {
                SlotMachineScreen.coinValueMenu.setFocus(idx2, true);
                SlotMachineScreen.coinValueMenu.markFocused(true);
                SlotMachineScreen.coinValueButton.subtext = ((MenuItem) SlotMachineScreen.coinValueMenu.items[idx2]).subtext;
                break;
            }
        }
        updateButtons();
    }

    // Resets the line and symbol data before the next spin.
    private static void resetLines() {
        // Only the first cell of each row is cleared. A -1 there stops drawWinStep on a scatter
        // row, and line id -100 marks the row unused.
        for (int i = 0; i < lineSymbols.length; i++) {
            lineSymbols[i][0]= -1;
            lineIds[i]= -100;
        }
    }

    private static void updateButtons() {
        // While free spins are left, both load buttons and the bet menus are disabled, and spin is
        // left untouched.
        if (freeSpins > 0) {
            buttonBar.items[1].enabled = false;
            buttonBar.items[2].enabled = false;
            SlotMachineScreen.setBetButtonsEnabled(false);
        } else {
            // During an auto spin series with spins left, everything is locked, including spin,
            // and the method returns before any re-enabling.
            if (autoSpin && (SlotMachineScreen.autoSpinsLeft != 0 || freeSpins != 0)) {
                if (autoSpin) {
                    buttonBar.items[1].enabled = false;
                    buttonBar.items[2].enabled = false;
                    buttonBar.items[0].enabled = false;
                    SlotMachineScreen.setBetButtonsEnabled(false);
                    return;
                }
            } else
                updateSpinButton();
            // Outside a series, updateSpinButton re-reads the auto spin choice first; then all
            // three buttons and the bet menus are enabled.
            SlotMachineScreen.showPaylines(betLines);
            buttonBar.items[1].enabled = true;
            buttonBar.items[2].enabled = true;
            buttonBar.items[0].enabled = true;
            SlotMachineScreen.setBetButtonsEnabled(true);
        }
    }

    /** The answer in offline mode: generated, or taken from the canned list. */
    public final String getRequest() {
        // With GameSetup.fullScreen the answer is generated. Otherwise the next canned answer is
        // taken and loadingProgress advances by one.
        if (GameSetup.fullScreen)
            return buildSpinResponse();
        String r = SlotMachineScreen.serverResponses[SlotMachineScreen.loadingProgress++];

        // Canned pick answers get their cell indexes rewritten to match this grid. Field 6 holds
        // the pick count c, and the (cell, value) pairs start at field 7.
        if (r.startsWith("bonuspick-ok")) {
            int fi = 0;
            String v = r;
            String cnt = null;
            int p;
            if ((p = findFieldIndex(v, 6)) > -1) {
                int p2;
                if ((p2 = findFieldIndex(v, 7)) > -1)
                    cnt = v.substring(p, p2 - 1);
                else
                    cnt = v.substring(p);
            }
            int c = Integer.parseInt(cnt);
            // Revealed cells (state 2) fill the pairs in grid order, and the cell in state 1 takes
            // the last pair. With c = 3, two revealed cells go to fields 7 and 9 and the new pick
            // to field 11.
            for (int i = 0; i < pickGrid.itemCount; i++) {
                if (fi < c) {
                    ImageButton mi = (ImageButton) pickGrid.items[i];
                    if (mi.state == 2) {
                        r = replaceField(r, 7 + (fi << 1), "" + i);
                        fi++;
                    } else if (mi.state == 1) {
                        r = replaceField(r, 7 + ((c - 1) << 1), "" + i);
                    }
                }
            }
        }
        return r;
    }

    // Generates the server's offline answer (refresh / spin / freespin / bonuspick)
    // for the current `state`.
    private static String buildSpinResponse() {
        int i, j, p, k;
        // Setting loadingProgress to 1 keeps enter from sending another refresh.
        SlotMachineScreen.loadingProgress = 1;
        String s = "";
        int seed;
        // Clears the scoring tables, since scoreLines writes only the rows and cells it uses.
        for (i = 0; i < winCells.length; i++) {
            winLines[i]= -1;
            for (j = 0; j < 5; j++)
                winCells[i][j]= -1;
        }
        // The answer type follows state: 1 refresh, 2 spin or free spin, 4 bonus pick. Any other
        // state yields an empty string.
        switch (state) {
            case 1:
                totalWin = 0;
                s += "refresh-ok~";
                s += SlotMachineScreen.buildRefreshParams();
                // A refresh always shows initialSymbols with the start credit, 1 coin, coin value
                // 1 and 15 lines, scored with the current bet settings.
                nextSymbols = initialSymbols;
                s += "" + GameSetup.startCredit + "~";
                s += "0~"; // last win
                s += "1~"; // multiplier
                s += "1~"; // coin value
                s += "14~"; // lines - 1
                s += "" + (offlineBonusFlag) + "~";
                for (i = 0; i < nextSymbols.length; i++)
                    s += "" + nextSymbols[i] + "~";

                k = scoreLines(0); // lines win count
                s += "" + k + "~";
                for (i = 0; i < k; i++) {
                    s += "" + winLines[i] + "~";
                    for (j = 0; j < 5; j++) {
                        s += "" + winCells[i][j] + "~";
                    }
                }
                s += offlineGameMode + "~"; //game mode
                break;
            case 2:
                // Mode 3, after the last free spin, falls back to a regular spin.
                if (offlineGameMode == 3)
                    offlineGameMode = 0;
                if (offlineGameMode == 0) {
                    // regular spin

                    totalWin = 0;
                    s += "spin-ok~";
                    // A preset grid is used on its trigger spin only if its feature has not come
                    // up yet. A preset that fails to load falls back to random reels.
                    if (!bonusPickSeen && spinCount == bonusPresetSpin) {
                        try {
                            loadPresetReels(true);
                        } catch (Exception e) {
                            randomizeReels();
                        }
                    } else if (!freeSpinsSeen && spinCount == freeSpinPresetSpin) {
                        try {
                            loadPresetReels(false);
                        } catch (Exception e) {
                            randomizeReels();
                        }
                    } else
                        randomizeReels();
                    k = scoreLines(0);
                    // The credit field is the current credit plus this spin's win.
                    p = credit + totalWin;
                    s += p + "~";// player's money after payline payout
                    s += totalWin + "~"; // payline payout total
                    for (i = 0; i < nextSymbols.length; i++)
                        s += "" + nextSymbols[i] + "~";
                    s += "" + k + "~";
                    for (i = 0; i < k; i++) {
                        s += "" + winLines[i] + "~";
                        for (j = 0; j < 5; j++) {
                            s += "" + winCells[i][j] + "~";
                        }
                    }
                    // After the bonus flag comes either the game mode (with the free spin count in
                    // mode 1) or, for the bonus, picksAllowed, matching the spin-ok parsing.
                    s += "" + offlineBonusFlag + "~";
                    if (offlineBonusFlag != 2) {
                        s += offlineGameMode + "~";
                        if (offlineGameMode == 1)
                            s += offlineFreeSpins + "~";
                    } else
                        s += offlinePicksAllowed + "~";
                    spinCount++;
                } else {
                    // bonus spin
                    s += "freespin-ok~";
                    randomizeReels();
                    // seed keeps the series' running total so that scoreLines adds this spin
                    // alone. With 300 won before and 90 now, the credit field is credit + 90 and
                    // the win field is 390.
                    seed = totalWin;
                    totalWin = 0;
                    k = scoreLines(0);
                    p = credit + totalWin;
                    totalWin += seed;
                    s += p + "~"; // player's money after payline payout
                    s += totalWin + "~"; // payline payout total
                    s += "" + offlineBonusFlag + "~";
                    if (offlineBonusFlag > 0)
                        s += offlinePicksAllowed + "~";
                    // Uses up one free spin; at 0 the mode becomes 3, which ends the series and
                    // makes the next spin a regular one.
                    offlineFreeSpins--;
                    if (offlineFreeSpins == 0)
                        offlineGameMode = 3;
                    else
                        offlineGameMode = 2;
                    s += offlineGameMode + "~"; //game state
                    s += offlineFreeSpins + "~";
                    for (i = 0; i < nextSymbols.length; i++)
                        s += "" + nextSymbols[i] + "~";
                    s += k + "~";
                    for (i = 0; i < k; i++) {
                        s += winLines[i] + "~";
                        for (j = 0; j < 5; j++) {
                            s += winCells[i][j] + "~";
                        }
                    }
                }
                break;
            case 4:
                totalWin = 0;
                p = credit;
                // The picks list starts with a count that includes this pick; s is still empty at
                // this point.
                String picks = s + (pickedCount + 1) + "~"; // picks made
                for (i = 0; i < pickGrid.itemCount; i++) {
                    ImageButton mi = (ImageButton) pickGrid.items[i];
                    // Revealed cells repeat their value, recovered as parseCents(label) /
                    // coinValue.
                    if (mi.state == 2) {
                        picks += "" + i + "~";
                        seed = BitmapFont.parseCents(mi.label) / coinValue;
                        totalWin += seed;
                        picks += "" + seed + "~";
                    } else if (mi.state == 1) {
                        picks += "" + i + "~";
                        // The new pick's value is drawn from [5, payTable[1][picks - 2]) and
                        // scaled by bet per line over coinValue, evaluated left to right. Value 7,
                        // bet 150, 15 lines and coin 5 give 7 * 150 / 15 / 5 = 14.
                        seed = payTable[1][offlinePicksAllowed - 2];
                        seed = (random.nextInt(seed - 5) + 5) * BitmapFont.parseCents(totalBetText) / betLines / coinValue;
                        totalWin += seed;
                        picks += "" + seed + "~";
                    }
                }
                // Converts back to money. The win is added to the credit field only after the last
                // pick, which also clears the offline bonus.
                totalWin *= coinValue;
                if ((offlinePicksAllowed - (pickedCount + 1)) == 0) {
                    offlineBonusFlag = 0;
                    p += totalWin;
                }
                s = "bonuspick-ok~" + p + "~"; // player's money after bonus payout
                // Two filler zeros: the field onResult skips, and a marker that is not -1, so the
                // full pick block is read.
                s += "0~";
                s += "0~";
                s += "" + totalWin + "~"; // total bonus pick payout
                s += "" + offlinePicksAllowed + "~"; // object count
                s += picks;
                break;
            default:
                break;
        }
        return s;
    }

    /**
     * Scores the scatter wins (symbol 10) and the line wins of nextSymbols.
     * Symbol 0 is wild; symbol 1 on a line starts the bonus pick. During free spins
     * (`offlineFreeSpins > 0`) wins are tripled. Returns the number of entries in winLines/winCells.
     */
    private static int scoreLines(int k) {
        int i, j, p, d, c1, c2, lw;
        // c1 counts scatters, and their cells go into row 0 through Die.cellOrder.
        c1 = 0;
        // Collect the scatter positions; 2+ scatters pay, 3+ give free spins.
        for (i = 0; i < nextSymbols.length; i++) {
            if (nextSymbols[i] == 10) {
                winCells[0][c1] = Die.cellOrder[i];
                c1++;
            }
        }
        // Two or more scatters pay the total bet times payTable[10][c1 - 2] and take row 0. For
        // example, 3 scatters with bet 150 pay 150 * 4 = 600.
        if (c1 > 1) {
            k++;
            p = BitmapFont.parseCents(totalBetText) * payTable[10][c1 - 2];
            if (offlineFreeSpins > 0)
                p = p * 3;
            totalWin += p;
        }
        // Three or more scatters also add 10 offline free spins and set mode 1.
        if (c1 > 2) {
            offlineGameMode = 1;
            offlineFreeSpins += 10;
            freeSpinsSeen = true;
        }

        // Only the first betLines paylines are scored.
        for (i = 0; i < betLines; i++) {
            c1 = 1;
            c2 = -1;
            // A line starting on a scatter cannot win. c2 is the run's symbol and c1 its length.
            if (nextSymbols[Die.paylineCells[i][0]] < 10)
                c2 = nextSymbols[Die.paylineCells[i][0]];
            if (c2 >= 0) {
                // The run ends at a scatter or a mismatch. A leading wild run adopts the first
                // other symbol except bonus 1, and a wild extends any run except a bonus run. For
                // example, 0, 0, 5, 5, 3 gives c2 = 5 and c1 = 4.
                for (j = 1; j < 5; j++) {
                    if (nextSymbols[Die.paylineCells[i][j]] == 10)
                        break;
                    if (c2 == nextSymbols[Die.paylineCells[i][j]])
                        c1++;
                    else if (c2 == 0) {
                        if (nextSymbols[Die.paylineCells[i][j]] == 1)
                            break;
                        else {
                            c2 = nextSymbols[Die.paylineCells[i][j]];
                            c1++;
                        }
                    } else if (nextSymbols[Die.paylineCells[i][j]] == 0) {
                        if (c2 == 1)
                            break;
                        else
                            c1++;
                    } else
                        break;
                }
                // A run needs 3 symbols, or only 2 when it is all wild.
                lw = 3;
                if (c2 == 0) {
                    lw = 2; // a line of wilds only
                }
                if (c1 >= lw) {
                    // A bonus run pays nothing here; its length sets the number of picks.
                    if (c2 == 1) {          // bonus pick
                        offlineBonusFlag = 2;
                        offlinePicksAllowed = c1;
                        bonusPickSeen = true;
                    } else {
                        // Line pay is total bet * payTable[c2][c1 - 2] / betLines, so four of
                        // symbol 5 with bet 150 on 15 lines pay 150 * 50 / 15 = 500.
                        d = BitmapFont.parseCents(totalBetText) * payTable[c2][c1 - 2]/betLines; //normal payline payout

                        // A run starting with 2 or more wilds is paid as a pure wild run when that
                        // pays more, and the highlighted run shrinks to the wilds. For example, 0,
                        // 0, 0, 7 pays payTable[0][1] = 200 rather than payTable[7][2] = 25.
                        int winSymbolNull = 0;
                        if (c2 != 0) {
                            for (j = 0; j < c1; j++) {
                                if (nextSymbols[Die.paylineCells[i][j]] == 0)
                                    winSymbolNull++;
                                else
                                    break;
                            }
                            if (winSymbolNull > 1) {
                                p = BitmapFont.parseCents(totalBetText) * payTable[0][winSymbolNull - 2]/betLines;
                                if (p > d) {
                                    d = p;
                                    c1 = winSymbolNull;
                                }
                            }
                        }
                        if (offlineFreeSpins > 0)
                            d = d * 3;
                        totalWin += d;
                    }
                    // Every winning line, bonus included, gets a row so it can be drawn.
                    winLines[k] = i;
                    for (j = 0; j < c1; j++)
                        winCells[k][j] = Die.paylineCells[i][j];
                    k++;
                }
            }
        }
        return k;
    }

    // Fills nextSymbols with random symbols, none repeated in a column.
    private static void randomizeReels() {
        scattersDrawn = 0;
        // Top row cells are drawn freely. Lower cells are redrawn until they differ from the cells
        // above them in the same reel, so each reel shows three different symbols. scattersDrawn
        // restarts for each spin.
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 5; j++) {
                if (i == 0)
                    nextSymbols[j] = randomSymbol();
                else {
                    int k;
                    while (true) {
                        k = randomSymbol();
                        boolean found = true;
                        for (int p = 0; p < i; p++)
                            if (nextSymbols[p * 5 + j] == k) {
                                found = false;
                                break;
                            }
                        if (!found)
                            continue;
                        nextSymbols[i * 5 + j] = k;
                        break;
                    }
                }
            }
        }
    }

    // Places a preset grid instead of random symbols.
    private static void loadPresetReels(boolean mode) {
        int i, k;
        String s = null;
        if (mode) {
            // For the bonus, when betLines equals the number of presets the last preset is used.
            // Otherwise one is picked at random from all but the last, since nextInt(n - 1) gives
            // 0 to n - 2. Free spin presets also skip the last.
            k = betLines == SlotMachineScreen.bonusPresets.length ? betLines - 1 :
                    random.nextInt(SlotMachineScreen.bonusPresets.length - 1);
            s = SlotMachineScreen.bonusPresets[k];
            // Zeroing the trigger spin means it cannot match again, because spinCount is above 0
            // after this spin.
            bonusPresetSpin = 0;
        } else {
            k = random.nextInt(SlotMachineScreen.freeSpinPresets.length - 1);
            s = SlotMachineScreen.freeSpinPresets[k];
            freeSpinPresetSpin = 0;
        }

        // A preset is 15 `~`-separated symbols. A parse failure propagates to buildSpinResponse,
        // which uses random reels instead.
        TokenReader r = new TokenReader(s);
        for (i = 0; i < 15; i++) {
            nextSymbols[i] = Integer.parseInt(r.nextValue());
        }
    }

    // Returns a random symbol; a repeated scatter (10) comes up less often.
    private static int randomSymbol() {
        int v = random.nextInt(11);
        // Draws uniformly over 0 to 10. A second scatter in the same spin is kept only when
        // nextInt(11) > 5 (5 chances in 11); otherwise it is redrawn uniformly, which can give 10
        // again.
        if (v == 10 && scattersDrawn > 0) {
            if (random.nextInt(11) > 5)
                v = 10;
            else
                v = random.nextInt(11);
        }
        if (v == 10)
            scattersDrawn++;
        return v;
    }

    // Draws the caption and the loading bar of the bonus pick screen.
    private static void drawLoadingBar() {
        BitmapFont.graphics.translate(-BitmapFont.graphics.getTranslateX(), -BitmapFont.graphics.getTranslateY());
        BitmapFont.graphics.setClip(0, 0, BitmapFont.displayWidth, BitmapFont.displayHeight);
        BitmapFont.drawString(SlotMachineScreen.titleFont, "LOADING", 100, 43,
                Graphics.TOP | Graphics.LEFT);
        // Draws up to 10 squares, 12 px apart from x 210. The post-increment compare restarts the
        // row after the frame that draws 10.
        for (int i = 0; i < loadingStep; i++) {
            BitmapFont.graphics.setColor(0xFFFF00);
            BitmapFont.graphics.fillRect(i * 12 + 210, 56, 6, 6);
        }
        if (loadingStep++ >= 10)
            loadingStep = 0;
    }

    // Updates the shown number of lines.
    public static void refreshBet() {
        SlotMachineScreen.showPaylines(betLines);
    }

    /**
     * Always returns false after clearing the flag.
     */
    static boolean clearScatterSoundPlayed() {
        scatterSoundPlayed = false;
        return false;
    }

    /**
     * 50 stops the footer blink; the new value is returned.
     */
    static int resetBlink() {
        blinkPhase = 50;
        return blinkPhase;
    }

    /** Checks that the bet does not exceed the current balance. If the balance is short,
     * shows the top-up screen and returns false, otherwise returns true. */
    static boolean checkBalance() {
        // Offline play without fullScreen skips the check; otherwise a bet up to the credit
        // passes.
        if ((RequestQueue.offline && !GameSetup.fullScreen) || BitmapFont.parseCents(totalBetText) <= credit)
            return true;
        // Both branches show the warning and replace the top of ScrollList.history with the slot
        // screen marker. When even coin value menu item 1 exceeds the credit, spin is also
        // re-enabled and the spin button reset.
        if (BitmapFont.parseCents(((MenuItem) SlotMachineScreen.coinValueMenu.items[1]).subtext) > credit) {
            SlotGame.showBetWarning();
            buttonBar.items[0].enabled = true;
            ScrollList.history.pop();
            ScrollList.history.push(SlotGame.slotScreenMarker);
            updateSpinButton();
        } else {
            SlotGame.showBetWarning();
            ScrollList.history.pop();
            ScrollList.history.push(SlotGame.slotScreenMarker);
        }
        return false;
    }

    static int getCredit() { return credit; }

    /**
     * Returns the balance after subtracting amount.
     */
    static int deductCredit(int amount) { credit -= amount; return credit; }

    static void refreshButtons() { updateButtons(); }

    static void updatePickButton() { updateSpinButton(); }

    // Walks the `~` separators and returns the offset where field number
    // fieldIndex starts, or -1 if there is no such field.
    private static int findFieldIndex(String s, int fieldIndex) {
        // Counts `~` separators up to fieldIndex. Field 0 starts at offset 0, and in "a~bb~c"
        // field 2 starts at offset 5. A field after a trailing `~` starts at s.length().
        int i = 0;
        int n = 0;
        while (n < fieldIndex) {
            if (i >= s.length()) {
                return -1;
            }
            if (s.charAt(i) == '~') {
                n++;
            }
            i++;
        }
        return i;
    }

    // Returns s with field fieldIndex replaced by newValue, or null
    // if the field is absent.
    private static String replaceField(String s, int fieldIndex, String newValue) {
        // Deletes up to just before the field's closing `~` and inserts newValue, so "a~bb~c" with
        // field 1 set to "9" becomes "a~9~c". For the last field it deletes up to but not
        // including the final character, which keeps a trailing `~`.
        int p = findFieldIndex(s, fieldIndex);
        if (p <= -1) {
            return null;
        }
        int p2 = findFieldIndex(s, fieldIndex + 1);
        StringBuffer sb = new StringBuffer(s);
        if (p2 > -1) {
            sb.delete(p, p2 - 1);
        } else {
            sb.delete(p, s.length() - 1);
        }
        sb.insert(p, newValue);
        return sb.toString();
    }

    // Network error handler: returns the screen to state 0 and shows the message.
    public final void onError(String message) {
        // State 0 lets the screen accept input again; the message is shown with an empty detail.
        state = 0;
        SlotGame.showServerError(message, "");
    }

}
