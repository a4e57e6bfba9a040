package game.actions;

import app.font.GameCanvas;
import app.font.ScrollList;
import app.net.RequestQueue;

import game.screens.LoadingScreen;
import game.screens.SlotGame;

import app.command.CommandListener2;

/**
 * When a NavigateAction is performed through a CommandListener the associated screen is set.
 */
public final class NavigateAction implements CommandListener2 {

	/**
	 * The screen to be navigated to.
	 */
	private ScrollList screen;

	/**
	 * Constructs the CommandListener and sets the Screen.
	 * 
	 * @param screen The desired screen to be navigated to.
	 */
	public NavigateAction(ScrollList screen) {
		this.screen = screen;
	}

	/**
	 * Navigates to the screen. The bonus table gets its inputs cleared first; for the spin table the loading screen
	 * may be shown instead.
	 */
	public final void execute() {
		if (screen == SlotGame.bonusTable) {
			// The bonus table path clears inputs and focuses the first entry, then still falls
			// through to navigateTo.
			RequestQueue.offline = false;
			SlotGame.bonusTable.clearInputs();
			SlotGame.bonusTable.focusFirst();
		} else if ((screen == SlotGame.spinTable) && (!SlotGame.settingsPending)) {
			// Without pending settings, the spin table shows screen 1 and requests settings. The
			// return skips navigateTo entirely.
			GameCanvas.setScreen(1);
			LoadingScreen.requestSettings();
			return;
		}
		navigateTo(screen);
	}

	/**
	 * Pushes the current table onto the history unless the target is the main menu, makes the target the current
	 * table and refreshes the screen.
	 * 
	 * @param target The desired screen.
	 */
	public static final void navigateTo(ScrollList target) {
		// Navigating to the main menu leaves the history unchanged, so returning to the menu does
		// not grow it.
		if (target != SlotGame.mainMenuTable) {
			ScrollList.history.push(SlotGame.currentTable);
		}
		SlotGame.currentTable = target;
		GameCanvas.screens[2].refresh();
		// A default item is selected only on BlackBerry devices without pointer input.
		if ((GameCanvas.isBlackBerry) && (!GameCanvas.pointerEnabled)) {
			SlotGame.currentTable.selectDefault();
		}
	}
}
