/*
 * Handles a press on the bonus pick grid. While picks remain, it marks the focused cell and sends
 * that cell's index to the server. Once no picks remain, it ends the bonus and puts the spin
 * controls back in place.
 */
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
        // The picks left are picksAllowed minus pickedCount; for example, 3 allowed and 2 taken
        // leaves 1, so this branch runs.
        if (SlotScreen.picksAllowed-SlotScreen.pickedCount>0) {
            SlotScreen.pickGrid.leftArrow.enabled = false;
            ((ImageButton)SlotScreen.pickGrid.items[SlotScreen.pickGrid.focusIndex]).state = 1;
            screen.sendRequest(new StringBuffer().append("bonuspick~").append(SlotScreen.pickGrid.focusIndex).toString());
            // On the last pick with key-only BlackBerry input, all twelve grid cells are disabled,
            // so the grid can no longer take a pick.
            if (SlotScreen.picksAllowed-SlotScreen.pickedCount==1
                && GameCanvas.isBlackBerry && !GameCanvas.pointerEnabled) {
                for (int i = 0; i<12; ++i) {
                    SlotScreen.pickGrid.items[i].enabled = false;
                }
                SlotScreen.pickGrid.selectDefault();
            }
        } else {
            SlotMachineScreen.autoSpinsLeft = 0;
            SlotScreen.refreshButtons();
            SlotScreen.buttonBar.items[0].enabled = true;
            // The pick button is refreshed only when no free spins are waiting.
            if (SlotScreen.freeSpins==0) {
                SlotScreen.updatePickButton();
            }
            SlotScreen.state = 0;
            SlotScreen.updateAutoSpin();
            SlotScreen.buttonBar.setFocus(0, true);
        }
    }
}
