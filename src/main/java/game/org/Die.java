/*
 * Draws one payline as a list row: its number on the left and a small 5-by-3 grid whose cells on
 * that line are filled in the line's color, with highlight, outline and a selected icon added when
 * focused or outlined. Each constructor call also sets the font that every instance shares for
 * labels.
 */
package game.org;

import app.font.BitmapFont;
import app.font.Box;
import app.font.MenuItem;

import javax.microedition.lcdui.Graphics;

public final class Die extends Box {

    private int paylineNumber;
    /**
     * Static, so it is shared by all instances, and each constructor overwrites it.
     */
    private static int labelFont;
    public boolean lineSelected;
    public static final int[] cellOrder = {10, 11, 12, 13, 14, 5, 6, 7, 8, 9, 0, 1, 2, 3, 4};
    /**
     * Cells are numbered row times five plus column, so row 0 holds 0 to 4, row 1 holds 5 to 9 and
     * row 2 holds 10 to 14.
     */
    public static final int[][] paylineCells = {{5, 6, 7, 8, 9}, {0, 1, 2, 3, 4}, {10, 11, 12, 13, 14}, {0, 6, 12, 8, 4}, {10, 6, 2, 8, 14}, {5, 1, 2, 3, 9}, {5, 11, 12, 13, 9}, {0, 1, 7, 13, 14}, {10, 11, 7, 3, 4}, {5, 11, 7, 3, 9}, {5, 1, 7, 13, 9}, {0, 6, 7, 8, 4}, {10, 6, 7, 8, 14}, {0, 6, 2, 8, 4}, {10, 6, 12, 8, 14}};
    public static final int[] paylineColors = {0xffff00, 0x009900, 0x00cc00, 0x00ccff, 0xcc00cc, 0x0066ff, 0xff33ff, 0xff9900, 0xff3300, 0xd3a22c, 0x990066, 0xff99ff, 0x00ff99, 0xffff66, 0xcc0000};

    /**
     * paylineNumber is 1-based and indexes the tables with minus one, so only 1 to 15 avoid an
     * out-of-bounds error.
     */
    public Die(int paylineNumber) {
        enabled = true;
        this.paylineNumber = paylineNumber;
        labelFont = MenuItem.subtextFont;
        lineSelected = false;
        width = 120;
        height = MenuItem.defaultHeight + 3;
    }

    public final void paint() {
        if (focused) {
            BitmapFont.graphics.setColor(MenuItem.highlightColor);
            BitmapFont.graphics.fillRect(0, 0, width, height);
        }
        if (outlined) {
            BitmapFont.graphics.setColor(MenuItem.highlightColor);
            BitmapFont.graphics.drawRect(0, 0, width - 1, height - 1);
        }
        if (lineSelected) {
            BitmapFont.drawString(labelFont, "" + paylineNumber, 14, (height >> 1) + 1, Graphics.HCENTER | Graphics.VCENTER);
            BitmapFont.graphics.setColor(0x334455);
            // The frame sits one pixel outside the filled grid, marking the selection.
            BitmapFont.graphics.drawRect(31, 3, 37, 23);
        } else {
            BitmapFont.drawString(0, "" + paylineNumber, 14, (height >> 1) + 1, Graphics.HCENTER | Graphics.VCENTER);
        }
        BitmapFont.graphics.setColor(0x334455);
        BitmapFont.graphics.fillRect(32, 4, 35, 21);
        BitmapFont.graphics.setColor(0xffff00);
        for (int i = 0; i < 4; i++) {
            BitmapFont.graphics.drawLine(32, 4 + i * 7, 32 + 35, 4 + i * 7);
        }
        for (int i = 0; i < 6; i++) {
            BitmapFont.graphics.drawLine(32 + i * 7, 4, 32 + i * 7, 25);
        }
        BitmapFont.graphics.setColor(paylineColors[paylineNumber - 1]);
        // one pip per column; the layout entry divided by 5 gives its row
        for (int i = 0; i < 5; i++) {
            int cellX = 32 + i * 7 + 1;
            // For payline 4 the second entry is 6, so the row is 1, giving y = 4 + 7 + 1 = 12 and
            // x = 32 + 7 + 1 = 40.
            int cellY = 4 + (paylineCells[paylineNumber - 1][i] / 5) * 7 + 1;
            BitmapFont.graphics.fillRect(cellX, cellY, 6, 6);
        }
        if (focused) {
            // The icon is drawn last so it stays above the grid and the highlight.
            BitmapFont.graphics.drawImage(MenuItem.selectedIcon, (width >> 1), 3, Graphics.TOP | Graphics.LEFT);
        }
    }
}
