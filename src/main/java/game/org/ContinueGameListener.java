package game.org;

import app.command.CommandListener2;
import game.actions.NavigateAction;
import game.screens.SlotGame;

final class ContinueGameListener implements CommandListener2 {
    public final void execute() {
        int betIndex=SlotMachineScreen.linesMenu.focusIndex;
        SlotMachineScreen.showPaylines(betIndex);
        GameSetup.betsChanged=true;
        NavigateAction.navigateTo(SlotGame.optionsTable);
    }
}
