package game.actions;

import app.font.GameCanvas;

import game.BrowserLauncher;

import app.command.CommandListener2;

/**
 * If the PfrLinkAction is executed, the URL of the "pfrURL" property is opened within a browser.
 */
public final class PfrLinkAction implements CommandListener2 {

	/**
	 * Opens the download site within the browser. On success the application will be terminated.
	 */
	public final void execute() {
		String appPropertyURL = GameCanvas.midlet.getAppProperty("pfrURL");
		if (null != appPropertyURL && appPropertyURL.length() > 2) {
			BrowserLauncher.openBrowser(appPropertyURL);
		}
	}
}
