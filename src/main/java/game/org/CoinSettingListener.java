package game.org;

import app.command.CommandListener2;
import app.font.MenuItem;
import app.font.ScrollList;

final class CoinSettingListener implements CommandListener2 {
    public final void execute() {
			int bgIndex = SlotMachineScreen.helpMenuGroup.focusIndex;
			SlotMachineScreen.helpMenuGroup.markFocused(true);
			String betString = ((MenuItem)(SlotMachineScreen.helpMenuGroup.items[bgIndex])).text;
			int multiCoinIndex;
			// Keep only the multiplier part of the label, if any
			multiCoinIndex = betString.indexOf("x");
			if(multiCoinIndex != -1) betString = betString.substring(multiCoinIndex);
			SlotMachineScreen.betButton.subtext = betString;
			if(bgIndex==1) SlotMachineScreen.backgroundColorIndex = 0;
			else if(bgIndex==2) SlotMachineScreen.backgroundColorIndex = 5;
			else if(bgIndex==3) SlotMachineScreen.backgroundColorIndex = 10;

			GameSetup.betsChanged = true;
			ScrollList.defaultRightArrow.action.execute();
			}
}
