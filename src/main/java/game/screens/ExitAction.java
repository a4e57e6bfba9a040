package game.screens;

import app.command.CommandListener2;
import app.font.BitmapFont;
import app.font.ButtonSet;
import game.actions.SoundSettingsAction;
import game.org.GameSetup;

final class ExitAction implements CommandListener2 {

    public final void execute() {
        GameSetup.showMessageDialog(
            GameSetup.menuLabels[43],
            "\n\nPress OK to exit the game",
            false);
        SlotGame.currentTable.items[1].anchor = 3;
        SlotGame.currentTable.positions[1][0] = BitmapFont.displayWidth>>1;
        SlotGame.currentTable.layoutVertical(22, 5);
        SoundSettingsAction composeLegalAction = new SoundSettingsAction();
        SlotGame.currentTable.setLeftArrow(new ButtonSet(2, composeLegalAction));
    }
}
