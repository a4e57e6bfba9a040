/*
 * Steps forward through rule pages, building each on demand: the help table leads to rule page 0,
 * and rule page i leads to page i+1. On the last page or any other table nothing happens.
 */
package game.org;

import app.command.CommandListener2;
import game.actions.NavigateAction;
import game.screens.SlotGame;

final class NextSupportPageListener implements CommandListener2 {
    public final void execute() {
            if(SlotGame.currentTable==SlotGame.helpTable){
                NavigateAction.navigateTo(SlotMachineScreen.buildRulePage(0));
            } else {
                for(int i=0;i<(SlotMachineScreen.rulePages.length-1); i++){
                    if(SlotGame.currentTable==SlotMachineScreen.rulePages[i]){
                        NavigateAction.navigateTo(SlotMachineScreen.buildRulePage(i+1));
                                return;
                    }
                }
            }
    }
}
