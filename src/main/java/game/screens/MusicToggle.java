/*
 * Toggles sound based on whether the player is loaded. A loaded player is released and the button
 * shows off; otherwise the sounds are loaded and the button shows on.
 */
package game.screens;

import app.command.CommandListener2;
import game.org.SlotMachineScreen;

final class MusicToggle implements CommandListener2 {

    public final void execute() {
        if (SlotMachineScreen.soundPlayer.isLoaded()) {
            SlotMachineScreen.soundPlayer.release();
            SlotGame.soundButton.subtext = "0FF";
        } else {
            SlotMachineScreen.soundPlayer.load(SlotMachineScreen.soundNames);
            SlotGame.soundButton.subtext = "0N";
        }
    }
}
