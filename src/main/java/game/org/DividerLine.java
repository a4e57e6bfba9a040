/*
 * A Box 70% as wide as the text area and 3 px tall, painted as two one-pixel horizontal lines in
 * the menu highlight colour, two pixels apart and centred vertically.
 */
package game.org;

import app.font.BitmapFont;
import app.font.Box;
import app.font.MenuItem;
import game.GameSettings;

public final class DividerLine extends Box {

    private int lineCount = 2;

    public DividerLine() {
        width = GameSettings.textWidth * 7/10;
        height = 3;
    }

    public final void paint() {
        if (width == 0) {
            return;
        }
        prepare();
        BitmapFont.graphics.setColor(MenuItem.highlightColor);
        // The lines span lineCount*2-1 rows, so with height 3 and two lines the offset is (3-3)>>1
        // = 0, and lines are drawn at y 0 and 2.
        int offsetY = (height - ((lineCount << 1) - 1)) >> 1;
        for (int i = 0; i < lineCount; i++) {
            BitmapFont.graphics.drawLine(0, (i << 1) + offsetY, width - 1, (i << 1) + offsetY);
        }
    }
}
