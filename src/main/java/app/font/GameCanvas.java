package app.font;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Game canvas that handles back buffering, full screen mode, pointer events,
 * automatic key release on Sagem devices and hardware key mapping, and
 * dispatches input to the current screen.
 */
final public class GameCanvas extends Canvas {

	/**
	 * Set through setFrameDelay, which turns 0 into 500 ms; exit stores -1.
	 */
	public static int frameDelay = 0;

	/**
	 * Matched as lowercase substrings of the user agent; a match turns full screen off and enables
	 * pointer and legacy key handling.
	 */
	private static final String[] knownPhones = {
		"sonyericssonp900",
		"sonyericssonp910",
		"sonyericssonp800"
	};

	// key names matched in mapKeyCode
	public static String[] keyNames =
	{
		"soft1",
		"soft2",
		"select",
		"clear",
		"up",
		"down",
		"left",
		"right",
		"escape"
	};

	/**
	 * Sets the static instance, midlet and display first, because getPropertyOrDefault and the
	 * static helpers read them. Device flags are static, so they keep whatever values they already
	 * hold.
	 */
	public GameCanvas( MIDlet m )
	{
		instance = this;
		midlet = m;

		display = Display.getDisplay( midlet );
		lastKeyTime = 0;
		heldKey = KEY_RELEASED;
		clearOnPaint = true;

		try {

			// grab user agent
			String n;
			// The UserAgent app property takes precedence over the platform property; "unknown"
			// keeps toLowerCase from seeing null.
			if ( ( n = midlet.getAppProperty( "UserAgent" ) ) == null )
				n = System.getProperty( "microedition.platform" );
			if ( n == null )
				n = "unknown";
			userAgent = n.toLowerCase();

			// look for a known Sony Ericsson P series model
			for ( int i = 0; i < knownPhones.length; i++ )
			{
				if ( userAgent.indexOf( knownPhones[i] ) != -1 )
				{
					fullScreen = false;
					pointerEnabled = legacyKeys = true;
					break;
				}
			}

			// Sagem: release keys automatically
			if ( userAgent.indexOf("sagem") != -1 )
				autoRelease = isSagem = true;

			// BlackBerry device
			if ( ( n = getPropertyOrDefault( "IsBB", "0" ) ) != null && n.equals( "1" ) ) {
				isBlackBerry = true;
			}

			// full keyboard devices
			if ( ( n = getPropertyOrDefault( "FullKeyboard", "0" ) ) != null && n.equals("1") ) {
				// FullKeyboard takes precedence, so qwerty is only set when FullKeyboard is not
				// "1".
				fullKeyboard = true;
			}
			// QWERTY devices pass key codes through
			else if ( ( n = getPropertyOrDefault( "IsQwerty", "0" ) ) != null && n.equals("1") ) {
				qwerty = true;
			}
		}
		catch ( Exception e ) {
		}

		// Runs after detection because a P series match clears fullScreen.
		if ( fullScreen )
			super.setFullScreenMode( true );

		// Pointer input is enabled either by a P series match or by the device reporting pointer
		// support.
		if ( super.hasPointerEvents() )
			pointerEnabled = true;

		BitmapFont.repaintPending = true;

		heldKey = KEY_RELEASED;
	}

	/* PARENT OVERRIDES: Canvas ******************************************************/

	protected final void paint( Graphics g )
	{
		// The back buffer is rebuilt whenever the canvas size differs from the stored size;
		// drawDirect mode keeps no buffer.
		if ( BitmapFont.displayWidth != getWidth() || BitmapFont.displayHeight != getHeight() ) // first paint, or the display area changed
		{
			BitmapFont.displayWidth = instance.getWidth();
			BitmapFont.displayHeight = instance.getHeight();

			if ( !drawDirect )
			{
				BitmapFont.backBuffer = Image.createImage( BitmapFont.displayWidth, BitmapFont.displayHeight );
				BitmapFont.graphics = BitmapFont.backBuffer.getGraphics();
			}
		}

		// BlackBerry renders on every paint, even with no repaint pending.
		if ( BitmapFont.repaintPending || isBlackBerry )
		{
			BitmapFont.repaintPending = false;

			if ( drawDirect )
				BitmapFont.graphics = g;
			// Resets translation to the origin, since screens may leave the shared Graphics
			// translated.
			BitmapFont.graphics.translate( -BitmapFont.graphics.getTranslateX(), -BitmapFont.graphics.getTranslateY() );

			// clear the whole screen when requested
			if ( clearOnPaint )
			{
				clearOnPaint = false;
				BitmapFont.graphics.fillRect( 0, 0, getWidth(), getHeight() );
			}

			// screens must be set and currentScreen valid before the first paint.
			screens[ currentScreen ].render();

			if ( !drawDirect )
			{
				g.drawImage( BitmapFont.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT );
			}
		}
	}

	// post-key releases if enabled
	public final void keyPressed( int keyCode )
	{
		// ignore key events following too closely on a release
		if ( ( System.currentTimeMillis() - lastKeyTime ) < 50 )
			return;

		// dispatch input
		int keyMask = mapKeyCode( keyCode );

		// game key
		if ( !isGameKey( keyMask ) )
			return;

		// swallow redundant kevents
		if ( ( heldKey != KEY_RELEASED ) )
			return;

		// Only one key is tracked at a time; further presses are swallowed until this one is
		// released.
		screens[ currentScreen ].keyDown( heldKey = keyMask );

		BitmapFont.repaintPending = true;

		// With auto release, keyDown and keyUp both run inside this call, and lastKeyTime then
		// blocks presses for the next 50 ms.
		if ( autoRelease )
			keyReleased( keyMask );

		return;
	}

	/**
	 * Reads typedChar, so it must run after mapKeyCode has mapped the same key.
	 */
	private static boolean isGameKey( int keyMask )
	{
		boolean typed = false;

		if ( keyMask == UP || keyMask == LEFT || keyMask == DOWN || keyMask == RIGHT || keyMask == OK || keyMask == BACKSPACE || keyMask == SOFT1 || keyMask == SOFT2 )
			typed = true;
		else if ( keyMask == STAR || keyMask == POUND )
			typed = true;
		else if ( fullKeyboard && typedChar != null )
			typed = true;

		if ( !typed )
			typed = CharFilter.mapKey( keyMask ) != -1;

		return typed;
	}

	public final void keyReleased( int keyCode )
	{
		clearOnPaint = true;

		// BlackBerry goes on even with no held key, so a release can be dispatched without a
		// matching press.
		if ( heldKey == KEY_RELEASED && !( isBlackBerry ) )
			return;

		// dispatch input: must double match to avoid swallowing key events due to multiple simultaneous keyPressed
		int keyMask = mapKeyCode( keyCode );

		if ( !isGameKey( keyMask ) )
			return;

		if ( keyMask != heldKey ) {

			if ( isBlackBerry && keyMask == SOFT2 )
				heldKey = keyMask; // BlackBerry: accept a SOFT2 release without a matching press
			else
				return;
		}

		screens[ currentScreen ].keyUp( keyMask );

		heldKey = KEY_RELEASED;

		// allows for drawn buffer to be sent to display and apply pending onscreen changes
		BitmapFont.repaintPending = true;
		// Starts the 50 ms window in which keyPressed ignores new presses.
		lastKeyTime = System.currentTimeMillis();
	}

	public final void pointerPressed( int x, int y )
	{
		pointerEnabled = true;

		screens[currentScreen].pointerDown( pointerX = x, pointerY = y );

		BitmapFont.repaintPending = true;
	}

	// reports the position where the pointer was pressed
	public final void pointerReleased( int x, int y )
	{
		// Reports the position of the press, not of the release.
		screens[currentScreen].pointerUp( pointerX, pointerY );

		BitmapFont.repaintPending = true;
		heldKey = KEY_RELEASED;
		clearOnPaint = true;
	}

	// allows for pointer-enabled phones to register drag signs
	public final void pointerDragged( int x, int y )
	{
		screens[currentScreen].pointerMove( x, y );

		BitmapFont.repaintPending = true;
		// Clears the held key without a keyUp, so the next key press is accepted.
		heldKey = KEY_RELEASED;
		clearOnPaint = true;
	}

	// resume from a Pause midlet event
	protected final void showNotify() {
		// Forgets any held key so the first press after resuming is not swallowed.
		heldKey = KEY_RELEASED;
		BitmapFont.repaintPending = true;
		clearOnPaint = true;
	}

	/**
	 * The back buffer itself is rebuilt in paint when the size no longer matches.
	 */
	public final void sizeChanged( int w, int h )
	{
		BitmapFont.repaintPending = true;
		clearOnPaint = true;
	}

	/* STATIC METHODS **************************************************************/

	public static String getPropertyOrDefault( String key, String defaultValue )
	{
		// Returns defaultValue when the property is missing or the lookup throws; needs midlet to
		// be set.
		String value;
		try {
			value = midlet.getAppProperty( key );
		}
		catch ( Exception e ) {
			value = defaultValue;
		}

		if ( value == null )
			value = defaultValue;

		return value;
	}

	// The game canvas on the current screen
	public static GameCanvas instance;

	public static Display display;

	// The MIDlet associated with this application
	public static MIDlet midlet;

	/* HANDHELD MASKS ****************************************************************/

	private int pointerX = 0;
	private int pointerY = 0;

	// local constants
	private static boolean fullScreen = true;
	public static boolean pointerEnabled = false;
	public static boolean legacyKeys = false;
	public static boolean autoRelease = false;
	private static boolean isSagem = false;
	public static boolean isBlackBerry = false;
	public static boolean drawDirect = false; // draw straight to the screen instead of a back buffer
	public static boolean fullKeyboard = false;
	public static boolean qwerty = false;

	public static Screen[] screens = null;
	public static int currentScreen = 0;

	public final static int KEY_RELEASED = -255;
	public static int heldKey; // last held key

	private static long lastKeyTime;
	// clear the screen on the next paint
	private static boolean clearOnPaint = false;

	private static String userAgent = null;

	public static int[] dividerColors = null;

	// character typed on a full keyboard
	public static String typedChar = null;

	public static void setScreen( int i )
	{
		// Selecting the current screen again does not call enter; enter runs while currentScreen
		// still names the old screen.
		if( currentScreen != i ) // prevent redundant on enter calls
		{
			screens[i].enter();
			currentScreen = i;
		}
	}

	public static void setFrameDelay( int frameDelay )
	{
		// 0 means 500 ms, i.e. 2 frames per second; any other value, including negatives, is
		// stored as given.
		if ( frameDelay == 0 )
			GameCanvas.frameDelay = 500; // 2 fps
		else
			GameCanvas.frameDelay = frameDelay;
	}

	public static void exit()
	{
		setFrameDelay( -1 );
		midlet.notifyDestroyed();
	}

	public static final Image loadImage( String fileName )
	{
		// Returns null when the image cannot be loaded; callers must check.
		Image image = null;
		try
		{
			image = Image.createImage( fileName );
		}
		catch ( Exception e )
		{
			System.out.println( "Image " + fileName + " not found" );
		}

		return image;
	}

	/* STYLE ***********************************************************************/

	public static void drawDividers()
	{
		// One horizontal line per color along the bottom edge; e.g. 3 colors on a 320 pixel high
		// display draw rows 317, 318 and 319.
		for ( int i = 0; i < dividerColors.length; i++ )
		{
			BitmapFont.graphics.setColor( dividerColors[i] );
			BitmapFont.graphics.drawLine( 0, BitmapFont.displayHeight - dividerColors.length + i, BitmapFont.displayWidth, BitmapFont.displayHeight - dividerColors.length + i );
		}
	}

	/* CLIPRECT/TRANSLATION HELPERS ************************************************/

	public static final int[] getClipRect()
	{
		return new int[]{ BitmapFont.graphics.getClipX(), BitmapFont.graphics.getClipY(), BitmapFont.graphics.getClipWidth(), BitmapFont.graphics.getClipHeight() };
	}

	public static final void setClipRect( int[] cliprect )
	{
		BitmapFont.graphics.setClip( cliprect[0], cliprect[1], cliprect[2], cliprect[3] );
	}

	/**
	 * Returns {x, y}; setTranslation takes the same layout.
	 */
	public static final int[] getTranslation()
	{
		return new int[]{ BitmapFont.graphics.getTranslateX(), BitmapFont.graphics.getTranslateY() };
	}

	public static final void setTranslation( int[] translation )
	{
		// translate is relative, so the current offset is subtracted first; e.g. from 5 to 20
		// translates by 15.
		BitmapFont.graphics.translate(
			  -BitmapFont.graphics.getTranslateX() + translation[0],
			  -BitmapFont.graphics.getTranslateY() + translation[1] );
	}

	/* KEY MAPPING *****************************************************************/

	public static final int OK = 8; // J2ME Constant
	/**
	 * UP, DOWN, LEFT, RIGHT and OK equal Canvas game actions, so a gameAction fallback needs no
	 * translation.
	 */
	public static final int UP = 1; // J2ME Constant
	public static final int DOWN = 6; // J2ME Constant
	public static final int LEFT = 2; // J2ME Constant
	public static final int RIGHT = 5; // J2ME Constant
	public static final int BACKSPACE = 7;

	public static final int SOFT1 = 3;
	public static final int SOFT2 = 4;

	/**
	 * Equal to Canvas.KEY_STAR and KEY_POUND, so raw star and pound codes map to themselves.
	 */
	public static final int STAR = '*';
	public static final int POUND = '#';

	// maps a native key code to the key value used by the screens
	// NOTE: relies on the device implementing getGameAction and getKeyName
	private int mapKeyCode( int keyCode )
	{
		// Cleared on every call; only full keyboard single characters and space set it.
		typedChar = null;
		int gameAction = 0;

		// get Canvas native constant
		try{
			gameAction = getGameAction( keyCode );
		}
		catch( IllegalArgumentException e ) {
		}

		// try key name based mapping
		String keyName = null;

		try{
			keyName = getKeyName( keyCode );
		}
		catch( IllegalArgumentException e ) {
		}

		if ( keyName != null )
		{
			String s = keyName.toLowerCase();

			if ( s.equals( keyNames [ 0 ] ) || s.equals( "soft 1" ) || s.equals( "soft_1" ) || s.equals( "softkey 1" ) || s.startsWith("left soft") || s.startsWith("left selection") || s.startsWith("sk1(right)") )
			{
				// Sagem reports the soft key names swapped, so the key code decides.
				if ( isSagem && keyCode == -6 )
					return SOFT2;

				return SOFT1;
			}
			else if ( s.equals( keyNames [ 1 ] ) || s.equals( "soft 2" ) || s.equals( "soft_2" ) || s.equals( "softkey 4" ) || s.startsWith("right soft") || s.startsWith("right selection") || s.startsWith("sk2(left)") )
			{
				if ( isSagem && keyCode == -7 )
					return SOFT1;

				return SOFT2;
			}
			else if ( s.equals( keyNames [ 3 ] ) || s.equals( "back" ) || s.equals( "backspace" ) || s.equals( "back_space" ) )
				return BACKSPACE;
			else if ( s.equals( keyNames [ 2 ] ) || s.equals( "ok" ) || s.equals( "send" ) || s.equals( "fire" ) || s.equals( "navi-center" ) || s.equals( "start" ) || s.equals( "trackball" ) )
				return OK;
			else if ( s.equals( keyNames [ 4 ] ) || s.equals( "navi-up" ) || s.equals("up arrow") )
				return UP;
			else if ( s.equals( keyNames [ 5 ] ) || s.equals( "navi-down" ) || s.equals("down arrow") )
				return DOWN;
			else if ( s.equals( keyNames [ 6 ] ) || s.equals( "navi-left" ) || s.equals("left arrow") || s.equals("sideup") )
				return LEFT;
			else if ( s.equals( keyNames [ 7 ] ) || s.equals( "navi-right" ) || s.equals("right arrow") || s.equals("sidedown") )
				return RIGHT;
			else if ( s.equals( keyNames [ 8 ] ) )
				return SOFT2;

			// full-keyboard mode: pass native key values through
			if ( fullKeyboard )
			{
				if ( s.length() == 1 ) {
					typedChar = keyName;
					// The raw key code is returned; the typed character is read from typedChar.
					return keyCode;
				}
				else if ( s.equals( "space" ) ) {
					typedChar = " ";
					return keyCode;
				}
			}

			// QWERTY devices return the raw code for any unmatched name and skip the letter soft
			// keys and the native code table.
			if ( qwerty )
				return keyCode;

			// lastly try letter keys as soft keys
			else if ( s.equals("q") || s.equals("w") )
				return SOFT1;
			else if ( s.equals("o") || s.equals("p") )
				return SOFT2;
		}

		// fall back to native key codes
		if (
			// OK
			keyCode == -5 || keyCode == -10 || keyCode == -20 || keyCode == 20 || keyCode == 23 || keyCode == -14 || keyCode == -26 || keyCode == -200 || keyCode == 10 || keyCode == 13
		) {
			return OK;
		}
		// BACKSPACE
		else if ( keyCode == -8 || keyCode == -11 || keyCode == -16 || keyCode == -19 || keyCode == -204 )
		{
	  		return BACKSPACE;
		}
	  	else if ( keyCode == -6 || keyCode == -21 || keyCode == 21 || keyCode == 105 || keyCode == -202 || keyCode == 112 || keyCode == 57345 )
	  		return SOFT1;
  		else if ( keyCode == -7 || keyCode == -22 || keyCode == 22 || keyCode == 106 || keyCode == -203 || keyCode == 113 || keyCode == 57346 )
  			return SOFT2;
  		// star, pound and digit keys
  		else if ( keyCode == KEY_POUND || keyCode == KEY_STAR || (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) )
	  		return keyCode;

    	// existent gameAction as last chance
   		if ( gameAction != 0 )
   			return gameAction;

    	// lastly, return the raw key code value so that keyPressed can fail on user-level
   		return keyCode;
	}
}
