package game.org;

import app.action.CommandListener2;
import game.actions.NavigateAction;
import game.screens.SlotGame;

final class NextSupportPageListener implements CommandListener2 {
    public final void execute() {
            if(SlotGame.currentTable==SlotGame.regularPayoutTable){
                NavigateAction.navigateTo(SlotMachineScreen.buildHelpPage(0));
            } else {
                for(int i=0;i<(SlotMachineScreen.regularPayoutPages.length-1); i++){
                    if(SlotGame.currentTable==SlotMachineScreen.regularPayoutPages[i]){
                        NavigateAction.navigateTo(SlotMachineScreen.buildHelpPage(i+1));
                                return;
                    }
                }
            }
    }
}
