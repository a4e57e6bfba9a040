package game.org;

import app.font.BitmapFont;
import app.font.Box;
import app.font.MenuItem;
import game.GameSettings;

public final class DividerLine extends Box {

    private int lineCount = 2;

    public DividerLine() {
        w = GameSettings.screenHeight * 7/10;
        x = 3;
    }

    public final void paint() {
        if (w == 0) {
            return;
        }
        prepare();
        BitmapFont.graphics.setColor(MenuItem.highlightColor);
        int offsetY = (x - ((lineCount << 1) - 1)) >> 1;
        for (int i = 0; i < lineCount; i++) {
            BitmapFont.graphics.drawLine(0, (i << 1) + offsetY, w - 1, (i << 1) + offsetY);
        }
    }
}
