/*
 * Advances the payout help. From the payout menu it goes to the first page, and from page i to
 * page i+1.
 */
package game.org;

import app.command.CommandListener2;
import game.actions.NavigateAction;
import game.screens.SlotGame;

final class NextPayoutPageListener implements CommandListener2 {
    public final void execute() {
        SlotMachineScreen.buildPayoutPage();
        if(SlotGame.currentTable==SlotMachineScreen.payoutMenu){
            NavigateAction.navigateTo(SlotMachineScreen.payoutPages[0]);
        } else {
            // The bound stops one short so that i+1 stays in range. On the last page no i matches
            // and nothing happens.
            for(int i=0;i<(SlotMachineScreen.payoutPages.length-1);i++){
                if(SlotGame.currentTable==SlotMachineScreen.payoutPages[i]){
                    NavigateAction.navigateTo(SlotMachineScreen.payoutPages[i+1]);
                    return;
                }
            }
        }
    }
}
