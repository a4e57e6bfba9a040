/*
 * Opens a dialog that asks the player to press OK to exit. It then centres the dialog's second
 * item on half the display width, lays the dialog out again and gives it a left soft button that
 * runs SoundSettingsAction.
 */
package game.screens;

import app.command.CommandListener2;
import app.font.BitmapFont;
import app.font.ButtonSet;
import game.actions.SoundSettingsAction;
import game.org.GameSetup;

import javax.microedition.lcdui.Graphics;

final class ExitAction implements CommandListener2 {

    public final void execute() {
        GameSetup.showMessageDialog(
            GameSetup.menuLabels[43],
            "\n\nPress OK to exit the game",
            false);
        SlotGame.currentTable.items[1].anchor = Graphics.HCENTER | Graphics.VCENTER;
        SlotGame.currentTable.positions[1][0] = BitmapFont.displayWidth>>1;
        SlotGame.currentTable.layoutVertical(22, 5);
        SlotGame.currentTable.setLeftArrow(new ButtonSet(2, new SoundSettingsAction()));
    }
}
