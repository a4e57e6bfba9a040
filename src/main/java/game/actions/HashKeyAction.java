package game.actions;

import app.command.CommandListener2;
import app.font.ButtonSet;
import game.screens.SlotGame;

/** '#' and Backspace: the right soft key of the current table, when it is active. */
public final class HashKeyAction implements CommandListener2 {

    public final void execute() {
        ButtonSet key = SlotGame.currentTable.rightArrow;
        if (key != null && key.enabled) {
            key.action.execute();
        }
    }
}
