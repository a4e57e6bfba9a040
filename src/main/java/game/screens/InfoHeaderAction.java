package game.screens;

import app.command.CommandListener2;
import app.font.ScrollList;

/** OK on the About page: back to the previous table, as the default right arrow does. */
final class InfoHeaderAction implements CommandListener2 {

    public final void execute() {
        ScrollList.defaultRightArrow.action.execute();
    }
}
