/*
 * Starts a spin. A paid spin checks the balance, takes the total bet off the credit, disables the
 * bet options and the button bar, and sends the multiplier, the coin value and each active line
 * index. A free spin skips the balance check and the deduction, lowers the free-spin count and
 * sends a fixed request. Both paths play the spin sound and ignore any failure from the player.
 */
package game.screens;

import app.command.CommandListener2;
import app.font.BitmapFont;
import app.font.ButtonSet;
import game.org.GameSetup;
import game.org.SlotMachineScreen;

final class SpinAction implements CommandListener2 {

    private final SlotScreen screen;

    SpinAction(SlotScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        SlotScreen.clearScatterSoundPlayed();
        if (SlotMachineScreen.autoSpinsLeft!=0) {
            SlotScreen.autoSpin = true;
        }
        // Free-spin modes 1 and 2 take the else branch, so no credit is deducted for them.
        if (SlotScreen.freeSpinMode!=1 && SlotScreen.freeSpinMode!=2) {
            if (!SlotScreen.checkBalance()) {
                return;
            }
            // The auto-spin countdown runs only outside free spins, and the first button shows
            // what is left, so 5 remaining becomes X4.
            if (SlotMachineScreen.autoSpinsLeft>0 && SlotScreen.freeSpins==0) {
                SlotScreen.buttonBar.items[0].enabled = false;
                SlotMachineScreen.autoSpinsLeft--;
                ((ButtonSet)SlotScreen.buttonBar.items[0]).text = new StringBuffer().append("X").append(SlotMachineScreen.autoSpinsLeft).toString();
            }
            String request = "spin~";
            SlotScreen.deductCredit(BitmapFont.parseCents(SlotScreen.totalBetText));
            SlotGame.setBetOptionsEnabled(false);
            SlotScreen.buttonBar.items[1].enabled = false;
            SlotScreen.buttonBar.items[2].enabled = false;
            SlotScreen.buttonBar.items[0].enabled = false;
            GameSetup.showCredit(SlotScreen.getCredit());
            SlotScreen.resetBlink();
            // With multiplier 2, coin value 5 and 3 bet lines, the request becomes spin~2~5~0~1~2.
            request = new StringBuffer().append(request).append(SlotScreen.multiplier).append("~").append(SlotScreen.coinValue).toString();
            for (int line = 0; line<SlotScreen.betLines; ++line) {
                request = new StringBuffer().append(request).append("~").append(line).toString();
            }
            try {
                SlotMachineScreen.soundPlayer.play(0, 1);
            } catch (Exception ex2) {
            }
            screen.sendRequest(request);
            SlotScreen.winText = "";
        } else {
            SlotScreen.buttonBar.items[1].enabled = false;
            SlotScreen.buttonBar.items[2].enabled = false;
            SlotScreen.buttonBar.items[0].enabled = false;
            SlotScreen.resetBlink();
            SlotScreen.freeSpins--;
            SlotScreen.freeSpinsRunning = 1;
            try {
                SlotMachineScreen.soundPlayer.play(0, 1);
            } catch (Exception ex) {
            }
            screen.sendRequest("freespin");
        }
    }
}
