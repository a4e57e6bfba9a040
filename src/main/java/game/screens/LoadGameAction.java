package game.screens;

import app.font.BitmapFont;

import game.org.SlotMachineScreen;

import app.command.CommandListener2;

/** Applies the selected line bet and multiplier and refreshes the bet display. */
final class LoadGameAction implements CommandListener2 {

	public final void execute() {
		SlotScreen.refreshBet();
		if (1 == SlotScreen.reels.focusIndex) {
			SlotMachineScreen.mainMenuGroup.handleKey(1);

			try {

				SlotMachineScreen.screenCanvas.play(5, 1);
			} catch (Exception exception) {
			}
			SlotScreen.lineCount = 0;
			SlotScreen.wheelAnimation.start(1);
		} else {
			SlotMachineScreen.optionsMenuGroup.handleKey(1);
		}

		SlotMachineScreen.showPaylines(SlotMachineScreen.mainMenuGroup.focusIndex);
		SlotScreen.lineBet = SlotMachineScreen.mainMenuGroup.focusIndex;
		SlotScreen.lineBetText = "" + SlotMachineScreen.mainMenuGroup.focusIndex;

		SlotMachineScreen.optionsMenuGroup.markFocused(true);
		SlotScreen.multiplier = SlotMachineScreen.optionsMenuGroup.focusIndex;
		SlotScreen.multiplierText = "" + SlotMachineScreen.optionsMenuGroup.focusIndex;
		SlotMachineScreen.linesButton.subtext = SlotScreen.multiplier + "";
		SlotScreen.totalWinText = BitmapFont.formatCentsFixed(SlotScreen.lineBet * SlotScreen.multiplier
				* SlotScreen.betUnit);
		SlotScreen.refreshButtons();

	}

}
