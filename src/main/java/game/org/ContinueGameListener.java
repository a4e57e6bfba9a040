/*
 * Shows the paylines for the focused lines menu entry, flags bets as changed, and returns to the
 * options table.
 */
package game.org;

import app.command.CommandListener2;
import game.actions.NavigateAction;
import game.screens.SlotGame;

final class ContinueGameListener implements CommandListener2 {
    public final void execute() {
        SlotMachineScreen.showPaylines(SlotMachineScreen.linesMenu.focusIndex);
        GameSetup.betsChanged=true;
        NavigateAction.navigateTo(SlotGame.optionsTable);
    }
}
