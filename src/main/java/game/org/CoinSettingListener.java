/*
 * Applies the focused expert mode menu choice: it marks the choice and shows its multiplier text
 * on the expert mode button. It then sets the auto-spin count, flags bets as changed and runs the
 * default right arrow action.
 */
package game.org;

import app.command.CommandListener2;
import app.font.MenuItem;
import app.font.ScrollList;

final class CoinSettingListener implements CommandListener2 {
    public final void execute() {
			int choice = SlotMachineScreen.expertModeMenu.focusIndex;
			SlotMachineScreen.expertModeMenu.markFocused(true);
			String betString = ((MenuItem)(SlotMachineScreen.expertModeMenu.items[choice])).text;
			int multiCoinIndex;
			// Keep only the multiplier part of the label, if any
			multiCoinIndex = betString.indexOf("x");
			if(multiCoinIndex != -1) betString = betString.substring(multiCoinIndex);
			SlotMachineScreen.expertModeButton.subtext = betString;
			// Choices 1, 2 and 3 give 0, 5 and 10 auto spins; any other index leaves autoSpinsLeft
			// as it was.
			if(choice==1) SlotMachineScreen.autoSpinsLeft = 0;
			else if(choice==2) SlotMachineScreen.autoSpinsLeft = 5;
			else if(choice==3) SlotMachineScreen.autoSpinsLeft = 10;

			GameSetup.betsChanged = true;
			ScrollList.defaultRightArrow.action.execute();
			}
}
