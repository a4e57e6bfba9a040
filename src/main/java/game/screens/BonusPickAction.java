package game.screens;

import app.command.CommandListener2;
import app.font.GameCanvas;
import game.org.ImageButton;
import game.org.SlotMachineScreen;

final class BonusPickAction implements CommandListener2 {

    private final SlotScreen screen;

    BonusPickAction(SlotScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        if (SlotScreen.pendingWins-SlotScreen.pickedCount>0) {
            SlotScreen.bonusReels.leftArrow.enabled = false;
            ((ImageButton)SlotScreen.bonusReels.items[SlotScreen.bonusReels.focusIndex]).state = 1;
            screen.sendRequest(new StringBuffer().append("bonuspick~").append(SlotScreen.bonusReels.focusIndex).toString());
            if (SlotScreen.pendingWins-SlotScreen.pickedCount==1
                && GameCanvas.isBlackBerry && !GameCanvas.pointerEnabled) {
                for (int i = 0; i<12; ++i) {
                    SlotScreen.bonusReels.items[i].enabled = false;
                }
                SlotScreen.bonusReels.selectDefault();
            }
        } else {
            SlotMachineScreen.autoSpinsLeft = 0;
            SlotScreen.refreshButtons();
            SlotScreen.reels.items[0].enabled = true;
            if (SlotScreen.freeSpins==0) {
                SlotScreen.updatePickButton();
            }
            SlotScreen.state = 0;
            SlotScreen.updateAutoSpin();
            SlotScreen.reels.setFocus(0, true);
        }
    }
}
