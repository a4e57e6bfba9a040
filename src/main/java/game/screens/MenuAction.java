/*
 * Switches the canvas to the slot machine screen whose index GameSetup holds.
 */
package game.screens;

import app.command.CommandListener2;
import app.font.GameCanvas;
import game.org.GameSetup;

final class MenuAction implements CommandListener2 {

    public final void execute() {
        GameCanvas.setScreen(GameSetup.slotScreenIndex);
    }
}
