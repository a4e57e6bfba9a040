package game.screens;

import app.command.CommandListener2;
import app.font.ScrollList;

/** Leaves the menus and dialogs for the main menu. */
final class ReturnToGameAction implements CommandListener2 {

    public final void execute() {
        // The history is cleared so that Back from the main menu does not return into the left
        // menus.
        ScrollList.history.removeAllElements();
        SlotGame.currentTable = SlotGame.mainMenuTable;
    }
}
