/*
 * Holds the slot game's shared UI setup as static state: numbered label tables, font sheet
 * indices, message texts, images and flags that other screens read and write. loadResources
 * assigns font indices, label tables, images, text width and column offsets. initGame then loads
 * bitmap font sheets into those indices, choosing a full or reduced set by memory mode and
 * imageUrl, and it reads values that loadResources sets. showMessageWithSupport builds a dialog
 * list and navigates to it. drawTourText and showCredit share the credit animation state, and
 * drawHelpPanel draws a centred popup.
 */
package game.org;

import app.font.BitmapFont;
import app.font.ButtonSet;
import app.font.CharFilter;
import app.font.GameCanvas;
import app.font.MenuItem;
import app.font.ScrollList;
import app.font.TextBlock;
import app.font.Animator;
import app.net.RequestQueue;
import game.GameSettings;
import game.actions.NavigateAction;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameSetup {
	public static String vibrateSetting;
	public static String statusMessage;
	public static String paylineFooter;
	/**
	 * While this stays "NA" and low memory mode is off, initGame loads the complete font set; any
	 * other value selects the reduced set.
	 */
	public static String imageUrl="NA";
	public static String infoText;
	public static String helpText;
	public static int backgroundColor;

	public static boolean fetchSettings=false;
	public static boolean exitKeyPending = true;

	/**
	 * Written only by drawHelpPanel, which stores the outer border rectangle of the help popup
	 * here.
	 */
	private static int popupX=0;
	private static int popupY=0;
	private static int popupHeight=0;

	public static int startCredit = 100000;
	public static boolean fullScreen = true;

	/**
	 * Filled by loadResources with the x centres of four equal screen columns.
	 */
	public static int[] columnOffsets = new int[4];
	/**
	 * Added to the help panel's vertical position, so a nonzero value shifts the whole popup up or
	 * down.
	 */
	public static int scrollOffset=0;
	public static int accentColor = 8019233;
	public static String balanceTextValue="0";

	/**
	 * Set by initGame from the lowHeapSize property; when true, initGame loads the reduced font
	 * set and leaves the menu gradient off.
	 */
	public static boolean lowMemoryMode=false;

	public static boolean trialMode = false;

	/**
	 * Set to true by the coin setting and continue listeners; nothing in this class resets it.
	 */
	public static boolean betsChanged=false;

	public static int slotScreenIndex;
	/**
	 * Padding passed to every TextBlock created here, and the border thickness around the help
	 * panel.
	 */
	public static int popupPadding = 1;

	/**
	 * Indexed by position, as the inline numbers show; inserting an entry shifts every later index
	 * used elsewhere. Entry 43 starts with a newline.
	 */
	public static String[] menuLabels = {
		/*0*/ "OPTIONS","COINS BET","COIN VALUE","SOUND","BANKING",
					/*5*/ "LOGIN","PAYTABLE","INPUT ERROR", 
		/*8*/ "LOGIN FAILURE", "BANKING", "WITHDRAWAL", 
		/*11*/ "CALL ME", "THANK YOU", "ERROR", 
		/*14*/ "HELP & SUPPORT", "INVITE A FRIEND", "24/7 SUPPORT",
					/*17*/ "REGISTRATION SUCCESSFUL", "CHANGE PASSWORD","CONNECTION FAILURE",
		/*20*/ "BET","END OF GAME TOUR","P A Y T A B L E",
					/*23*/ "TOPUP", "DOWNLOAD GAMES", "ABOUT US", 
		/*26*/ "GAME RULES","SELECT LINES","NEW CARD ADDED", 
		/*29*/ "ACCOUNT UPDATED", "DEPOSIT FAILED", "WITHDRAWAL - CALL ME", 
		/*32*/ "WITHDRAWAL - WEB SITE", "WITHDRAWAL - PHONE", "CARD FAILED",
					/*35*/ "GAME TIMEOUT", "COPYRIGHT", "CONNECTION ERROR",
		/*38*/ "AGE CONFIRMATION","DEPOSIT - NEW CARD","DEPOSIT", 
		/*41*/ "CHANGE PASSWORD FAILED", "NEW VERSION", "\nEXIT THE GAME",
					/*44*/ "DIRECT","CHEQUE","BANK TRANSFER",
		/*47*/ "PLAY FOR REAL", "BANKING INFO", "WITHDRAWAL ERROR", 
		/*50*/ "REGISTRATION ERROR", "PAYOUT", "GAME TOUR", 
		/*53*/ "NETELLER DEPOSIT", "NETELLER DEPOSIT - NEW ACCOUNT", "TRANSACTION DECLINED",
					/*56*/ "CLICK2PAY DEPOSIT","CLICK2PAY DEPOSIT - NEW ACCOUNT","UKASH DEPOSIT",
		/*59*/ "ERROR","ENTROPAY DEPOSIT","JACKPOT",
					/*62*/ "SCORE & RANKING","DRINK TRAIL","DART CONTEST",
		/*65*/ "SPECIAL MESSAGE","EXPERT MODE","Play For Cash",
					/*68*/ "HELP","CREDIBILITY","Safe & Fare","Secured & Trusted","18+ Age Verification","MORE FUN"
	};
	/**
	 * Button labels.
	 */
	public final static String[] buttonLabels = { 
		"Play for Real", "Game Tour", "Banking", "Options", "Help & Support", 
		"Paytable", "Exit",
		/*7*/ "Coins Bet", "Coin Value", "Sound", "Back",
					/*11*/ "One Coin", "Two Coins",
		/*13*/ "Credit Card", "Debit Card", "U-Kash", 
		/*16*/ "PASSWORD:", "Resume Game", 
		/*18*/ "Play for Real", "Deposit", "Withdrawal",
					/*21*/ "New Card", "Visa", "Mastercard", 
		/*24*/ "Call Me", "Web site", "Phone",
					/*27*/ "1 coin", "2 coins", 
		/*29*/ "About the game","Game objective","Payout",
					/*32*/ "Playing the game", "24/7 Support", "Account Name",
		/*35*/ "Password", "Use # for Backspace", "Use * to toggle Caps",
					/*38*/ "Banking info", "Withdrawal options:", "Withdrawal: Call Me",
		/*41*/ "Withdrawal: Web", "Withdrawal: Support", "Using the keypad",
					/*44*/ "Three Coins", "Four Coins", "Five Coins",
		/*47*/ "Bet", "Change Password", "How to register",
					/*50*/ "Banking Info", "More Games", "Download Games", 
		/*53*/ "Invite a Friend", "About Us", "Next Page >", 
		/*56*/ "< Previous Page","General","Splitting",
					/*59*/ "Double Down","Insurance","Game Rules",
		/*62*/ "Set Bets","Setting the bet","Select Lines",
					/*65*/ "Copyright","Direct","Cheque", 
		/*68*/ "Bank Transfer","Regular mail","Courier", 
		/*71*/ "Change Password", "Confirm password","Game version",
					/*74*/ "Login","Register","Special Message", 
		/*77*/ "Use * to toggle a-A-2", "NETELLER", "Click2Pay",
					/*80*/ "UKash","Use * for Decimal Point",
		/*82*/ "Vibrate", "EntroPay VISA",
		/*84*/ "Error Code: ",
					/*85*/ "Play Now", "Help", "Topup",
		/*88*/ "Score & Ranking","Regular Payout","Drink Trail", 
		/*91*/ "Dart Contest", "Options & Help", "Online scoreboard...", 
		/*94*/ "Betting & Payout", "Regular", "Bonus", 
		/*97*/ "Multiple Payline", "Playing The Game", "FAQ's",
					/*100*/ "Spin", "Expert Mode", 
					/*102*/ "x 5", "x 10","Treasure Bonus","Free Spins Bonus",
					/*106*/ "Tap to enter the field","Play For Cash","More Fun!", "New Game","Play","Credibility"
	};
	/**
	 * Action labels of soft buttons
	 */
	public static final String[] actionLabels = { 
		"Menu","Back","OK","Prev","Next","Deal",
		/* 6 */	"Bet+", "Bet-", "Exit",
		/* 9 */	"Draw", "Double", "Collect", "Call Me",
					/*13*/ "Line+", "Line-",
		/*15*/ "Spin", "Hit", "Stand", "Split",
					/*19*/ "Yes", "No",
		/* 21*/ "Play", "Undo", "Clear", "New",
					/* 25*/ "Show",
		/* 26*/ "Table",
		"Repeat",
		"",
		/* 29*/	"Bet",	"Rebet",
		/* 31*/	"Fold",	"Free spin","Stop","Nudge",
		/* 35*/	"Dave","Bill","Roxy","Kati","Jane","Ella",
		/* 41*/	"Lines","Coins","Gamble",
		/* 44*/	"Race","Replay",
		/*46*/	"x5","x10","Free Spins"
	};

	private static int defaultLength = 20;
	private static int minPasswordLength = 1;

	public static int messageLineSpacing;

	public final static String[] demoTitles = { 
		"Reelworks Demo","Mobile Casino"};

	public final static String[] processingMessages = 
	{ "Your request", "is being processed,", "please wait" };
	public final static String[] sendingMessages = 
	{ "Your request", "is being sent" };

	public static int progressDotSize = 4;

	public static String errorMessage;

	public static String wapSite;

	public static String betWarning;
	public static String balanceWarning;
	/**
	 * Footer text of the help panel; the static initializer assigns it twice and the later,
	 * shorter prompt is the value kept.
	 */
	private static String gameTourNotice;

	/**
	 * Starts at 1; initGame sets it to 0 on pointer devices.
	 */
	public static int showHelpPanel;

	/**
	 * Appended to the support line of message dialogs.
	 */
	public static String supportNumber;

	public static String[] helpLines;

	public static Image loadingImage;
	public static Image dotImage;

	/**
	 * Non-null only while a credit count animation runs; drawTourText drops it once it reports
	 * finished.
	 */
	private static Animator creditAnimation;
	// The credit currently on display
	private static int currentValue; 
	// Used to determine animation range
	private static int previousValue; 

	/**
	 * Zero means the marquee width has not been measured yet; drawTourText computes it on its
	 * first offline call.
	 */
	private static int tourWidth;
	/**
	 * Marquee scroll position, cycling from 0 up to 3*tourWidth and then wrapping to 0.
	 */
	private static int tourOffset;
	private static int tourFont;

	/**
	 * Built on the first drawHelpPanel call and reused afterwards, so their wrap width is fixed by
	 * the display width at that first call.
	 */
	private static TextBlock helpTextBlock;
	private static TextBlock helpFooterBlock;

	static {
		new StringBuffer().append(defaultLength).append(" characters");

		String[] credibilityTexts = {
			"Reelworks is the first mobile gambling software provider " +
			" to receive accreditation from eCOGRA .The eCOGRA seal signifies " +
			"that the development, implementation, maintenance and security of Reelworks\u2019 mobile games portfolio " +
			"and back-office systems are representative of industry best practice standards.\n",

			"Our software uses the highest industry standards to encrypt and secure all data communication.\n",

			"Real casino play is available only to persons older than 18 years of age, or the legal age of " +
			"majority in their jurisdiction, whichever is greater.\n",

			"Our 24/7 support is available to answer any questions or handle any issues. Use the handy " +
			"Call Me feature from within the game and we will call you shortly, or call " +
			"us direct or send an email."
		};

		messageLineSpacing = 1;
		String[] newVersionTexts = {
			"A new version is now available. Press OK to download.\n\nExpired version: ", "\nNew version: ",
			"A new version is now available. Press OK to download or Menu to continue with the current version until it expires."
		};
		new StringBuffer().append("Please enter a minimum of ").append(minPasswordLength).append(" characters");
		// Several fields here are assigned twice; the later assignment is the value left after
		// class initialization.
		errorMessage = "An error has occurred. Please exit the game and re-login.";
		wapSite = "NA";
		betWarning = "CREDIT EXCEEDED";
		gameTourNotice = "Game tour results may vary from real play\n\nPress any key to continue";
		balanceWarning = "Your bet exceeds your balance. Press OK to reset balance.";
		betWarning = "BET EXCEEDED";
		errorMessage = "Please check your phone compatibility and try to restart the game. If the problem is not solved, contact your game supplier.";
		gameTourNotice = "Press any key to continue\n";
		String[] keypadHints = { "Use 1 to Deal,", "2 to increase bet,", "3 to decrease bet.", "Press to continue" };
		showHelpPanel = 1;
		supportNumber = "1-800-xxx-xxx";
		String[][] supportData=
		{
				{ "SUPPORT - CALL ME", "Press Call Me and a Customer Support " +
						"agent will call you shortly." },
				{ "SUPPORT - WEB SITE","For additional information and support, " +
						"visit our web site at:" },
				{"SUPPORT - PHONE","For additional information and support, " +
						"call our free number:"} 
		};
		helpLines = null;
		dotImage = null;
		tourWidth = 0;
		tourOffset = 0;
		// Copies the header font index once, at class initialization, so later changes to
		// headerFont do not reach tourFont.
		tourFont = SlotMachineScreen.headerFont;
		helpTextBlock = null;
		helpFooterBlock = null;
		String[][] registrationSteps = {
			{"REGISTRATION",
				"To play for real you must register an account with the casino. To do that:\nConfirm you are of legal age, comply with our Terms and Conditions and provide basic contact details.\n\nPress OK to continue."},
			{"AGE CONFIRMATION", "Confirm that you are of legal age in your jurisdiction.\n\nAre you of legal age?"},
			{"TERMS & CONDITIONS", "To continue, you must agree to our Terms & Conditions.\n\nDo you agree?"},
			{"CURRENCY SELECTION", "Select your currency:"}, {"PERSONAL DETAILS", "Enter your personal details:"},
			{"CREATE PASSWORD", "Create a password (4-8 characters) for game login:"},
			{"REGISTRATION SUCCESSFUL",
				"Your registration has been completed successfully. To play for real, please verify you're of legal age by depositing $/\u20ac/\u00a3 5 using a valid credit card. To experience the games for free, download them and take the Game Tour."},
			{"TERMS & CONDITIONS",
				"Play is restricted to users 18 years and older. The Reelworks demo casino is strictly play-for-fun and credits are not redeemable for actual money or prizes. PlayDeck and each of the games therein are the property of Reelworks and/or its licensors. Reelworks may terminate your access at any time."}
		};
		String[][] detailsSteps = {
			{"PERSONAL DETAILS", "Enter your personal details:"},
			{"PERSONAL DETAILS", "Enter your personal details:"},
			{"CREATE PASSWORD", "Create a password (4-8 characters) for game login:"}
		};
	}

	/**
	 * Let the game to setup some parameters
	 */
	public static void initGame() {
		String pureDevice = "mermaidmillions";

		int deviceHeight=GameCanvas.instance.getHeight();

  		if((deviceHeight==204||deviceHeight==299)&&pureDevice.equals("pubfruity")){
			lowMemoryMode=true;
		}

        // Smooth scrolling for display heights strictly between 208 and 400 except exactly 300:
        // 320 turns it on, while 208 and 300 leave it off.
        if(BitmapFont.displayHeight>208&&BitmapFont.displayHeight<400&&BitmapFont.displayHeight!=300){
			ScrollList.animateScroll=true;
		}


		// Reads lowHeapSize, with "0" as the default; only the value "1" forces lowMemoryMode.
		String memorySetting = GameCanvas.getPropertyOrDefault("lowHeapSize","0");

  		Object console=null;
		if (memorySetting.equals("1")) lowMemoryMode=true;


        SlotMachineScreen.loadScreenAssets();


        // Sheet 0 is loaded first because later copyFrom calls pass 0 as their last argument, as
        // the button sheet copies pass the normal button index after it is loaded.
        BitmapFont.load(0, SP_MIDlet.loadImage("/br.r"), "/b.d");
        BitmapFont.copyFrom(MenuItem.disabledTextFont, SP_MIDlet.loadImage("/bd.r"), 0);
		// Full set: separate sheets for normal, pressed and disabled buttons, subtext and title.
		// Otherwise only one button sheet is loaded and the other indices are pointed at sheets
		// already present.
		if(imageUrl.equals("NA") && !lowMemoryMode) {
			// Load complete set
			BitmapFont.load(ButtonSet.normalIndex, SP_MIDlet.loadImage("/te.r"), "/t.d");
			BitmapFont.defaultWidth[ButtonSet.normalIndex]=2;
			BitmapFont.copyFrom(ButtonSet.pressedIndex, SP_MIDlet.loadImage("/ts.r"), ButtonSet.normalIndex);
			BitmapFont.copyFrom(ButtonSet.disabledIndex, SP_MIDlet.loadImage("/td.r"), ButtonSet.normalIndex);
			BitmapFont.copyFrom(MenuItem.subtextFont, SP_MIDlet.loadImage("/bs.r"), 0);
			BitmapFont.copyFrom(SlotMachineScreen.titleFont, SP_MIDlet.loadImage("/bh.r"), 0);
		} else {
			// Only load the small button
			try {
				BitmapFont.load(ButtonSet.normalIndex, SP_MIDlet.loadImage("/te1.r"), "/t1.d");
			} catch(Exception e) {
				BitmapFont.load(ButtonSet.normalIndex, SP_MIDlet.loadImage("/te.r"), "/t.d");
			}
			BitmapFont.defaultWidth[ButtonSet.normalIndex]=2;
			// With pressedIndex and disabledIndex aliased to normalIndex, buttons draw from the
			// single loaded sheet in every state, and subtext and title text use sheet 0.
			ButtonSet.pressedIndex=ButtonSet.normalIndex;
			ButtonSet.disabledIndex=ButtonSet.normalIndex;
			MenuItem.subtextFont=0;
			SlotMachineScreen.titleFont=0;
		}

		// On displays narrower than 176 pixels, entries 37 and 77 are cut to start at '*', so "Use
		// * to toggle Caps" becomes "* to toggle Caps". A second call leaves them unchanged, since
		// they then start with '*'.
		if(BitmapFont.displayWidth<176){
			// Narrow screen: keep only the key hint part of these labels
			CharFilter.mode=2;
  			buttonLabels[37]=buttonLabels[37].substring(buttonLabels[37].indexOf('*'));			  
            buttonLabels[77]=buttonLabels[77].substring(buttonLabels[77].indexOf('*'));
		}

        int captionFontHeight = BitmapFont.sheets[CharFilter.sheetIndex].getHeight();
        int zeroWidth         = BitmapFont.charWidth('4', CharFilter.sheetIndex);



        // Pointer devices hide the keypad help panel by clearing showHelpPanel.
        if(GameCanvas.pointerEnabled) GameSetup.showHelpPanel=0;

        // Gradient menus need more than 8 alpha levels reported by the MIDP display and low memory
        // mode off.
        if(GameCanvas.display.numAlphaLevels()>8 && !lowMemoryMode){
            // alpha blend effect
            MenuItem.useGradient=true;
        }

        ScrollList.defaultLeftArrow=new ButtonSet(2, null);
        ScrollList.defaultRightArrow=new ButtonSet(1);
        ScrollList.defaultRightArrow.enabled=true;
        // CoinSettingListener runs this right arrow action after a coin choice, so that choice
        // goes through ScreenStackUpdater.
        ScrollList.defaultRightArrow.action= new ScreenStackUpdater();

        // An optional "~"-separated list of key names, lowercased; "na" in any case means none is
        // given.
        String specialKeys=GameCanvas.getPropertyOrDefault("SpecialKeysNames", "na");
        if(!specialKeys.toLowerCase().equals("na")){
            Vector list=BitmapFont.split(specialKeys.toLowerCase(), "~");
			// The names replace GameCanvas.keyNames only when their count matches its length
			// exactly; otherwise the property is ignored.
			if(list.size()==GameCanvas.keyNames.length)
            	list.copyInto(GameCanvas.keyNames);
        }
    }
    
    /**
     * Load the game resources, i.e. fonts and images.
     */
    public static void loadResources() {

        // Sets every entry of BitmapFont.rows to 1 before any sheet is loaded.
        for(int i=0;i<BitmapFont.rows.length;i++) BitmapFont.rows[i]=1;
        GameCanvas.dividerColors=GameSettings.dividerColors;

        MenuItem.numberFont=3;
        MenuItem.disabledNumberFont=4;

        MenuItem.disabledTextFont=1;
        MenuItem.subtextFont=SlotMachineScreen.menuSubtextFont;
        MenuItem.badgeFont=15;
        // MenuItem.labels shares the buttonLabels array itself, so initGame's narrow-screen edits
        // to entries 37 and 77 show through MenuItem.labels as well.
        MenuItem.labels=buttonLabels;

        CharFilter.sheetIndex=14;
        CharFilter.maxLength=22;
        CharFilter.errorMessage="SPACE is not allowed in this field.";

        // ButtonSet.normalIndex is set to 7 here, and initGame later loads the button sheet into
        // that index.
        ButtonSet.buttonCount=6;
        ButtonSet.pressedIndex=SlotMachineScreen.buttonPressedFont;	// pressed
        ButtonSet.normalIndex=7;		// normal
        ButtonSet.disabledIndex=SlotMachineScreen.buttonDisabledFont;
        ButtonSet.labels=actionLabels;

        SlotMachineScreen.backgroundImage=GameCanvas.loadImage("/m_bg.r");
        SlotMachineScreen.logoImage=GameCanvas.loadImage("/h0.r");
        SlotMachineScreen.loadingDotImage=GameCanvas.loadImage("/l_m_dot.r");

        dotImage=GameCanvas.loadImage("/sp_dot.r");

        RequestQueue.errorPrefix="connection error:";
        loadingImage=GameCanvas.loadImage("/load.r");
        SlotMachineScreen.initResources();

        // Text width is the scroll bar x minus 32 minus item padding, e.g. 200 - 32 - 4 = 164. It
        // is shared with GameSettings.textWidth, which the dialog text blocks use.
        int textWidth= ScrollList.scrollBarX - 32 - MenuItem.padding;
        MenuItem.defaultWidth=textWidth;
        GameSettings.textWidth=textWidth;
        slotScreenIndex=3;

        // Quarter of the display width, with offsets at each column centre: width 240 gives
        // columns of 60 and offsets 30, 90, 150, 210.
        int columnWidth=BitmapFont.displayWidth>>2;
        columnOffsets[0]=columnWidth>>1;
        columnOffsets[1]=columnOffsets[0]+columnWidth;
        columnOffsets[2]=columnOffsets[1]+columnWidth;
        columnOffsets[3]=columnOffsets[2]+columnWidth;
	}

	/**
	 * Display a dialog screen with the given message, optionally
	 * followed by the support number.
	 */
	public static void showMessageDialog(String title, String message, boolean withSupport) { 
		// Passes an empty error code, so no error line is added to the dialog.
		showMessageWithSupport(title, message, withSupport, "");
	}

	/**
	 * Display a dialog screen with the given message and sub message.
	 * Also show if support number is required
	 */
	public static void showMessageWithSupport(String title, String message, boolean withSupport, String errorCode) { 
		// Items go in order: the title at index 0, then the message, then the optional error line
		// and support line.
		ScrollList screen=new ScrollList(5);
		TextBlock titleBlock=new TextBlock(title, GameSettings.textWidth, SlotMachineScreen.titleFont);
		// The title is placed at half the display width, and item 0 is anchored at its centre.
		screen.addItem(titleBlock, BitmapFont.displayWidth>>1, screen.itemCount);
		screen.items[0].anchor=Graphics.HCENTER | Graphics.VCENTER;
		screen.addItem(new TextBlock(message, GameSettings.textWidth, 11, popupPadding), 0, screen.itemCount);
		// Both layout calls run before positions[] is read below, so the message's laid-out bottom
		// is known when the footer offset is computed.
		screen.layoutHorizontal(32, 5);
		screen.layoutVertical(22, 5);
		TextBlock errorText=null;
		TextBlock supportText=null;
		int supportTextOffset=0;
		// The error line appears only for a non-empty code, prefixed with buttonLabels[84].
		if(errorCode.length()!=0){
			errorText = new TextBlock(buttonLabels[84]+errorCode, GameSettings.textWidth, SlotMachineScreen.headerFont, popupPadding);
		}
		if(withSupport){
			supportText = new TextBlock("Contact our 24/7 support\nat: "+supportNumber, GameSettings.textWidth, SlotMachineScreen.headerFont, popupPadding);
		}

		// The footer sits at the bottom of the list area unless that would overlap the message.
		// With initialBounds[3]=200, support height 30 and no error: 22+200-2-30=190. A message
		// ending at 100 gives 105, so 190 wins; a message ending at 195 gives 200, pushing the
		// footer below it.
		if(supportText!=null || errorText!=null){
			supportTextOffset=Math.max(
					22 + ScrollList.initialBounds[3] - 2 - 
					(supportText==null?0:supportText.height) 
					- (errorText==null?0:errorText.height),
					screen.positions[screen.itemCount-1][1]+screen.items[screen.itemCount-1].height + 5);
		}
		if(errorCode.length()!=0){
			screen.addItem(errorText, BitmapFont.displayWidth>>1, supportTextOffset);
			screen.items[screen.itemCount-1].anchor=Graphics.TOP | Graphics.HCENTER;
		}
		if(withSupport){
			// The support line goes directly under the error line when both are present.
			screen.addItem(supportText, BitmapFont.displayWidth>>1, supportTextOffset+(errorText==null?0:errorText.height));
			screen.items[screen.itemCount-1].anchor=Graphics.TOP | Graphics.HCENTER;
		}
		NavigateAction.navigateTo(screen);
		// Navigation happens first, then the canvas is switched to screen 2.
		GameCanvas.setScreen(2);
	}


	/**
	 * Draws the credit in the info row. When RequestQueue is offline it scrolls a marquee of
	 * credit, tour label, credit inside tourBox; otherwise the credit is drawn centred and still.
	 * animate advances the credit animation by one step, scroll moves the marquee 1 pixel, and
	 * fastScroll makes it 2.
	 */
	public static void drawTourText(boolean animate, boolean scroll, boolean fastScroll) {
		String creditText;
		// While an animation runs, the interpolated value is shown; once it finishes the field is
		// cleared, so later calls use creditText.
		if(creditAnimation!=null){
			creditText = BitmapFont.formatCents(creditAnimation.value());
			if (animate) creditAnimation.step();
			if(creditAnimation.isFinished())creditAnimation=null;
		} else {
			creditText = SlotMachineScreen.creditText;
		}
		if(RequestQueue.offline) {
			// Width is the box width plus the label width, times 1.2 in integer arithmetic, e.g.
			// (100+60)*12/10 = 192. The offset starts at that width.
			if(tourWidth==0) {
				tourWidth=GameSettings.tourBox[2]+BitmapFont.stringWidth("GAME T0UR", tourFont);
				tourWidth=tourWidth*12/10;
				tourOffset=tourWidth;
			}
			// Clamping at tourWidth holds the strip still from tourWidth to 3*tourWidth, with the
			// second credit at tourX, where the first credit sits at offset 0. With width 192,
			// offsets 0 to 192 scroll, 193 to 576 pause, then the strip wraps to 0 without a
			// visible jump.
			int sectionOffset = tourOffset;
			if (tourOffset > tourWidth) sectionOffset = tourWidth;
			if(scroll){
				tourOffset++;
				if(fastScroll) tourOffset++;
			}
			if(tourOffset > 3*tourWidth) tourOffset = 0;
			// The caller's clip is saved, narrowed to tourBox for the marquee, and restored
			// afterwards.
			int[] oldClip = GameCanvas.getClipRect();
			BitmapFont.graphics.setClip(GameSettings.tourBox[0], GameSettings.tourBox[1], GameSettings.tourBox[2], GameSettings.tourBox[3]);
			// Without direct drawing, each string is clipped to the right edge of tourBox, box x
			// plus box width.
			if(!GameCanvas.drawDirect){
				BitmapFont.drawStringClipped(tourFont, creditText, GameSettings.tourX-sectionOffset, GameSettings.infoRowY, Graphics.HCENTER | Graphics.VCENTER, GameSettings.tourBox[0]+GameSettings.tourBox[2]);
				BitmapFont.drawStringClipped(tourFont, "GAME T0UR", GameSettings.tourX+(tourWidth>>1)-sectionOffset, GameSettings.infoRowY, Graphics.HCENTER | Graphics.VCENTER, GameSettings.tourBox[0]+GameSettings.tourBox[2]);
				BitmapFont.drawStringClipped(tourFont, creditText, GameSettings.tourX+tourWidth-sectionOffset, GameSettings.infoRowY, Graphics.HCENTER | Graphics.VCENTER, GameSettings.tourBox[0]+GameSettings.tourBox[2]);
			} else {
				BitmapFont.drawString(tourFont, creditText, GameSettings.tourX-sectionOffset, GameSettings.infoRowY, Graphics.HCENTER | Graphics.VCENTER);
				BitmapFont.drawString(tourFont, "GAME T0UR", GameSettings.tourX+(tourWidth>>1)-sectionOffset, GameSettings.infoRowY, Graphics.HCENTER | Graphics.VCENTER);
				BitmapFont.drawString(tourFont, creditText, GameSettings.tourX+tourWidth-sectionOffset, GameSettings.infoRowY, Graphics.HCENTER | Graphics.VCENTER);
			}
			GameCanvas.setClipRect(oldClip);
		} else {
			BitmapFont.drawString(tourFont, creditText, GameSettings.tourX, GameSettings.infoRowY, Graphics.HCENTER | Graphics.VCENTER);
		}
 	}

	// Show the new credit and animate towards it from the previous one
	public final static void showCredit(int newValue) {
		// The text updates at once, while the animation runs from the value shown before.
		SlotMachineScreen.creditText=BitmapFont.formatCents(newValue);
		previousValue=currentValue;
		currentValue=newValue;

		int duration;
		// Duration is a quarter of the change, capped at 700: a change of 1000 gives 250, and one
		// of 10000 gives 700. A change under 4 gives 0, so no new animation starts.
		duration = Math.abs(newValue - previousValue) >> 2;
		if(duration>700) duration = 700;
		if(duration > 0) {
		  creditAnimation = new Animator(new int[][]{ {previousValue, currentValue} }, duration);
		  creditAnimation.start(1);
		}
	}

	/**
	 * Draws the keypad help popup at 80% of the display width. It is centred vertically and
	 * shifted by scrollOffset, drawn as a border rectangle with a filled panel inside, and the
	 * text and footer blocks are painted top-centred within it.
	 */
	public static void drawHelpPanel() {
		// compute the help panel here
		int layoutHeight;
		int layoutY; 
		// layoutHeight first holds the panel width: displayWidth*8/10 via a shift, e.g. 240 gives
		// 1920/10 = 192.
		layoutHeight = (BitmapFont.displayWidth)<<3;
		// 80% of the screen width
		layoutHeight = layoutHeight/10;
		if(helpTextBlock==null){
			helpTextBlock=new TextBlock("\nUse 1 to Spin\n2 to select lines\n3 to select coins\n" +
					"Go to Options to change coins value or to select Expert Mode\n", 
					layoutHeight, 11, popupPadding);	
			helpFooterBlock=new TextBlock(
					gameTourNotice,
					layoutHeight, SlotMachineScreen.headerFont, popupPadding);
			helpTextBlock.anchor = Graphics.TOP | Graphics.HCENTER;
			helpFooterBlock.anchor = Graphics.TOP | Graphics.HCENTER;
		}
		// layoutHeight is then reused for the total text height to centre vertically: display
		// height 320 with blocks of 150+40 gives y = (320-190)/2 = 65.
		layoutHeight = helpTextBlock.height + helpFooterBlock.height;
		layoutY = (BitmapFont.displayHeight - layoutHeight)>>1;	 
		
		layoutY += scrollOffset;
		// Resets translation to the origin and the clip to the full screen, since a caller may
		// leave the graphics translated or clipped.
		BitmapFont.graphics.translate(-BitmapFont.graphics.getTranslateX(), -BitmapFont.graphics.getTranslateY());
		BitmapFont.graphics.setClip(0, 0, BitmapFont.displayWidth, BitmapFont.displayHeight);
		// Border
		int xPos, margin;
		// layoutHeight becomes the panel width again for the rectangles below.
		layoutHeight = (BitmapFont.displayWidth<<3);
		layoutHeight = layoutHeight/10;


		if(helpTextBlock==null){
			helpTextBlock=new TextBlock("\nUse 1 to Spin\n2 to select lines\n3 to select coins\n" +
					"Go to Options to change coins value or to select Expert Mode\n", 
					layoutHeight, 11, popupPadding);	
			helpFooterBlock=new TextBlock(
					gameTourNotice,
					layoutHeight, SlotMachineScreen.headerFont, popupPadding);	
			helpTextBlock.anchor = Graphics.TOP | Graphics.HCENTER;
			helpFooterBlock.anchor = Graphics.TOP | Graphics.HCENTER;
		}
		BitmapFont.graphics.setColor(12611);
		popupHeight = helpTextBlock.height + helpFooterBlock.height;
		// The outer rectangle extends popupPadding on every side, and the inner fill leaves that
		// much as a border. Width 240, panel 192 and padding 1 give an outer x of 23, width 194,
		// and an inner x of 24.
		popupX=((BitmapFont.displayWidth - layoutHeight)>>1) - popupPadding;
		popupY=layoutY-popupPadding;
		BitmapFont.graphics.fillRect(popupX, popupY, layoutHeight+(2*popupPadding), popupHeight+(2*popupPadding));
		BitmapFont.graphics.setColor(15439);
		margin = (BitmapFont.displayWidth - layoutHeight)>>1;
		BitmapFont.graphics.fillRect(margin, layoutY, layoutHeight, popupHeight);
		// Origin moves to the horizontal centre and the panel top, matching the TOP | HCENTER
		// anchors of the blocks.
		BitmapFont.graphics.translate((BitmapFont.displayWidth>>1)-BitmapFont.graphics.getTranslateX(), layoutY-BitmapFont.graphics.getTranslateY());
		helpTextBlock.paint();
		xPos = helpTextBlock.height;
		// The footer origin sits below the main text by the text block's height.
		BitmapFont.graphics.translate((BitmapFont.displayWidth>>1) -BitmapFont.graphics.getTranslateX(), layoutY
									- BitmapFont.graphics.getTranslateY() + xPos);
		helpFooterBlock.paint();
	}
}
