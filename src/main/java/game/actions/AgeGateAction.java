package game.actions;

import app.font.ButtonSet;

import game.org.GameSetup;
import game.screens.SlotGame;

import app.command.CommandListener2;

/**
 * When the AgeGateAction is performed through a CommandListener the users age has to be confirmed.
 * If confirmed, the PfrLinkAction gets initiated which opens a web browser.
 * 
 * @see GameSetup#showMessageDialog(String, String, boolean)
 */
public final class AgeGateAction implements CommandListener2 {

	/** CommandListener instance for opening the casino version of the mobile game. */
	private static PfrLinkAction pfrAction = null;

	/**
	 * The listener for the PfrLinkAction gets initialized.
	 */
	public AgeGateAction() {
		pfrAction = new PfrLinkAction();
	}

	/**
	 * Shows an age gate message which asks the user if he is of legal age. If so, the casino download page can be
	 * opened by clicking on the "OK" button.
	 */
	public final void execute() {
		GameSetup.showMessageDialog(GameSetup.menuLabels[67],
				"You must be of legal age to continue.\n\nClick OK to open the Casino download page and play for real money.\nClick Back to return to the game.",
				false);
		SlotGame.currentTable.setLeftArrow(new ButtonSet(2, pfrAction));
	}
}
