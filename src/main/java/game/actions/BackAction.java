package game.actions;

import app.font.GameCanvas;
import app.font.ScrollList;

import app.command.CommandListener2;

/**
 * When a BackAction is performed through a CommandListener the associated screen is set.
 */
public final class BackAction implements CommandListener2 {
	private int mode = 2;

	/**
	 * Sets the associated screen. (screen = "2")
	 */
	public final void execute() {
		if (mode == 2) {
			ScrollList.history.removeAllElements();
		}
		GameCanvas.setScreen(mode);
	}

}
