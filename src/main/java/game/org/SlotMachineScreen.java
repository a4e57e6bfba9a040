/*
 * Builds the slot game's option menus and help pages and paints its screen decoration, keeping
 * every widget in static fields that the rest of the game reads. initResources sizes the font
 * tables, then loadScreenAssets fills BitmapFont.sheets and charSets by index, and the menu
 * builders, page builders and paintScreen read those slots later. buildMenus adds the four bet
 * buttons to SlotGame.optionsTable and the help entries to SlotGame.helpTable, and creates the
 * page listeners that the page builders later attach. The payout, Treasure Bonus and payline pages
 * are built on first request and then kept, while a rules page is rebuilt on each request.
 * paintScreen runs per frame: it draws the background, then either the logo and panel or the
 * banners, then the rising floating symbols, and finally the current table's arrows.
 */
package game.org;

import game.GameSettings;

import app.font.BitmapFont;
import app.font.ButtonSet;
import app.font.GameCanvas;
import app.font.MenuItem;
import app.font.PositionedBlock;
import app.font.ScrollList;
import app.font.Animator;
import app.font.TableGrid;
import app.font.TextBlock;
import app.net.LcgRandom;
import app.net.SoundPlayer;
import app.net.Trig;
import game.actions.ItemSelectAction;
import game.actions.NavigateAction;
import game.actions.ScreenDataTransitionAction;
import game.actions.ScreenTransitionAction;
import game.screens.LoadingScreen;
import game.screens.SlotGame;
import game.screens.SlotScreen;

import app.command.CommandListener2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * All members are static, so the menus, pages and images built here are shared by every caller;
 * the methods work purely on this shared state and on the static fields of the classes they call.
 */
public final class SlotMachineScreen {
    public static String creditText = "";
    /** Shift of the right-aligned texts of the menus. */
    public static int menuTextShift = 0;
    /**
     * Created in loadScreenAssets outside low-memory mode, in the same branch that loads sheet 36,
     * so paintScreen can paint it whenever that sheet is present.
     */
    private static BannerAnimation firstBanner;
    /**
     * Created lazily on the first main-menu paint, and painted only while
     * BannerAnimation.animating is set.
     */
    private static BannerAnimation secondBanner;
    /** Spinners that animate the floating title symbols. */
    private static Animator[] symbolSpinners;
    /** The floating symbols (x, y, angle, frame). */
    private static int[][] symbolPositions;
    /** Left edge of the area the floating symbols start in. */
    private static int symbolAreaX = 0;
    public static int frameStep = 1;
    /** Canned responses used so far; 0 until the first refresh. */
    public static int loadingProgress = 0;
    /** Auto-spins left in the round: 0, or up to 5 or 10. */
    public static int autoSpinsLeft = 0;
    /** Font index of the link on the About page. */
    public static int linkFont = 10;
    public static int layoutOffset = 0;
    /**
     * Rules text data. The first array index is the help page. The second array index is the title (0)
     * or the text (1) of that page.
     */
    private static String[][] LABELS_GAME_RULES = 
	{ { "Free Spin Bonus", "Three or more Mermaid symbols displayed on the reels activate the Free Spins bonus game.\nYou are awarded ten free spins.\nAll wins are tripled during the Free Spins bonus game.\nIf you have a scatter win and a normal win, you are paid out for both wins, as the scatter symbol does not need to appear on an enabled payline to win.Free Spin wins are added to payline wins.\nIf three or more Mermaid symbols are scattered on the reels during a Free Spins bonus game, you are awarded another ten free spins. The extra ten free spins are added to the remaining number of free spins.\nThe Treasure Bonus game can be activated during the Free Spins bonus game.\nTreasure Bonus game wins are not multiplied during the Free Spins bonus game.\nTreasure Bonus game wins are added to Free Spins bonus game wins.Winnings are automatically collected at the end of the Free Spins bonus game." },
	  { "Treasure Bonus", "Three or more Treasure Bonus symbols displayed in a line on an enabled payline activate the Treasure Bonus game.\nThe Neptune symbol does not substitute for the Treasure Bonus symbol to activate the Treasure Bonus game.\nTo produce a winning Treasure Bonus symbol combination, the symbols must be next to each other on the enabled payline.\nWinning Treasure Bonus symbol combinations pay out from left to right. At least one of the symbols must be displayed on the first slot reel. A symbol combination starting from the second, third, fourth or fifth slot reels does not activate the Treasure Bonus game.\nTwelve objects are displayed. Behind the objects are bonus win amounts.\nTo play the Treasure Bonus game, choose objects.\nIf three Treasure Bonus symbols activate the Treasure Bonus game, you can select three objects.\nIf four Treasure Bonus symbols activate the Treasure Bonus game, you can select four objects.\nIf five Treasure Bonus symbols activate the Treasure Bonus game, you can select five objects.\nBonus wins are displayed in coins not credits.\nBonus win amounts displayed in the Treasure Bonus game are already multiplied by the initial number of coins bet per payline.\nBonus wins are added to payline wins. The Treasure Bonus game can be activated during the Free Spins bonus game.\nTreasure Bonus game wins are not multiplied during the Free Spins bonus game.\nTreasure Bonus game wins are added to Free Spins bonus game wins." },
	  { "Wild Symbol", "The Neptune symbol is a wild symbol.\nThe Neptune symbol substitutes for other symbols to complete winning combinations.\nThe Neptune symbol does not substitute for the Mermaid symbol to complete scatter winning combinations.\nThe Neptune symbol does not substitute for the Treasure Bonus symbol to activate the Treasure Bonus game.\nMultiple Neptune symbols on a payline create winning combinations as shown in the Regular Payout Schedule.\nWinning Neptune symbol combinations pay out from left to right. At least one of the symbols must be displayed from the first slot reel. A symbol combination starting from the second, third, fourth or fifth slot reels does not pay out." },
	  { "Scatter Symbol", "The Mermaid symbol is a scatter symbol.\nThe Mermaid symbol does not need to appear in a line on an enabled payline to win.\nThe Mermaid symbol can be scattered anywhere on the five reels, provided that two or more Mermaid symbols appear.\nThe Neptune symbol does not substitute for the Mermaid symbol to complete scatter winning combinations.\nWinnings are calculated by multiplying the Mermaid symbols combination payout by the total number of credits bet.\nScatter wins are added to payline wins.\nThree or more Mermaid symbols displayed on the reels activate the Free Spins bonus game." } };
    /** Payout text data: title (0) and text (1) for each of the two text pages. */
    private static String[][] LABELS_PAYOUT = 
	{
	/* 0 */new String[] { "Regular Payout",	
		"Winnings paid out on the slot machine are dependent on the symbols displayed on the payline, once the reels have come to a stop.\n"
		+ "\n"
		+ "For a combination of regular and bonus symbols to produce a regular winning combination, the following criteria must be met:\n"
		+ "The symbols must be next to each other on an enabled payline.\n"
		+ "Winning combinations pay out from left to right. At least one of the symbols must be displayed on the first slot reel. A symbol combination starting from the second, third, fourth and fifth slot reels does not pay out.\n"
		+ "The Neptune symbol does not substitute for a Treasure Bonus symbol to activate the bonus game.\n"
		+ "\n"
		+ "For a combination of scatter symbols to produce a scatter winning combination, the following criteria must be met:\n"
		+ "The Mermaid symbol can be scattered anywhere on the five reels. The symbols do not need to appear in a line on an enabled payline to win.\n"
		+ "Two or more Mermaid symbols must be displayed.\n"
		+ "The Neptune symbol does not substitute for a Mermaid symbol to complete a winning scatter combination."
	},
	/* 1 */ new String[] { "Regular Payout", 
		"The Payout Schedule summarizes the game Payout Table.\n" +
			"All payout figures show the number of coins that are won for each combination. The value of credits won depend on the coin size you select and the number of coins you bet per payline. So, your win amount is the number of coins won multiplied by the number of credits bet per payline, except for scatter wins.\n" +
			"\n" +
			"Scatter wins are calculated by multiplying the Mermaid symbol combination payout, by the total number of credits bet." } };
    /** Payout table rows: regular symbols (rows 0-9) and scatter multipliers (rows 10-14). */
    private static String[][] PAYOUT_TABLE_ROWS = {{"Symbol", "2", "3", "4", "5"},
    {"Neptune", "5", "200", "2,000", "7,500"},
    {"Jewel Box", "--", " 50", " 100", "500"},
    {"Clam", "--", " 20", " 100", " 500"},
    {"Sea Horse", "--", " 15", "  75", " 250"},
    {"", "--", " 10", "  50", " 125"},
    {"King", "--", "  5", "  50", " 100"},
    {"Queen", "--", "  5", "  25", " 100"},
    {"Jack", "--", "  2", "  15", "  75"},
    {"", "--", "  2", "  15", "  75"},
    {"Number of Mermaid symbols on screen", "Multiply Total Credits Bet by"},
    {"5", "400"},
    {"4", " 50"},
    {"3", "  4"},
    {"2", "  2"}};
    /** Title and text of the Free Spins payout page. */
    private static String[] FREE_SPINS_PAYOUT = 
	{ "Free Spins Payout",
	  "All wins are tripled during the Free Spins bonus game. If three or more Mermaid symbols are scattered on the reels during a Free Spins bonus game, you are awarded another ten free spins. The extra ten free spins are added to the remaining number of free spins.\n\nNote:\nThe Treasure Bonus game can be activated during the Free Spins bonus game.\nTreasure Bonus game wins are not multiplied during the Free Spins bonus game.\nTreasure Bonus game wins are added to Free Spins bonus game wins." };
    /** Title and text of the Multiple Payline page. */
    private static String[] MULTIPLE_PAYLINE = 
	{ "Multiple Payline",
	  "You are paid out for winning combinations on enabled paylines only, except for scatter wins. The Mermaid symbol can appear in any position on the reels.\nRegular wins are calculated by taking the number of coins won multiplied by the number of credits bet per payline.\nScatter wins are calculated by multiplying the scatter symbols combination payout, by the total number of credits bet.\nBonus wins are calculated by taking the number of coins won multiplied by the coin size selected.\nThe number of credits bet is dependent on the coin size you selected, and the number of paylines enabled" };
    /** Column headers of the payline tables. */
    private static String[] PAYLINE_TABLE_HEADERS = 
	{ "Payline", "Description" };
    /** Payline descriptions, one inner array per payline page; the payline number is appended. */
    private static String[][] PAYLINE_DESCRIPTIONS = 
	{ { "The Yellow line represents the shape of Payline ",
	    "The Dark Green line represents the shape of Payline ",
	    "The Light Green line represents the shape of Payline " },
	  { "The Light Blue line represents the shape of Payline ", "The Purple line represents the shape of Payline " },
	  { "The Dark Blue line represents the shape of Payline ", "The Pink line represents the shape of Payline " },
	  { "The Orange line represents the shape of Payline ", "The Red line represents the shape of Payline " },
	  { "The Mustard line represents the shape of Payline ",
	    "The Dark Purple line represents the shape of Payline " },
	  { "The Light Pink line represents the shape of Payline ",
	    "The Turquoise line represents the shape of Payline " },
	  { "The Light Orange line represents the shape of Payline ",
	    "The Dark Red line represents the shape of Payline " } };
    /** Title and the two text blocks of the Treasure Bonus payout page. */
    private static String[] TREASURE_BONUS_PAYOUT = 
	{ "Treasure Bonus Payout",
	  "The range of the randomly selected bonus win amounts depend on the number of Treasure Bonus symbols on an enabled payline.",
	  "Bonus win amounts displayed in the Treasure Bonus game are already multiplied by the initiating number of coins bet per payline.\n"
		+ "This means the more coins you bet per payline, the higher your bonus win amount is." };
    /** Treasure Bonus payout range table. */
    private static String[][] TREASURE_RANGE_ROWS =
	{
	/* 0 */ { "Number of Treasure Bonus symbols on an Enabled Payline", "Payout Range" },
	/* 1 */ { "5", "" },
	/* 2 */ { "4", "" },
	/* 3 */ { "3", "" } };
    public static int screenState = 0;
    public static int screenSubState = 0;
    /** Drawn at the top left of the screen. */
    public static Image logoImage;
    public static Image gameAddImage;
    /** Background image; the background color is used when it is missing. */
    public static Image backgroundImage;
    /** Drawn at the bottom right of the screen. */
    public static Image rightPanelImage;
    /**
     * Loaded only outside low-memory mode, so it stays null on low-memory devices.
     */
    public static Image bannerImage;
    public static Image loadingDotImage;
    /**
     * Its height feeds the reelTop computation in loadScreenAssets when there is no background
     * image, so it is loaded before that step.
     */
    public static Image leftPanelImage;
    public static Image footerImage;

    /** The payline count menu. */
    public static ScrollList linesMenu;
    /** The coins bet menu. */
    public static ScrollList coinsBetMenu;
    /** The coin value menu. */
    public static ScrollList coinValueMenu;
    public static ScrollList expertModeMenu;
    /** The payout help menu. */
    public static ScrollList payoutMenu;
    /**
     * The four buttons that buildMenus adds to SlotGame.optionsTable; each opens the menu of the
     * same name, and setBetButtonsEnabled switches all four together.
     */
    public static MenuItem linesButton;
    public static MenuItem coinsBetButton;
    public static MenuItem coinValueButton;
    public static MenuItem expertModeButton;
    /** Rules pages. */
    public static ScrollList[] rulePages = null;
    /**
     * Created in buildMenus; buildRulePage copies whatever value it holds when called, so a rules
     * page built before buildMenus gets a null first-item action.
     */
    private static CommandListener2 rulePageListener = null;
    /** Payout pages. */
    public static ScrollList[] payoutPages = null;
    /**
     * Created in buildMenus and copied onto the first item of payout pages 0 to 3 when
     * buildPayoutPage runs.
     */
    private static CommandListener2 payoutPageListener = null;
    /** Treasure Bonus payout page. */
    public static ScrollList treasureRangePage = null;
    /**
     * Action of the Treasure Bonus entry in payoutMenu, set up in buildMenus.
     */
    private static CommandListener2 bonusPageListener = null;
    /** Multiple payline pages. */
    public static ScrollList[] paylinePages = null;
    /**
     * Action of the Multiple Payline entry in payoutMenu; buildPaylinePage also sets it on the
     * first item of payline pages 0 to 6.
     */
    private static CommandListener2 paylinePageListener = null;
    /**
     * One shared player, created when the class is initialised.
     */
    public static SoundPlayer soundPlayer = new SoundPlayer();
    public static final String[] soundNames =
	{ "/spin", "/stop", "/win", "/bonus", "/scatter", "/line" };
    /** Canned server responses for the demo tour. */
    public static final String[] serverResponses =
	{
	/* 00 */"refresh-ok~" + buildRefreshParams() + "",
	    /* 01 */"spin-ok~75490~10~1~9~1~4~0~9~1~9~3~9~7~6~3~7~1~2~10~5~11~7~-1~-1~13~10~6~12~-1~-1~2~3~",
			    /* 02 */"bonuspick-ok~75490~2~2~90~3~1~0~18~",
			    /* 03 */"bonuspick-ok~75490~2~2~265~3~2~0~18~5~35~",
			    /* 04 */"bonuspick-ok~75815~2~2~325~3~3~0~18~5~35~1~12~",
	            "spin-ok~75515~200~0~5~5~2~6~10~4~7~6~10~6~9~1~4~9~2~-1~5~9~-1~-1~-1~1~10~11~12~-1~-1~0~0~",
	            "spin-ok~73425~3750~10~10~10~7~8~6~6~9~3~6~5~5~6~5~10~1~-1~4~10~11~12~-1~0~1~10~",
	            "spin-ok~75515~200~0~5~5~2~6~10~4~7~6~10~6~9~1~4~9~2~-1~5~9~-1~-1~-1~1~10~11~12~-1~-1~0~0~",
			    "freespin-ok~73425~3750~0~2~9~2~5~7~2~2~4~2~1~9~1~1~8~9~10~5~0~",
		            "freespin-ok~73425~3750~0~2~8~1~4~6~4~6~4~9~7~7~2~3~1~3~2~1~0~",
		            "freespin-ok~73425~3750~0~2~7~1~9~3~5~1~7~1~2~7~3~8~6~8~2~5~0~",
		            "freespin-ok~73425~3750~0~2~6~7~8~8~1~9~5~4~7~7~1~1~0~1~6~8~0~",
		            "freespin-ok~73425~3750~0~2~5~6~3~9~6~8~2~5~3~5~6~4~9~2~1~10~0~",
		            "freespin-ok~73425~3750~0~2~4~1~7~4~4~7~9~9~8~9~6~7~5~2~8~2~0~",
		            "freespin-ok~73575~3900~0~2~3~10~8~9~8~7~6~4~5~7~6~5~0~4~3~2~1~8~0~1~7~-1~-1~",
		            "freespin-ok~73575~3900~0~2~2~9~9~2~5~6~7~10~7~4~2~0~6~5~6~4~0~",
		            "freespin-ok~73575~3900~0~2~1~1~6~8~5~5~6~3~5~4~9~2~7~7~6~4~0~",
		            "freespin-ok~73575~3900~0~2~0~5~7~10~2~3~1~8~9~4~7~4~4~6~3~6~0~",

		            "spin-ok~70830~375~9~9~8~7~7~7~7~0~2~3~0~2~9~9~2~4~0~5~6~7~-1~-1~7~10~11~7~3~-1~8~0~1~7~-1~-1~12~0~6~7~-1~-1~0~0~",
	            "demo-over~We hope you enjoyed our game tour!\n\nTo play for real, press OK." };
    /**
     * Three strings, each holding fifteen '~'-separated numbers; loadScreenAssets picks
     * SlotScreen.bonusPresetSpin alongside them.
     */
    public static final String[] bonusPresets =
	{ "3~4~5~6~7~1~1~1~9~2~8~2~6~5~4",
	        "4~6~8~3~5~1~1~1~1~9~7~3~2~8~6",
	        "9~7~4~5~3~1~1~1~1~1~2~8~6~7~4" };
    /**
     * Same format as bonusPresets, fifteen '~'-separated numbers per string;
     * SlotScreen.freeSpinPresetSpin is drawn in loadScreenAssets.
     */
    public static final String[] freeSpinPresets =
	{ "10~4~5~6~7~3~9~10~2~8~8~2~6~5~10",
	        "3~10~5~6~10~9~2~7~10~8~8~5~10~3~4",
	        "10~6~3~10~5~2~10~7~9~10~8~4~10~3~6" };
    /**
     * Instructions text data. The first array index is the page. The second array index is the title
     * (0) or the text (1) of that page.
     */
    public static String[][] LABELS_INSTRUCTIONS =
	{
	/* 0 */{ "ABOUT THE GAME",
		"Mermaids Millions is a five reel, fifteen payline, and seventy-five coin slot machine. The multiple paylines increase your chances of winning.\n"
			+ "Mermaids Millions has a wild symbol, a scatter symbol, a Free Spins bonus game, and a Treasure Bonus game.\n"
			+ "The Neptune symbol is a wild symbol. This means it substitutes for other symbols to complete winning combinations.\n"
			+ "The Neptune symbol does not substitute for the Mermaid symbol to complete scatter winning combinations.\n"
			+ "The Neptune symbol does not substitute for the Treasure Bonus symbol to activate the Treasure Bonus game.\n"
			+ "Multiple Neptune symbols on an enabled payline create Neptune symbol winning combinations.\n"
			+ "The Mermaid symbol is a scatter symbol. This means that it does not need to appear in a line on an enabled payline to win. It can be scattered anywhere on the five reels, provided two or more Mermaid symbols appear.\n"
			+ "Mermaids Millions has two Bonus Features, the Free Spins bonus game and the Treasure Bonus game.\n"
			+ "Three or more Mermaid symbols scattered anywhere on the five reels activate the Free Spins bonus game.\n"
			+ "Three or more Treasure Bonus symbols displayed in a line on an enabled payline activate the Treasure Bonus game.\n"
			+ "\n" + "Important:\n"
			+ "You can bet five coins per payline in Mermaids Millions. "
			+ "Winnings are paid out on the highest combination on each enabled payline only, except for scatter wins. "
			+ "Scatter and bonus game wins are added to payline wins. "
			+ "You are paid out for winning combinations on enabled paylines only, except for scatter wins. Scatter symbols can appear in any position on the reels. "
			+ "All regular and bonus payouts are in coins. "
			+ "Regular and bonus winning combinations pay out from left to right.\n"
			+ "Malfunctions void all plays and pays." },
	/* 1 */{ "PLAYING THE GAME",
		"Go to Options to change coins value or to select Expert Mode.\n"
			+ "Click the Coins button to select the number of coins you want to bet.\n"
			+ "Click the Lines button to select the number of paylines you want to bet.\n"
			+ "\n" + "Click the Spin button. The reels start spinning.\n"
			+ "\u2022 If you have a winning combination lining up on the payline, the game is over and you are paid out the win amount as reflected in the Payout Schedule.\n"
			+ "\u2022 If you have the bonus feature combination, the Bonus Feature is activated.\n"
			+ "\u2022 If you do not have a winning combination, the game is over and you can spin again" },
	/* 2 */{ GameSetup.menuLabels[25],
		"Acmeplay Demo Mobile Casino is a mobile casino for demonstration purposes only.\n"
			+ "\n"
			+ "Acmeplay is the provider of the leading wireless casino system which powers Acmeplay Demo Mobile Casino.\n"
			+ "\n"
			+ "Acmeplay has partnered with Globex Gaming, the leading supplier of online gaming solutions since 1994, to provide a complete mobile gaming platform, utilizing Globex Gaming's world-leading interactive Casino Management Systems.\n"
			+ "\n"
			+ "Acmeplay is widely regarded as the pioneer in top-quality, fully-functional mobile gaming." },
	/* 3 */{ "BANKING INFO",
		"The BANKING section allows you to register preferred deposit methods, and deposit credits into your account. After registering, you can also deposit credits inside the game application." } };
    public static int menuSubtextFont = 5;
    public static int buttonPressedFont = 8;
    public static int buttonDisabledFont = 9;
    /** Font index used for table headers. */
    public static int headerFont = 10;
    /** Font index used for page titles. */
    public static int titleFont = 17;
    /** Sheet indices of the single-symbol images. */
    public static final int[] symbolIds =
	{ 23,
	        24,
	        25,
	        26,
	        27,
	        28,
	        29,
	        30,
	        31,
	        32,
	        33,
	        34 };
    /** Page numbers shown on the four-page help screens. */
    private static String[] fractionLabels = 
	{ "1/4", "2/4", "3/4", "4/4" };

    /** Builds the bet list of the refresh response: count, then each bet, separated by '~'. */
    public static String buildRefreshParams() {
	// Runs while the class initialises, from the serverResponses initializer, so SlotScreen.bets
	// must be non-null before this class is first touched. For bets {5, 10} the result is
	// "2~5~10~", and an empty array gives "0~".
	String str = SlotScreen.bets.length + "~";
	
	for (int i = 0; i < SlotScreen.bets.length; i++) {
	    str += "" + SlotScreen.bets[i] + "~";
	}
	
	return str;
    }

    /**
     * Sizes the three font tables to 37 slots, which makes 36 the highest sheet index
     * loadScreenAssets may fill, then loads body font 11 and sets colors and layout values.
     */
    public static void initResources() {
	// The three tables are indexed by the same sheet number throughout this file, so they are
	// created with equal lengths.
	BitmapFont.sheets = new Image[37];
	BitmapFont.charSets = new String[37];
	BitmapFont.narrowChars = new String[37][];
	// Font 11 is the body text of every page built here and is passed as the third argument of
	// copyFrom for the header font, so it is loaded before anything else.
	BitmapFont.load(11, GameCanvas.loadImage("/sm.r"), "/s.d");
	MenuItem.highlightColor = 12640;
	LoadingScreen.textColor = -1;
	GameSettings.applyLayoutConfig();
	GameSetup.backgroundColor = 31400;
	SlotGame.showingSplash = true;
	ScrollList.scrollColors = new int[]{0x86C6, 0xE4D70, 0x317394, 0x3E62, 0x3C4F};
    }

    /**
     * Loads every image and frame list the screen needs and returns true on every path; a file
     * that fails to load leaves a null that later steps test, such as sheets 12, 35 and 36.
     */
    public static boolean loadScreenAssets() {
	{

	    // The logo is kept across calls; only a missing one is loaded.
	    if (LoadingScreen.logoImage == null) {
		LoadingScreen.logoImage = SP_MIDlet.loadImage("/logo.r");
	    }

	    leftPanelImage = SP_MIDlet.loadImage("/l_p.r");
	    gameAddImage = SP_MIDlet.loadImage("/g_add.r");

	    rightPanelImage = logoImage;
	    GameSetup.trialMode = true;
	    footerImage = SP_MIDlet.loadImage("/f_t.r");

	    MenuItem.selectedIcon = SP_MIDlet.loadImage("/sel.r");
	}

	{

	    MenuItem.icon = SP_MIDlet.loadImage("/ico.r");

	    // Low-memory devices skip the banner image, so it stays null there.
	    if (!GameSetup.lowMemoryMode) {
		bannerImage = GameCanvas.loadImage("/ban.r");
	    }

	    if (backgroundImage == null) {
		// Shift binds more loosely than subtraction, so this is half of what remains after the
		// dividers and the left panel, minus 116. With displayHeight 320, four divider colors and
		// a 100-pixel panel: (320 - 4 - 100) >> 1 = 108, and 108 - 116 = -8.
		GameSettings.reelTop = (BitmapFont.displayHeight
			        - GameSettings.dividerColors.length - leftPanelImage
			        .getHeight() >> 1) - 116;
	    }

	    // Font 10 (headerFont) gets its own image with font 11 as the third argument; font 4 below
	    // is made the same way from font 3, which is why font 3 is loaded just before it.
	    BitmapFont.copyFrom(headerFont, SP_MIDlet.loadImage("/sh.r"), 11);

	    BitmapFont.load(14, SP_MIDlet.loadImage("/in.r"), "/i.d");

	    BitmapFont.load(3, SP_MIDlet.loadImage("/nu.r"), "/n.d");

	    BitmapFont.copyFrom(4, SP_MIDlet.loadImage("/nd.r"), 3);

	    // Sheet 6 gets only an image here; its frame list "1234" is set further down.
	    BitmapFont.sheets[6] = SP_MIDlet.loadImage("/ar.r");
	}

	{

	    // Load the symbol images one by one; if one is missing, fall back to the combined sheets.
	    int indexLimit = symbolIds[0] + symbolIds.length;
	    // indexLimit is one past the last single-symbol slot: 23 + 12 = 35, so the files /o0.r to
	    // /o11.r fill sheets 23 to 34, just below the floating-symbol sheet 35.
	    if (!GameSetup.lowMemoryMode) {
		int sheetIndex = symbolIds[0];
		int i = 0;
		boolean imageMissing = false;
		for (; sheetIndex < indexLimit; sheetIndex++, i++) {
		    // Convert the index into a file name.
		    BitmapFont.sheets[sheetIndex] = SP_MIDlet.loadImage("/o" + i + ".r");
		    // Stops at the first missing file, because the fallback below discards the whole set
		    // anyway.
		    if (BitmapFont.sheets[sheetIndex] == null) {
			imageMissing = true;
			break;
		    }
		}
		// All or nothing: if any single image is missing, every symbol slot is cleared and the
		// combined sheets 12 and 13 are loaded instead. The later test of sheets[12] then tells
		// which set is in use.
		if (imageMissing) {
		    BitmapFont.sheets[12] = SP_MIDlet.loadImage("/ob.r");
		    BitmapFont.sheets[13] = SP_MIDlet.loadImage("/obp.r");
		    for (int n = symbolIds[0]; n < indexLimit; n++) {
			BitmapFont.sheets[n] = null;
		    }
		}

		// Sheets 35 and 36 are loaded only in this branch; paintScreen draws the floating symbols
		// and the banners only when these slots are non-null.
		BitmapFont.sheets[35] = GameCanvas.loadImage("/fl.r");
		BitmapFont.sheets[36] = GameCanvas.loadImage("/sw.r");
	    }

	    else {
		// Low-memory devices load the combined sheets directly and never try the single images.
		BitmapFont.sheets[12] = SP_MIDlet.loadImage("/ob.r");
		BitmapFont.sheets[13] = SP_MIDlet.loadImage("/obp.r");
	    }

	    // The generator is created once and reused, so later calls continue its sequence instead
	    // of starting over.
	    if (SlotScreen.random == null) {
		SlotScreen.random = new LcgRandom();
	    }

	    // Both preset spin numbers are drawn again each time this method runs.
	    SlotScreen.bonusPresetSpin = 1 + SlotScreen.random.nextInt(9); // 1-9
	    SlotScreen.freeSpinPresetSpin = 1 + SlotScreen.random.nextInt(19); // 1-19

	    // Sheets 15, 16 and 18 to 22 are loaded on every call; slot 17 is not filled here.
	    BitmapFont.sheets[15] = SP_MIDlet.loadImage("/bg.r");

	    BitmapFont.sheets[16] = SP_MIDlet.loadImage("/spin.r");

	    BitmapFont.sheets[18] = SP_MIDlet.loadImage("/sym.r");

	    // Wild symbol.
	    BitmapFont.sheets[19] = SP_MIDlet.loadImage("/wild.r");

	    BitmapFont.sheets[20] = SP_MIDlet.loadImage("/scat.r");

	    // Bonus symbol.
	    BitmapFont.sheets[21] = SP_MIDlet.loadImage("/bonus.r");

	    BitmapFont.sheets[22] = SP_MIDlet.loadImage("/win.r");

	    // Frame lists of the sheets.
	    BitmapFont.charSets[6] = "1234";
	    // A frame list's length is the frame count that symbolSpinners and initSymbolPositions
	    // read for sheet 35; for example, "123456789" gives sheet 15 nine entries.
	    BitmapFont.charSets[15] = "123456789";
	    BitmapFont.charSets[16] = "123";
	    BitmapFont.charSets[18] = "0123456789a";

	    BitmapFont.charSets[22] = "123";

	    // A non-null sheet 12 means the combined sheets are in use, so those two sheets get
	    // three-entry frame lists and GameSettings.positions is laid out for them.
	    if (BitmapFont.sheets[12] != null) {
		BitmapFont.charSets[12] = "123";
		BitmapFont.charSets[13] = "123";

		// Lay the positions out in rows of four; the two middle columns sit lower.
		for (int i = 0; i < GameSettings.positions.length; i++) {
		    // Positions run in rows of four, 130 apart across and 70 apart down from spawnPoint.
		    // For example, i = 6 is column 2, row 1, giving x = spawn x + 260 and y = spawn y + 70
		    // + 30, because column 2 is one of the lowered middle columns.
		    GameSettings.positions[i][0] = GameSettings.spawnPoint[0] + i % 4
			        * 130;
		    GameSettings.positions[i][1] = GameSettings.spawnPoint[1] + i / 4
			        * 70;
		    if ((i % 4 == 1) || (i % 4 == 2)) {
			GameSettings.positions[i][1] += 30;
		    }
		}
	    } else {
		// Single-symbol images.
		for (int i = symbolIds[0]; i < indexLimit; i++) {
		    // Each single-symbol sheet, 23 to 34, gets a two-entry frame list.
		    BitmapFont.charSets[i] = "12";
		}
	    }

	    GameSettings.resetDefaults();

	    if (!GameSetup.lowMemoryMode) {
		// These frame lists are set only when their sheets are loaded, and charSets[35] must be
		// set before the spinners are sized from it below.
		BitmapFont.charSets[35] = "123";
		BitmapFont.charSets[36] = "12";

		// Created here, in the same branch that loads sheet 36, which is what paintScreen checks
		// before painting it.
		firstBanner = new BannerAnimation(0);

		// Set up the initial symbol list.
		initSymbolPositions(SlotScreen.random.nextInt(9) + 1);

		// One spinner per frame of the floating symbols, each a little slower.
		symbolSpinners = new Animator[BitmapFont.charSets[35].length()];
		// Spinner i gets the pair 0 and 470 and a duration of 2500 + 200 * i; with the three
		// frames of sheet 35 that is 2500, 2700 and 2900. paintScreen subtracts each spinner's
		// value from a symbol's y, so symbols rise.
		for (int i = 0; i < symbolSpinners.length; i++) {
		    symbolSpinners[i] = new Animator(new int[][] { { 0,
			        470 } }, new int[] {},
			        2500 + i * 200);
		    symbolSpinners[i].start(1);
		}

		// Timer 3 is set from one fiftieth of the first spinner's duration; paintScreen advances
		// every sway angle by 10 each time it can acquire this timer.
		SlotScreen.timers.setInterval(3,
			        symbolSpinners[0].getDuration() / 50);
	    }

	}
	// No failure is reported; callers must check the individual images and sheets for null
	// instead.
	return true;
    }

    /** Focuses the current bet in the coin menu, or rebuilds the menu from the available bets. */
    public static void updateCoinValueMenu(boolean rebuild) {
	// Without a rebuild, focus moves to the entry matching coinValue. Item 0 is the title, so bet
	// i sits at index i + 1. If no bet matches, focus stays where it was.
	if (rebuild == false) {
	    // Focus the entry of the current bet.
	    for (int i = 0; i < SlotScreen.bets.length; i++) {
		if (SlotScreen.coinValue == SlotScreen.bets[i]) {
		    coinValueMenu.setFocus(i + 1, true);
		    coinValueMenu.markFocused(true);
		    break;
		}
	    }
	} else {
	    // Keep only the title and add one entry per available bet.
	    coinValueMenu.resize(1);
	    coinValueMenu.positions[0][1] = 0;

	    for (int i = 0; i < SlotScreen.bets.length; i++) {
		// Each available bet becomes one entry, labelled by formatCents and appended after the
		// title.
		coinValueMenu.addItem(
			new MenuItem(-1, -1,
				BitmapFont.formatCents(SlotScreen.bets[i]), true),
			0, coinValueMenu.itemCount);
		coinValueMenu.items[coinValueMenu.itemCount - 1].enabled = true;
		// Each entry copies the title's action, which buildMenus sets to a
		// ScreenDataTransitionAction; a rebuild before buildMenus copies null.
		coinValueMenu.items[coinValueMenu.itemCount - 1].action = coinValueMenu.items[0].action;
	    }

	    // After a rebuild, focus returns to the first entry rather than to the current bet.
	    coinValueMenu.focusFirst();
	    coinValueMenu.renumberItems();
	    coinValueMenu.markFocused(true);
	    coinValueMenu.measureItems();
	    coinValueMenu.layoutHorizontal(32, -3);
	    coinValueMenu.layoutVertical(22, 5);
	}

	// Show the chosen bet on the Coins button.
	coinValueButton.text = ((MenuItem) coinValueMenu.items[coinValueMenu.focusIndex]).text;
    }

    /**
     * Builds a payout page holding the rows loIndex to hiIndex of the payout table and the page number.
     */
    private static void buildPayoutTable(
	        int pageIndex, int loIndex, int hiIndex) {
	// Widths are sized by the first row of the range, so every row in it needs that many columns:
	// page 2 uses rows 0 to 9 with five columns, page 3 rows 10 to 14 with two.
	int[] columnWidths = new int[PAYOUT_TABLE_ROWS[loIndex].length];
	// The page number comes from fractionLabels, so pageIndex must be 0 to 3.
	TextBlock fractionLabel = new TextBlock(fractionLabels[pageIndex], 60,
		        MenuItem.pageNumberFont);
	fractionLabel.anchor = Graphics.HCENTER | Graphics.VCENTER;

	// The range is inclusive: rows 10 to 14 give 5 rows and a list of 5 * 2 = 10 cells.
	int numRows = hiIndex - loIndex + 1;
	ScrollList cells = new ScrollList(numRows
		        * PAYOUT_TABLE_ROWS[loIndex].length);

	// Find the width of each column, at most half the screen.
	for (int column = 0; column < PAYOUT_TABLE_ROWS[loIndex].length; column++) {
	    for (int i = loIndex; i < loIndex + numRows; i++) {
		// A column's width is its widest text in font 11 plus 3, capped at half of textWidth; for
		// example, a 40-pixel label gives 43. The header row is measured in font 11 as well,
		// although it is drawn in headerFont.
		columnWidths[column] = Math.max(
			        columnWidths[column],
			        BitmapFont.stringWidth(PAYOUT_TABLE_ROWS[i][column],
				        11) + 2 + 1);
		columnWidths[column] = Math.min(columnWidths[column],
			        GameSettings.textWidth >> 1);
	    }
	}

	// The first row is the header.
	for (int row = loIndex; row < loIndex + numRows; row++) {
	    for (int column = 0; column < PAYOUT_TABLE_ROWS[loIndex].length; column++) {
		// The first row of the range is drawn in headerFont and the others in font 11.
		TextBlock cell = new TextBlock(PAYOUT_TABLE_ROWS[row][column],
			        columnWidths[column], row == loIndex ? headerFont
				        : 11);
		cell.width = columnWidths[column];
		cell.anchor = Graphics.TOP | Graphics.HCENTER;
		// The third argument is the index of the row's first cell: a row starting at itemCount 10
		// in a five-column table adds its cells at 10 - 0, 11 - 1, 12 - 2 and so on, all giving
		// 10.
		cells.addItem(cell, column, cells.itemCount
			        - column);
	    }
	}
	// Cells are measured and renumbered before layout, the same order used for every table in this
	// file.
	cells.measureItems();
	cells.renumberItems();
	cells.layoutHorizontal(32, 2);
	cells.layoutVertical(22, 3);

	TableGrid table = new TableGrid(cells,
		        3359829,
		        25491,
		        3355443,
		        3355443, 1);
	table.anchor = Graphics.TOP | Graphics.HCENTER;

	// The page holds two items: the table and the page number, centred at half the screen width.
	Object[] rootItems = new Object[] {
	        table,
	        new PositionedBlock(fractionLabel, BitmapFont.displayWidth >> 1) };
	// The same {32, 22} pair is passed as the layout structure by every page builder here.
	int[] rootOrder = new int[]
	{
	/* 0 */32,
	/* 1 */22, };

	// Overwrites whatever page was stored at this index, so payoutPages must already exist;
	// buildPayoutPage creates it first.
	payoutPages[pageIndex] = new ScrollList(2);
	payoutPages[pageIndex].layoutGroup(rootItems, 0, rootOrder,
		        MenuItem.padding);

	// The first item advances the page sequence through payoutPageListener.
	payoutPages[pageIndex].items[0].action = payoutPageListener;
    }

    /**
     * Creates every option and help menu plus the four option buttons, wires each to its action,
     * and ends with all fifteen paylines selected. SlotGame.helpTable and SlotGame.optionsTable
     * must already exist, and SlotScreen.bets must hold at least one bet for the coin value label.
     */
    public static final void buildMenus() {
	// The lines menu holds a title plus fifteen paylines, and the coins menu a title plus five
	// choices.
	linesMenu = new ScrollList(16);
	coinsBetMenu = new ScrollList(6);
	coinValueMenu = new ScrollList(6);
	expertModeMenu = new ScrollList(4);
	// Help entries are added to the shared help table rather than to a new list.
	ScrollList mainMenu = SlotGame.helpTable;
	payoutMenu = new ScrollList(4);

	// The title is item 0 in every menu built here, which is why the enabling loops start at 1.
	payoutMenu.addItem(new TextBlock(GameSetup.menuLabels[51],
		        GameSettings.textWidth, titleFont), BitmapFont.displayWidth >> 1,
		        payoutMenu.itemCount);
	payoutMenu.items[0].anchor = Graphics.HCENTER | Graphics.VCENTER;

	// Entry 1 opens the payout pages; the listener is created here, so payout pages built later
	// can pick it up.
	payoutMenu.addItem(new MenuItem(95, 0, null), 0,
		        payoutMenu.itemCount);
	payoutPageListener = new NextPayoutPageListener();
	payoutMenu.items[payoutMenu.itemCount - 1].action = payoutPageListener;

	payoutMenu.addItem(new MenuItem(104, 0, null), 0,
		        payoutMenu.itemCount);
	bonusPageListener = new BonusPageListener();
	payoutMenu.items[payoutMenu.itemCount - 1].action = bonusPageListener;

	// Free Spins payout page.
	ScrollList free = new ScrollList(3);
	// The Free Spins page is a single page built right away with no left arrow, unlike the paged
	// payout sets that are built on demand.
	free.setLeftArrow(null);
	free.addItem(new TextBlock(FREE_SPINS_PAYOUT[0], GameSettings.textWidth, titleFont), BitmapFont.displayWidth >> 1, free.itemCount);
	free.items[free.itemCount - 1].anchor = Graphics.HCENTER | Graphics.VCENTER;
	free.addItem(new TextBlock(FREE_SPINS_PAYOUT[1], GameSettings.textWidth, 11), 0, free.itemCount);
	free.measureItems();
	free.renumberItems();
	free.layoutHorizontal(32, 2);
	free.layoutVertical(22, 3);
	
	// Reached through a NavigateAction instead of a page listener, because it has only one page.
	payoutMenu.addItem(new MenuItem(105, 0, null), 0, payoutMenu.itemCount);
	payoutMenu.items[payoutMenu.itemCount - 1].action = new NavigateAction(free);
	
	payoutMenu.addItem(new MenuItem(97, 0, null), 0, payoutMenu.itemCount);
	// Drives the Multiple Payline pages built by buildPaylinePage.
	paylinePageListener = new NextHelpPageListener();
	payoutMenu.items[payoutMenu.itemCount - 1].action = paylinePageListener;

	// Only entries from index 1 are enabled; index 0 is the title.
	for (int i = 1; i < payoutMenu.itemCount; i++) {
	    payoutMenu.items[i].enabled = true;
	}
	payoutMenu.measureItems();
	payoutMenu.focusFirst();
	payoutMenu.layoutVertical(22, 5);
	payoutMenu.layoutHorizontal(32, -3);
	payoutMenu.renumberItems();

	// Created before the help entries so the last entry can use it.
	rulePageListener = new NextSupportPageListener();
	// Four help entries go into the help table: the payout menu, two ItemSelectAction entries with
	// arguments 1 and 0, and the rules pages.
	mainMenu.addItem(new MenuItem(31, 0, null), 0, mainMenu.itemCount);
	mainMenu.items[mainMenu.itemCount - 1].action = new NavigateAction(payoutMenu);
	mainMenu.addItem(new MenuItem(32, 0, null), 0, mainMenu.itemCount);
	mainMenu.items[mainMenu.itemCount - 1].action = new ItemSelectAction(1);
	mainMenu.addItem(new MenuItem(29, 0, null), 0, mainMenu.itemCount);
	mainMenu.items[mainMenu.itemCount - 1].action = new ItemSelectAction(0);
	mainMenu.addItem(new MenuItem(61, 0, null), 0, mainMenu.itemCount);
	mainMenu.items[mainMenu.itemCount - 1].action = rulePageListener;

	linesMenu.addItem(new TextBlock(
		        GameSetup.menuLabels[27], GameSettings.textWidth,
		        titleFont), BitmapFont.displayWidth >> 1, linesMenu.itemCount);
	linesMenu.items[0].anchor = Graphics.HCENTER | Graphics.VCENTER;

	// One item per payline, three per column.
	for (int r = 0; r < 5; r++) {
	    for (int s = 0; s < 3; s++) {
		Die die = new Die(1 + r * 3 + s);
		die.enabled = true;
		// A vertical step moves 3 items, one row of three, or a single item on BlackBerry devices.
		if (!GameCanvas.isBlackBerry) {
		    die.downStep = 3;
		    die.upStep = -3;
		} else {
		    die.downStep = 1;
		    die.upStep = -1;
		}
		linesMenu.addItem(die, s, r + 1);
	    }
	}

	for (int r = 0; r < 5; r++) {
	    // The left and right steps wrap within a row: for row 1, item 4 steps left by 2 to item 6,
	    // and item 6 steps right by -2 back to item 4.
	    linesMenu.items[r * 3 + 1].leftStep = 2;
	    linesMenu.items[r * 3 + 3].rightStep = -2;
	}

	// Vertical wrap on other devices: up from the top row jumps 12 to the bottom row and back down
	// again, for example item 2 to item 14.
	for (int y = 0; y < 3; y++) {
	    if (!GameCanvas.isBlackBerry) {
		linesMenu.items[y + 1].upStep = 12;
		linesMenu.items[y + 13].downStep = -12;
	    }
	}

	// On BlackBerry the steps are single items, so the wrap runs between item 1 and item 15
	// instead.
	if (GameCanvas.isBlackBerry) {
	    linesMenu.items[1].upStep = 14;
	    linesMenu.items[15].downStep = -14;
	}

	linesMenu.viewBounds[3] = 10000;

	// Focus starts on item 15, the last payline.
	linesMenu.setFocus(15, true);

	linesMenu.layoutHorizontal(54, 15);
	linesMenu.layoutVertical(22, 9);

	coinValueMenu.addItem(new TextBlock(
		        GameSetup.menuLabels[2], GameSettings.textWidth,
		        titleFont), BitmapFont.displayWidth >> 1,
		        coinValueMenu.itemCount);
	coinValueMenu.items[0].anchor = Graphics.HCENTER | Graphics.VCENTER;

	coinsBetMenu.addItem(new TextBlock(
		        GameSetup.menuLabels[1], GameSettings.textWidth,
		        titleFont), BitmapFont.displayWidth >> 1,
		        coinsBetMenu.itemCount);
	coinsBetMenu.items[0].anchor = Graphics.HCENTER | Graphics.VCENTER;

	coinsBetMenu.addItem(new MenuItem(11, 0, null, true), 0,
		        coinsBetMenu.itemCount);
	coinsBetMenu.addItem(new MenuItem(12, 0, null, true), 0,
		        coinsBetMenu.itemCount);
	coinsBetMenu.addItem(new MenuItem(44, 0, null, true), 0,
		        coinsBetMenu.itemCount);
	coinsBetMenu.addItem(new MenuItem(45, 0, null, true), 0,
		        coinsBetMenu.itemCount);
	coinsBetMenu.addItem(new MenuItem(46, 0, null, true), 0,
		        coinsBetMenu.itemCount);

	// Entries from index 1 are enabled; further down they all get the title's
	// ScreenTransitionAction.
	for (int i = 1; i < coinsBetMenu.itemCount; i++) {
	    coinsBetMenu.items[i].enabled = true;
	}
	coinsBetMenu.focusFirst();
	coinsBetMenu.measureItems();
	coinsBetMenu.layoutHorizontal(32, -3);
	coinsBetMenu.layoutVertical(22, 5);
	coinsBetMenu.renumberItems();
	coinsBetMenu.markFocused(true);

	expertModeMenu.addItem(new TextBlock(
		        GameSetup.menuLabels[66], GameSettings.textWidth,
		        titleFont), BitmapFont.displayWidth >> 1,
		        expertModeMenu.itemCount);
	expertModeMenu.items[0].anchor = Graphics.HCENTER | Graphics.VCENTER;

	// Three expert mode entries: buttonLabels[100] alone, and buttonLabels[100] joined by a space
	// with 102 or with 103.
	expertModeMenu.addItem(new MenuItem(GameSetup.buttonLabels[100]), 0,
		        expertModeMenu.itemCount);
	expertModeMenu.addItem(new MenuItem(GameSetup.buttonLabels[100]
		        + " "
		        + GameSetup.buttonLabels[102]), 0,
		        expertModeMenu.itemCount);
	expertModeMenu.addItem(new MenuItem(GameSetup.buttonLabels[100]
		        + " "
		        + GameSetup.buttonLabels[103]), 0,
		        expertModeMenu.itemCount);
	// The listener is placed on the title item first so the loop below can copy it to all three
	// entries.
	expertModeMenu.items[0].action = new CoinSettingListener();

	for (int i = 1; i < expertModeMenu.itemCount; i++) {
	    expertModeMenu.items[i].enabled = true;
	    expertModeMenu.items[i].action = expertModeMenu.items[0].action;
	}
	expertModeMenu.focusFirst();
	expertModeMenu.measureItems();
	expertModeMenu.layoutHorizontal(32, 5);
	expertModeMenu.layoutVertical(22, 5);
	expertModeMenu.renumberItems();
	expertModeMenu.markFocused(true);

	// Buttons.
	linesButton = new MenuItem(64, 0, "15");
	// Buttons are added to optionsTable in this order: lines, coins bet, coin value, expert mode.
	SlotGame.optionsTable.addItem(linesButton, 0, SlotGame.optionsTable.itemCount);

	coinsBetButton = new MenuItem(7, 0, "1");
	SlotGame.optionsTable.addItem(coinsBetButton, 0, SlotGame.optionsTable.itemCount);

	// The label starts at the first bet, so SlotScreen.bets must not be empty here.
	coinValueButton = new MenuItem(8, 0, BitmapFont
		        .formatCents(SlotScreen.bets[0]));
	SlotGame.optionsTable.addItem(coinValueButton, 0, SlotGame.optionsTable.itemCount);

	expertModeButton = new MenuItem(101, 0, GameSetup.buttonLabels[100]);
	SlotGame.optionsTable.addItem(expertModeButton, 0, SlotGame.optionsTable.itemCount);

	// Both bet menus move by menuTextShift after layout, so the value must be set before
	// buildMenus runs.
	coinValueMenu.shiftItems(menuTextShift);
	coinsBetMenu.shiftItems(menuTextShift);

	// The coins bet menu and its button are tied together through the title's action, which the
	// loop below copies to every entry; the coin value menu gets a ScreenDataTransitionAction
	// instead.
	coinsBetMenu.items[0].action = new ScreenTransitionAction(coinsBetMenu, coinsBetButton);

	coinValueMenu.items[0].action = new ScreenDataTransitionAction(
		        coinValueMenu, coinValueButton);

	// One ContinueGameListener is shared by all sixteen items, the title included, since the loop
	// starts at 0.
	ContinueGameListener linesListener = new ContinueGameListener();

	for (int i = 0; i < linesMenu.itemCount; i++) {
	    linesMenu.items[i].action = linesListener;
	}

	for (int i = 1; i < coinsBetMenu.itemCount; i++) {
	    coinsBetMenu.items[i].action = coinsBetMenu.items[0].action;
	}

	// Each button opens its menu.
	linesButton.action = new NavigateAction(linesMenu);
	coinsBetButton.action = new NavigateAction(coinsBetMenu);
	coinValueButton.action = new NavigateAction(coinValueMenu);
	expertModeButton.action = new NavigateAction(expertModeMenu);

	// Start with all fifteen paylines.
	showPaylines(15);
    }

    /** Highlights the first numLines paylines and shows the count on the button. */
    public static void showPaylines(int numLines) {
	// Items 1 to numLines are marked selected and focused in turn, so focus ends on the last one:
	// numLines 5 selects dice 1 to 5 and leaves focus on 5. A value of 0 selects none and keeps
	// the old focus, and values above 15 select all fifteen.
	for (int row = 1; row < linesMenu.itemCount; row++) {
	    // The cast holds because buildMenus fills items 1 to 15 with Die objects only.
	    Die die = (Die) linesMenu.items[row];
	    if (row <= numLines) {
		die.lineSelected = true;
		linesMenu.setFocus(row, true);
	    } else {
		die.lineSelected = false;
	    }
	}

	// The count is shown as the button's subtext, even when it exceeds 15.
	linesButton.subtext = numLines + "";
    }

    /** Disables or enables the four bet buttons. */
    public static final void setBetButtonsEnabled(boolean enabled) {
	linesButton.enabled = enabled;
	coinsBetButton.enabled = enabled;
	coinValueButton.enabled = enabled;
	expertModeButton.enabled = enabled;
    }

    /** Paints the background, the floating symbols and the arrows of the current table. */
    public static final void paintScreen() {
	// Reset the translation and clip to the whole screen.
	BitmapFont.graphics.translate(-BitmapFont.graphics.getTranslateX(),
		        -BitmapFont.graphics.getTranslateY());
	// The translation is undone first because the arrow painting at the end moves the shared
	// Graphics and leaves it translated.
	BitmapFont.graphics.setClip(0, 0, BitmapFont.displayWidth, BitmapFont.displayHeight);

	// Draw the background image or fill with the background color.
	if (backgroundImage != null) {
	    // The image is anchored bottom-left, with its bottom edge raised by dividerColors.length
	    // above the screen bottom.
	    BitmapFont.graphics.drawImage(backgroundImage, 0,
		        BitmapFont.displayHeight - GameSettings.dividerColors.length,
		        Graphics.LEFT | Graphics.BOTTOM);
	} else {
	    BitmapFont.graphics.setColor(GameSetup.backgroundColor);
	    BitmapFont.graphics.fillRect(0, 0, BitmapFont.displayWidth,
		        BitmapFont.displayHeight);
	}

	// The right panel and logo appear on every table except the main menu, which shows the banners
	// instead when sheet 36 is loaded.
	if (SlotGame.currentTable != SlotGame.mainMenuTable) {
	    if (rightPanelImage != null) {
		BitmapFont.graphics.drawImage(rightPanelImage,
			        BitmapFont.displayWidth, BitmapFont.displayHeight
				        - GameSettings.dividerColors.length,
			        Graphics.RIGHT | Graphics.BOTTOM);
	    }
	    if (logoImage != null) {
		BitmapFont.graphics.drawImage(logoImage, 0, 0, Graphics.TOP
			        | Graphics.LEFT);
	    }
	} else if (!GameSetup.lowMemoryMode
		        && BitmapFont.sheets[36] != null) {
	    // firstBanner is non-null here because it is created in the same loadScreenAssets branch
	    // that loads sheet 36.
	    firstBanner.paint();
	    if (secondBanner == null) {
		secondBanner = new BannerAnimation(1);
	    }
	    if (BannerAnimation.animating) {
		secondBanner.paint();
	    }
	}

	// Floating symbols.
	if (!GameSetup.lowMemoryMode
		        && BitmapFont.sheets[35] != null) {
	    BitmapFont.repaintPending = true;

	    for (int i = 0; i < symbolSpinners.length; i++) {
		symbolSpinners[i].step();
	    }

	    // Each symbol rises with its spinner and sways with its angle.
	    for (int i = 0; i < symbolPositions.length; i++) {
		// A symbol's frame index also picks its spinner, so symbols that share a frame rise
		// together; the spinner's value is subtracted from the starting y.
		int width = symbolSpinners[symbolPositions[i][3]].value();
		// The multiplication comes before the division by 10000, so integer division does not
		// throw away the scaled sine before it is used.
		int xCtrlPts = 10 * Trig.sin(symbolPositions[i][2]) / 10000;
		BitmapFont.drawChar(35,
			        symbolPositions[i][3], symbolPositions[i][0]
				        + xCtrlPts, symbolPositions[i][1]
				        - width, Graphics.HCENTER | Graphics.TOP);
	    }

	    // Angles advance only when timer 3 can be acquired, not on every paint, and wrap modulo
	    // 360: 355 becomes 5.
	    if (SlotScreen.timers.tryAcquire(3)) {
		// Increase the angle.
		for (int i = 0; i < symbolPositions.length; i++) {
		    symbolPositions[i][2] = (symbolPositions[i][2] + 10) % 360;
		}
	    }

	    // If all spinners are finished, restart the animation with new symbols.
	    boolean done = true;
	    // The symbols are regenerated only after every spinner has finished, which is set by the
	    // slowest one with the longest duration.
	    for (int i = 0; i < symbolSpinners.length; i++) {
		if (!symbolSpinners[i].isFinished()) {
		    done = false;
		    break;
		}
	    }
	    // The spinners restart with their counts unchanged, while the new set of symbols can hold
	    // between 1 and 9.
	    if (done == true) {
		for (int i = 0; i < symbolSpinners.length; i++) {
		    symbolSpinners[i].restart();
		}

		initSymbolPositions(SlotScreen.random.nextInt(9) + 1);
	    }
	}

	// Dividers are drawn after the symbols, so they cover any symbol that reaches the divider
	// rows.
	GameCanvas.drawDividers();

	// Each translate subtracts the current translation, so the arrow ends up at an absolute
	// position: a column offset across and y 299.
	if (SlotGame.currentTable.rightArrow != null) {
	    BitmapFont.graphics.translate(
		        GameSetup.columnOffsets[3]
			        - BitmapFont.graphics.getTranslateX(), 299
			        - BitmapFont.graphics.getTranslateY());
	    SlotGame.currentTable.rightArrow.paint();
	}

	if (SlotGame.currentTable.leftArrow != null) {
	    BitmapFont.graphics.translate(GameSetup.columnOffsets[0]
		        - BitmapFont.graphics.getTranslateX(), 299
		        - BitmapFont.graphics.getTranslateY());
	    SlotGame.currentTable.leftArrow.paint();
	}
    }

    /**
     * Creates a new set of floating symbols.
     * 
     * @param numSymbols Number of symbols to generate.
     */
    private static void initSymbolPositions(int numSymbols) {
	// Pick a side. 0-right, 1-left, 2-center.
	final int panelWidth = BitmapFont.displayWidth / 4;
	// With a 240-pixel screen the panel is 60 wide, so the three cases start the area at x 180, 0
	// and 120.
	int reelSide = SlotScreen.random.nextInt(3);
	if (reelSide == 0) {
	    symbolAreaX = BitmapFont.displayWidth - panelWidth;
	} else if (reelSide == 1) {
	    symbolAreaX = 0;
	} else {
	    symbolAreaX = BitmapFont.displayWidth >> 1;
	}
	// Symbols start near the bottom, at most 49 pixels below displayHeight minus
	// dividerColors.length, and rise as their spinner value grows.
	final int reelTop = BitmapFont.displayHeight
		        - GameSettings.dividerColors.length;

	// Each entry gets x within 50 of symbolAreaX, y within 50 of reelTop, an angle of 0 to 359 and
	// a frame below sheet 35's frame count. That frame also indexes symbolSpinners, so
	// charSets[35] must be set.
	symbolPositions = new int[numSymbols][4];
	for (int i = 0; i < symbolPositions.length; i++) {
	    symbolPositions[i] = new int[] {
		            symbolAreaX + SlotScreen.random.nextInt(50),
		            reelTop + SlotScreen.random.nextInt(50),
		            SlotScreen.random.nextInt(360),
		            SlotScreen.random.nextInt(BitmapFont.charSets[35].length()) };
	}
    }

    /** Builds the four payout pages: two text pages and two table pages. */
    static void buildPayoutPage() {
	// Built once and kept; later calls return without change. payoutPageListener should be set by
	// buildMenus first, or the pages keep a null first-item action.
	if (payoutPages == null) {
	    payoutPages = new ScrollList[4];

	    int padding = MenuItem.padding;
	    int[] structure = new int[] { 32,
		            22 };

	    // LABELS_PAYOUT has two entries, so this loop builds pages 0 and 1, labelled 1/4 and 2/4.
	    for (int page = 0; page < LABELS_PAYOUT.length; page++) {
		TextBlock fractionLabel = new TextBlock(fractionLabels[page],
			        60, MenuItem.pageNumberFont);
		fractionLabel.anchor = Graphics.HCENTER | Graphics.VCENTER;

		// Title, text and page number.
		Object[] rootItems = new Object[] {
		        new TextBlock(LABELS_PAYOUT[page][0],
			                GameSettings.textWidth, titleFont),
		                new TextBlock(LABELS_PAYOUT[page][1],
			                        GameSettings.textWidth, 11,
			                        GameSetup.popupPadding),
		                new PositionedBlock(fractionLabel,
			                        BitmapFont.displayWidth >> 1) };

		payoutPages[page] = new ScrollList(3);
		payoutPages[page].layoutGroup(rootItems, 0, structure,
			        padding);

		payoutPages[page].items[0].action = payoutPageListener;
	    }

	    // The regular and the scatter payout tables.
	    buildPayoutTable(2, 0, 9);
	    buildPayoutTable(3, 10, PAYOUT_TABLE_ROWS.length - 1);

	    // Pages 0 to 2 share one arrow object, and the last page gets none, which ends the
	    // sequence.
	    payoutPages[0].setLeftArrow(new ButtonSet(
		            4, null));
	    payoutPages[1].leftArrow = payoutPages[0].leftArrow;
	    payoutPages[2].leftArrow = payoutPages[0].leftArrow;
	    payoutPages[3].setLeftArrow(null);
	}
    }

    /** Builds the Treasure Bonus payout page. */
    static void buildTreasureRangePage() {
	// Built once and kept, like the payout pages.
	if (treasureRangePage == null) {
	    int rootPadding = MenuItem.padding;
	    int[] rootSpacing = new int[] { 32,
		            22 };
	    // The table has 4 rows of 2 columns, so 8 cells.
	    ScrollList tableGroup = new ScrollList(TREASURE_RANGE_ROWS.length
		            * TREASURE_RANGE_ROWS[0].length);

	    // Find the width of each column, at most half the screen.
	    int[] maxWidths = new int[TREASURE_RANGE_ROWS[0].length];
	    // Here row indexes the column; every label row is measured for it in font 11 plus 3,
	    // capped at half of textWidth.
	    for (int row = 0; row < TREASURE_RANGE_ROWS[0].length; row++) {
		for (int labelRow = 0; labelRow < TREASURE_RANGE_ROWS.length; labelRow++) {
		    maxWidths[row] = Math.max(
			            maxWidths[row],
			            BitmapFont.stringWidth(
					            TREASURE_RANGE_ROWS[labelRow][row],
					            11) + 2 + 1);
		    maxWidths[row] = Math.min(maxWidths[row],
			            GameSettings.textWidth >> 1);
		}
	    }

	    // The first row is the header.
	    for (int labelRow = 0; labelRow < TREASURE_RANGE_ROWS.length; labelRow++) {
		for (int row = 0; row < TREASURE_RANGE_ROWS[0].length; row++) {
		    TextBlock cell = new TextBlock(TREASURE_RANGE_ROWS[labelRow][row],
			            maxWidths[row], labelRow == 0 ? headerFont
				            : 11);
		    cell.width = maxWidths[row];
		    cell.anchor = Graphics.TOP | Graphics.HCENTER;
		    // The third argument uses the same row-start index as buildPayoutTable, so the two
		    // cells of each row share it.
		    tableGroup.addItem(cell, row, tableGroup.itemCount
			            - row);
		}
	    }

	    tableGroup.measureItems();
	    tableGroup.renumberItems();
	    tableGroup.layoutHorizontal(32, 2);
	    tableGroup.layoutVertical(22, 3);

	    TableGrid table = new TableGrid(tableGroup,
		            3359829,
		            25491,
		            3355443,
		            3355443, 1);
	    table.anchor = Graphics.TOP | Graphics.HCENTER;

	    // The page order is title, explanatory text, range table, then closing text.
	    Object[] rootItems = new Object[] {
		    new TextBlock(
		            TREASURE_BONUS_PAYOUT[0], GameSettings.textWidth,
		            titleFont),
		    new TextBlock(
		            TREASURE_BONUS_PAYOUT[1], GameSettings.textWidth,
		            11, GameSetup.popupPadding),
		    table,
		    new TextBlock(TREASURE_BONUS_PAYOUT[2],
			            GameSettings.textWidth,
			            11, GameSetup.popupPadding) };

	    treasureRangePage = new ScrollList(5);
	    treasureRangePage.layoutGroup(rootItems, 0, rootSpacing, rootPadding);
	    treasureRangePage.setLeftArrow(null);
	}
    }

    /**
     * Builds the Multiple Payline pages: a text page, then one page per group of paylines with their
     * markers and descriptions.
     */
    static void buildPaylinePage() {
	if (paylinePages == null) {
	    // Eight pages: page 0 is the text page labelled 1/8, and pages 1 to 7 hold the seven
	    // groups of PAYLINE_DESCRIPTIONS, labelled 2/8 to 8/8.
	    paylinePages = new ScrollList[8];
	    final int padding = MenuItem.padding;

	    // These Integer entries sit between markers in the marker rows and are added into the
	    // width check below as spacing: 0 normally, -7 when the first row must be squeezed.
	    Integer midPadding = new Integer(0);
	    Integer squishPadding = new Integer(-7);
	    int[] rootSpacing = new int[] { 32,
		            22 };

	    TextBlock fractionLabel = new TextBlock("1/8", 60,
		            MenuItem.pageNumberFont);
	    fractionLabel.anchor = Graphics.HCENTER | Graphics.VCENTER;

	    // Title, text and page number.
	    Object[] rootItems = new Object[] {
		            new TextBlock(
			                    MULTIPLE_PAYLINE[0],
			                    GameSettings.textWidth, titleFont),
			            new TextBlock(
			                    MULTIPLE_PAYLINE[1],
			                    GameSettings.textWidth,
			                    11,
			                    GameSetup.popupPadding),
			            new PositionedBlock(fractionLabel,
				                    BitmapFont.displayWidth >> 1) };

	    paylinePages[0] = new ScrollList(3);
	    paylinePages[0].layoutGroup(rootItems, 0, rootSpacing, padding);
	    paylinePages[0].setLeftArrow(new ButtonSet(
		            4, null));

	    // One marker per payline.
	    Die[] paylineMarkers = new Die[15];
	    // Fifteen markers numbered 1 to 15, each flagged as selected.
	    for (int i = 0; i < 15; i++) {
		paylineMarkers[i] = new Die(i + 1);
		paylineMarkers[i].lineSelected = true;
	    }

	    // The markers shown on each payline page.
	    Object[][] markerRows = new Object[][] {
		    new Object[] {
			            paylineMarkers[0],
			            midPadding,
			            paylineMarkers[1],
			            midPadding,
			            paylineMarkers[2] },
		    new Object[] {
			            paylineMarkers[3],
			            midPadding,
			            paylineMarkers[4] },
		    new Object[] {
			            paylineMarkers[5],
			            midPadding,
			            paylineMarkers[6] },
		    new Object[] {
			            paylineMarkers[7],
			            midPadding,
			            paylineMarkers[8] },
		    new Object[] {
			            paylineMarkers[9],
			            midPadding,
			            paylineMarkers[10] },
		    new Object[] {
			            paylineMarkers[11],
			            midPadding,
			            paylineMarkers[12] },
		    new Object[] {
			            paylineMarkers[13],
			            midPadding,
			            paylineMarkers[14] }, };

	    // Use the negative spacing if the first three markers won't fit on one line.
	    if (paylineMarkers[0].width + midPadding.intValue()
		            + paylineMarkers[1].width + midPadding.intValue()
		            + paylineMarkers[2].width > GameSettings.textWidth) {
		// Only the first row has three markers, so only it can overflow. For example, three
		// 80-wide markers total 240, which on a 230-wide text area switches to the -7 spacing,
		// also placed before the first marker.
		markerRows[0] = new Object[] {
			        squishPadding, paylineMarkers[0], squishPadding,
			        paylineMarkers[1], squishPadding, paylineMarkers[2], };
	    }

	    // The payline number carries across pages: page 0 holds 1 to 3, so page 3 (group index 3)
	    // numbers its rows 8 and 9.
	    int payline = 1;
	    for (int page = 0; page < PAYLINE_DESCRIPTIONS.length; page++) {
		TextBlock pageNumber = new TextBlock((page + 2) + "/8", 60,
			        MenuItem.pageNumberFont);
		pageNumber.anchor = Graphics.HCENTER | Graphics.VCENTER;

		// Column widths: the number column, and the description column takes the rest.
		int[] columnWidths = new int[2];
		// The number column is the header's width in font 11 plus 3.
		columnWidths[0] = BitmapFont.stringWidth(PAYLINE_TABLE_HEADERS[0],
				        11) + 2 + 1;
		// If that exceeds half the text width, the wider of the two headers plus 3 is used
		// instead.
		if (columnWidths[0] > GameSettings.textWidth >> 1) {
		    columnWidths[0] = Math.max(
			            BitmapFont.stringWidth(
				                    PAYLINE_TABLE_HEADERS[0],
				                    11),
			                    BitmapFont.stringWidth(
				                            PAYLINE_TABLE_HEADERS[1],
				                            11));
		    columnWidths[0] += 3;
		}
		// The description column takes what is left after the first column and a further 32, 2 and
		// 3. For example, textWidth 220 with a 45-wide first column leaves 220 - 45 - 37 = 138.
		columnWidths[1] = GameSettings.textWidth
			        - columnWidths[0]
			        - 32
			        - 2
			        - 3;

		TextBlock header;
		header = new TextBlock(PAYLINE_TABLE_HEADERS[0], columnWidths[0],
			        headerFont);
		header.width = columnWidths[0];
		header.anchor = Graphics.TOP | Graphics.HCENTER;
		// Room for the two headers plus two cells for each payline on the page.
		ScrollList descGroup = new ScrollList(
			        PAYLINE_TABLE_HEADERS.length
				                + (PAYLINE_DESCRIPTIONS[page].length << 1));
		descGroup.addItem(header, 0, descGroup.itemCount);
		header = new TextBlock(PAYLINE_TABLE_HEADERS[1], columnWidths[1],
			        headerFont);
		header.width = columnWidths[1];
		header.anchor = Graphics.TOP | Graphics.HCENTER;
		// The second header takes itemCount - 1, the same index as the first, so the two pair up
		// as one row; each description below pairs with its number the same way.
		descGroup.addItem(header, 1, descGroup.itemCount - 1);

		for (int i = 0; i < PAYLINE_DESCRIPTIONS[page].length; i++, payline++) {
		    // Add a number and a description for each payline.
		    TextBlock cell;
		    cell = new TextBlock(payline + "", columnWidths[0], 11);
		    cell.width = columnWidths[0];
		    cell.anchor = Graphics.TOP | Graphics.HCENTER;
		    descGroup.addItem(cell, 0, descGroup.itemCount);

		    cell = new TextBlock(
			            PAYLINE_DESCRIPTIONS[page][i] + payline, columnWidths[1],
			            11);
		    cell.width = columnWidths[1];
		    cell.anchor = Graphics.TOP | Graphics.HCENTER;
		    descGroup.addItem(cell, 1, descGroup.itemCount - 1);
		}

		descGroup.measureItems();
		descGroup.renumberItems();
		descGroup.layoutHorizontal(32, 2);
		descGroup.layoutVertical(22, 3);

		TableGrid descriptions = new TableGrid(
			        descGroup,
			        3359829,
			        25491,
			        3355443,
			        3355443, 1);
		descriptions.anchor = Graphics.TOP | Graphics.HCENTER;

		// Markers, table and page number.
		Object[] pageItems = new Object[] {
		                markerRows[page],
		                descriptions,
		                new PositionedBlock(pageNumber, BitmapFont.displayWidth >> 1) };

		// Description group 0 goes on page 1, because page 0 is the text page.
		paylinePages[page + 1] = new ScrollList(2);
		paylinePages[page + 1].layoutGroup(pageItems, 0, rootSpacing, padding);

		// The listener and the shared arrow are set on the page before the one just built, so this
		// loop covers pages 0 to 6.
		paylinePages[page].items[0].action = paylinePageListener;
		paylinePages[page].leftArrow = paylinePages[0].leftArrow;
	    }

	    // The last page has no arrow.
	    paylinePages[7].setLeftArrow(null);
	}
    }

    /**
     * Builds a particular rules page.
     */
    static ScrollList buildRulePage(int page) {
	// The array is created once, but the page itself is rebuilt on each call and replaces the
	// stored one.
	if (rulePages == null) {
	    rulePages = new ScrollList[4];
	}
	final int padding = MenuItem.padding;
	int[] rootSpacing = new int[] { 32,
		        22 };

	// The page must be 0 to 3, matching fractionLabels and LABELS_GAME_RULES. The second root item
	// is TextBlock(n, 18), on sheet 18 loaded from /sym.r: n is 10 on pages 0 and 3, 1 on page 1
	// and 0 on page 2.
	TextBlock fractionLabel = new TextBlock(fractionLabels[page], 60,
		        MenuItem.pageNumberFont);
	fractionLabel.anchor = Graphics.HCENTER | Graphics.VCENTER;

	// Title, symbol, text and page number.
	Object[] rootItems = new Object[] {
		        new TextBlock(
			                LABELS_GAME_RULES[page][0],
			                GameSettings.textWidth, titleFont),
		        new TextBlock(page == 1 ? 1 : page == 2 ? 0 : 10, 18),
		        new TextBlock(
			                LABELS_GAME_RULES[page][1],
			                GameSettings.textWidth,
			                11,
			                GameSetup.popupPadding),
		        new PositionedBlock(fractionLabel,
			                BitmapFont.displayWidth >> 1) };

	rulePages[page] = new ScrollList(3);
	rulePages[page].layoutGroup(rootItems, 0, rootSpacing, padding);

	// Gets null if buildMenus has not yet created rulePageListener.
	rulePages[page].items[0].action = rulePageListener;
	// Page 0 creates the arrow and pages 1 and 2 read it from rulePages[0], so page 0 must be
	// built before them; page 3, the last, gets none.
	if (page == 0) {
	    rulePages[page].setLeftArrow(new ButtonSet(
		            4, null));
	} else if (page == 1 || page == 2) {
	    // Middle pages share the arrow of the first page.
	    rulePages[page].leftArrow = rulePages[0].leftArrow;
	} else {
	    rulePages[page].setLeftArrow(null);
	}
	return rulePages[page];
    }
}
