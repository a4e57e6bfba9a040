/*
 * Rebuilds the payline pages, then steps forward one page: the payout menu leads to page 0, and
 * page i leads to page i+1. On the last page or any other table nothing happens.
 */
package game.org;

import app.command.CommandListener2;
import game.actions.NavigateAction;
import game.screens.SlotGame;

final class NextHelpPageListener implements CommandListener2 {
    public final void execute() {
        SlotMachineScreen.buildPaylinePage();
        if(SlotGame.currentTable==SlotMachineScreen.payoutMenu){
            NavigateAction.navigateTo(SlotMachineScreen.paylinePages[0]);
        } else {
            for(int i=0;i<(SlotMachineScreen.paylinePages.length-1); i++){
                if(SlotGame.currentTable==SlotMachineScreen.paylinePages[i]){
                    NavigateAction.navigateTo(SlotMachineScreen.paylinePages[i+1]);
                    return;
                }
            }
        }
    }
}
