/*
 * Flips the vibrate option based on the button's current subtext, switching the label and
 * GameSetup.vibrateSetting together between on with "1" and off with "0".
 */
package game.screens;

import app.command.CommandListener2;
import game.org.GameSetup;

final class SoundToggle implements CommandListener2 {

    public final void execute() {
        if (SlotGame.vibrateButton.subtext.equals("0N")) {
            SlotGame.vibrateButton.subtext = "0FF";
            GameSetup.vibrateSetting = "0";
        } else {
            SlotGame.vibrateButton.subtext = "0N";
            GameSetup.vibrateSetting = "1";
        }
    }
}
