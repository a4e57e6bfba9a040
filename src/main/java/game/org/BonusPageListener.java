/*
 * Rebuilds the treasure range page on every execute, but navigates to it only when the current
 * table is the payout menu.
 */
package game.org;

import app.command.CommandListener2;
import game.actions.NavigateAction;
import game.screens.SlotGame;

final class BonusPageListener implements CommandListener2 {
    public final void execute() {
        SlotMachineScreen.buildTreasureRangePage();
        if(SlotGame.currentTable==SlotMachineScreen.payoutMenu){
            NavigateAction.navigateTo(SlotMachineScreen.treasureRangePage);
        }
    }
}
