/*
 * Exits the game through GameCanvas when an EXIT-type LCDUI command fires; every other command
 * type is ignored.
 */
package game.screens;

import app.font.GameCanvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class CommandHandler implements CommandListener {

    public final void commandAction(Command command, Displayable displayable) {
        if (command.getCommandType() == Command.EXIT) {
            GameCanvas.exit();
        }
    }
}
