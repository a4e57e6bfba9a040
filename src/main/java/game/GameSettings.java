package game;

import app.font.BitmapFont;
import app.font.MenuItem;
import app.font.ScrollList;

import game.org.BetLevels;
import game.org.GameSetup;
import game.org.SlotMachineScreen;

/**
 * Via "applyLayoutConfig" several field variables within the game are set.
 * Here these special game field variables are gathered together.
 */
public final class GameSettings {
	public static int bannerHeight = 64;
	public static int textWidth = 282;

	/** Clip box of the scrolling tour text [x, y, width, height] */
	public static final int tourBox[] = {284, 251, 75, 19};

	/** Centre of the tour text box; its y is the middle of the bet and credit row */
	public static final int tourX = tourBox[0] + (tourBox[2] >> 1);
	/**
	 * tourX is 284 + (75 >> 1) = 321 and infoRowY is 251 + (19 >> 1) = 260, because the shift
	 * halves with the remainder dropped.
	 */
	public static final int infoRowY = tourBox[1] + (tourBox[3] >> 1);

	/** Top of the reels */
	public static int reelTop = 10;
	/** Win animation frames of a scatter win */
	public static final int scatterWinFrames[] = {0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 2,
			1, 1, 1, 1, 0, 0, 0, 0};
	/** Win animation frames of a line win */
	public static final int lineWinFrames[] = {0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 1, 1, 1, 1, 0, 0};
	/** Win animation frames of a line win that starts with the bonus symbol */
	public static final int bonusWinFrames[] = {0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 0, 0, 0, 0, 0};

	/** Tile coordinates */
	public static final int[][] positions = {{107, 18}, {212, 96}, {239, 144}, {329, 106}, {99, 109}, {146, 178},
			{325, 158}, {414, 215}, {42, 239}, {170, 240}, {251, 229}, {345, 228}};

	public static final int spawnPoint[] = {45, 75};
	public static final int[] dividerColors = {10034, 15951, 21356, 20841, 20584, 21613, 23157, 23928, 24699, 23928,
			21870, 20069, 19297, 18268, 16466, 14666, 13380, 13380, 13380, 13380, 14154, 15436, 14923, 15952, 16981,
			16724, 17238, 17497, 17497, 17497, 17239, 16724, 16981, 16210, 15181, 15437, 13122, 13122, 13122, 13122,
			13640};

	/**
	 * Sets the layout values of several classes.
	 */
	public static final void applyLayoutConfig() {
		BitmapFont.displayWidth = 480;
		BitmapFont.displayHeight = 320;
		MenuItem.defaultHeight = 30;
		SlotMachineScreen.layoutOffset = -20;
		MenuItem.padding = 8;
		// Only the height entry (index 3) is replaced, so the other three bounds keep their
		// values.
		ScrollList.initialBounds[3] = 239;
		ScrollList.scrollBarX = 447;
		ScrollList.scrollBarY = 40;
		ScrollList.scrollBarWidth = 8;
	}

	/**
	 * Resets several default values.
	 */
	public static final boolean resetDefaults() {
		BitmapFont.charSets[19] = "01";
		BitmapFont.charSets[20] = "01";
		BitmapFont.charSets[21] = "01";
		// Every level is set to 5 first and index 2 is overridden afterwards, so the loop must
		// stay first. Fewer than three levels makes index 2 throw.
		for (int i = 0; i < BetLevels.levels.length; i++) {
			BetLevels.levels[i] = 5;
		}
		BetLevels.levels[2] = 2;
		// The change is relative, so each call moves the offset by another 30.
		GameSetup.scrollOffset -= 30;

		// Always returns true.
		return true;
	}

}
