package game.screens;

import app.command.CommandListener2;

/** OK on the bet warning: resets the balance and returns to the reels. */
final class WarningDismissAction implements CommandListener2 {

    public final void execute() {
        SlotScreen.stopGame();
    }
}
