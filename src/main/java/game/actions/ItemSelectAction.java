package game.actions;

import game.org.GameSetup;
import game.org.SlotMachineScreen;
import game.screens.SlotGame;

import app.command.CommandListener2;

/**
 * This command listener is called if an item is selected within a ScrollList. Depending on the index of the list
 * button the appropriate message is shown.
 * 
 * @see GameSetup
 */
public final class ItemSelectAction implements CommandListener2 {
	private int itemIndex = -1;

	/**
	 * Constructs the CommandListener and sets the selected item index.
	 * 
	 * @param index The index of the selected item.
	 */
	public ItemSelectAction(int index) {
		itemIndex = index;
	}

	/**
	 * Shows a message dialog depending on the selected item. After that the current ScrollList is updated.
	 */
	public final void execute() {
		if (itemIndex != -1) {
			GameSetup.showMessageDialog(SlotMachineScreen.LABELS_INSTRUCTIONS[itemIndex][0],
					SlotMachineScreen.LABELS_INSTRUCTIONS[itemIndex][1], false);
		} else {
			GameSetup.showMessageDialog(null, null, false);
		}
		SlotGame.currentTable.setLeftArrow(null);
	}

}
