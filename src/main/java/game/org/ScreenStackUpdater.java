package game.org;

import app.font.GameCanvas;
import app.font.ScrollList;
import app.command.CommandListener2;
import game.screens.SlotGame;

/**
 * Back-navigation action. It pops the previous list from ScrollList.history and makes it the
 * current table, and uses the main menu when the history is empty. The slot-screen marker switches
 * back to the slot screen with the main menu as the table.
 */
final class ScreenStackUpdater implements CommandListener2 {

    public final void execute() {
        if (ScrollList.history.size() == 0) {
            SlotGame.currentTable = SlotGame.mainMenuTable;
        } else {
            ScrollList previous = (ScrollList) ScrollList.history.pop();
            if (previous == SlotGame.slotScreenMarker) {
                GameCanvas.setScreen(GameSetup.slotScreenIndex);
                SlotGame.currentTable = SlotGame.mainMenuTable;
            } else {
                SlotGame.currentTable = previous;
            }
        }
        // When the isBlackBerry flag is set and pointer input is off, the default item is selected
        // so the keypad has a focus.
        if (GameCanvas.isBlackBerry && !GameCanvas.pointerEnabled) {
            SlotGame.currentTable.selectDefault();
        }
    }
}
