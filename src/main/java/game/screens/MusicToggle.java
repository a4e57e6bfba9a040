package game.screens;

import app.event.CommandListener2;
import game.org.SlotMachineScreen;

final class MusicToggle implements CommandListener2 {

    public final void execute() {
        if (SlotMachineScreen.screenCanvas.isMusicOn()) {
            SlotMachineScreen.screenCanvas.stopMusic();
            SlotGame.soundButton.subtext = "0FF";
        } else {
            SlotMachineScreen.screenCanvas.playMelody(SlotMachineScreen.emptyStrings6);
            SlotGame.soundButton.subtext = "0N";
        }
    }
}
