package game.screens;

import app.command.CommandListener2;
import game.org.SlotMachineScreen;

final class MusicToggle implements CommandListener2 {

    public final void execute() {
        if (SlotMachineScreen.screenCanvas.isLoaded()) {
            SlotMachineScreen.screenCanvas.release();
            SlotGame.soundButton.subtext = "0FF";
        } else {
            SlotMachineScreen.screenCanvas.load(SlotMachineScreen.emptyStrings6);
            SlotGame.soundButton.subtext = "0N";
        }
    }
}
