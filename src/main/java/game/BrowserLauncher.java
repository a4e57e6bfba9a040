/*
 * Hands a URL to the MIDlet platform and then exits; if that call throws, it shows a fallback
 * dialog instead.
 */
package game;

import app.font.GameCanvas;

import game.org.GameSetup;
import game.screens.SlotGame;

public final class BrowserLauncher {
	public static final void openBrowser(String url) {
		try {
			GameCanvas.midlet.platformRequest(url);
			// Exit runs only when the platform request did not throw.
			GameCanvas.exit();
		} catch (Exception ex) {
			GameSetup.showMessageDialog(
					GameSetup.menuLabels[73], "Open your mobile browser and go to:\nhttp://mobile-casino.example", true);
			SlotGame.currentTable.setLeftArrow(null);
		}
	}
}
