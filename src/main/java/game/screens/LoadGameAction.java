package game.screens;

import app.font.BitmapFont;

import game.org.SlotMachineScreen;

import app.command.CommandListener2;

/** Applies the selected line bet and multiplier and refreshes the bet display. */
final class LoadGameAction implements CommandListener2 {

	public final void execute() {
		SlotScreen.refreshBet();
		if (1 == SlotScreen.reels.focusIndex) {
			SlotMachineScreen.linesMenu.handleKey(1);

			try {

				SlotMachineScreen.soundPlayer.play(5, 1);
			} catch (Exception exception) {
			}
			SlotScreen.lineCount = 0;
			SlotScreen.wheelAnimation.start(1);
		} else {
			SlotMachineScreen.coinsBetMenu.handleKey(1);
		}

		SlotMachineScreen.showPaylines(SlotMachineScreen.linesMenu.focusIndex);
		SlotScreen.lineBet = SlotMachineScreen.linesMenu.focusIndex;
		SlotScreen.lineBetText = "" + SlotMachineScreen.linesMenu.focusIndex;

		SlotMachineScreen.coinsBetMenu.markFocused(true);
		SlotScreen.multiplier = SlotMachineScreen.coinsBetMenu.focusIndex;
		SlotScreen.multiplierText = "" + SlotMachineScreen.coinsBetMenu.focusIndex;
		SlotMachineScreen.coinsBetButton.subtext = SlotScreen.multiplier + "";
		SlotScreen.totalWinText = BitmapFont.formatCentsFixed(SlotScreen.lineBet * SlotScreen.multiplier
				* SlotScreen.betUnit);
		SlotScreen.refreshButtons();

	}

}
