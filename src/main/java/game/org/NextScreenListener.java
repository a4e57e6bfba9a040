package game.org;

import app.action.CommandListener2;
import game.actions.NavigateAction;
import game.screens.SlotGame;

final class NextScreenListener implements CommandListener2 {
    public final void execute() {
        SlotMachineScreen.buildPayoutPage();
        if(SlotGame.currentTable==SlotMachineScreen.freeSpinsMenuGroup){
            NavigateAction.navigateTo(SlotMachineScreen.treasurePayoutPages[0]);
        } else {
            for(int i=0;i<(SlotMachineScreen.treasurePayoutPages.length-1);i++){
                if(SlotGame.currentTable==SlotMachineScreen.treasurePayoutPages[i]){
                    NavigateAction.navigateTo(SlotMachineScreen.treasurePayoutPages[i+1]);
                    return;
                }
            }
        }
    }
}
