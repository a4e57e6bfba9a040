/*
 * Sets the about screen's info text and then navigates to it. When the focused main-menu item is
 * the more-fun button the text has no version line; otherwise it adds the MIDlet-Version property
 * when that property is not empty.
 */
package game.screens;

import app.command.CommandListener2;
import app.font.GameCanvas;
import game.GameSettings;
import game.actions.NavigateAction;

final class AboutAction implements CommandListener2 {

    public final void execute() {
        if (SlotGame.mainMenuTable.items[SlotGame.mainMenuTable.focusIndex] == SlotGame.moreFunButton) {
            SlotGame.infoLabel.setText(11, "for more mobile gaming excitement.", GameSettings.textWidth);
        } else {
            String version = GameCanvas.getPropertyOrDefault("MIDlet-Version", "");
            // An empty property value produces no version line at all rather than a bare "Version:
            // " label.
            version = (version.equals("")) ? "" : ("Version: "+version);
            SlotGame.infoLabel.setText(11, "for more mobile gaming excitement.\n\n"+version, GameSettings.textWidth);
        }
        NavigateAction.navigateTo(SlotGame.aboutTable);
    }
}
