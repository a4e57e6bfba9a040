/*
 * Depending on which button-bar entry has focus, steps either the lines menu or the coins-bet
 * menu, then copies both menus' focus indices into SlotScreen's bet lines and multiplier and
 * rebuilds the bet texts and total.
 */
package game.screens;

import app.font.BitmapFont;

import game.org.SlotMachineScreen;

import app.command.CommandListener2;

/** Applies the selected line bet and multiplier and refreshes the bet display. */
final class LoadGameAction implements CommandListener2 {

	public final void execute() {
		SlotScreen.refreshBet();
		if (1 == SlotScreen.buttonBar.focusIndex) {
			SlotMachineScreen.linesMenu.handleKey(1);

			try {

				// Any failure while playing the sound is swallowed, so the bet still updates.
				SlotMachineScreen.soundPlayer.play(5, 1);
			} catch (Exception exception) {
			}
			SlotScreen.lineCount = 0;
			SlotScreen.lineMarkerAnimation.start(1);
		} else {
			SlotMachineScreen.coinsBetMenu.handleKey(1);
		}

		SlotMachineScreen.showPaylines(SlotMachineScreen.linesMenu.focusIndex);
		SlotScreen.betLines = SlotMachineScreen.linesMenu.focusIndex;
		SlotScreen.betLinesText = "" + SlotMachineScreen.linesMenu.focusIndex;

		SlotMachineScreen.coinsBetMenu.markFocused(true);
		SlotScreen.multiplier = SlotMachineScreen.coinsBetMenu.focusIndex;
		SlotScreen.multiplierText = "" + SlotMachineScreen.coinsBetMenu.focusIndex;
		SlotMachineScreen.coinsBetButton.subtext = SlotScreen.multiplier + "";
		// Example: 10 lines, multiplier 3 and coin value 5 pass 150 to formatCentsFixed.
		SlotScreen.totalBetText = BitmapFont.formatCentsFixed(SlotScreen.betLines * SlotScreen.multiplier
				* SlotScreen.coinValue);
		SlotScreen.refreshButtons();

	}

}
