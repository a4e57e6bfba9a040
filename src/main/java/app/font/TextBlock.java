/*
 * Sizes a box either for word-wrapped text or for one glyph from a font sheet, then paints
 * whichever it holds. Text mode wraps to the width minus the padding on both sides and takes its
 * height from the line count. Glyph mode takes the cell width by dividing the sheet width by its
 * character count. paint chooses the glyph, a centred layout or a left layout from the glyph and
 * the anchor.
 */
package app.font;

import javax.microedition.lcdui.Graphics;

/**
 * Text wrapped to a width in one font, or a single image glyph.
 */
public final class TextBlock extends Box {

    private String[] lines = null;
    private int font;
    private int padding = 0;
    private int glyph = -1;

    public TextBlock(String text, int width, int font) {

        this(text, width, font, 0);
    }

    public TextBlock(String text, int width, int font, int padding) {

        this.padding = padding;
        setText(font, text, width);
    }

    public TextBlock(int glyph, int sheet) {

        this.glyph = glyph;
        font = sheet;
        // Characters sit in equal cells across the sheet: a 160-pixel sheet holding 16 characters
        // gives 10-pixel cells.
        width = BitmapFont.sheets[sheet].getWidth() / BitmapFont.charSets[sheet].length();
        height = BitmapFont.sheets[sheet].getHeight();
        anchor = Graphics.HCENTER | Graphics.TOP;
    }

    public final void setText(int font, String text, int width) {

        this.font = font;
        this.width = width;
        // Padding comes off both sides: width 100 with padding 4 wraps to 92.
        lines = BitmapFont.wrapText(font, text, width - (padding << 1));
        // Each line is one sheet height tall: three 12-pixel lines with padding 4 give 44.
        height = lines.length * BitmapFont.sheets[font].getHeight() + (padding << 1);
    }

    public final void paint() {

        prepare();
        if (glyph > -1) {
            BitmapFont.drawChar(font, glyph, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        else if ((anchor & Graphics.HCENTER) != 0) {
            // Centred lines are drawn about the middle of the box, so horizontal padding is not
            // applied.
            BitmapFont.drawLines(font, lines, width >> 1, padding, 0, Graphics.TOP | Graphics.HCENTER);
        }
        else {
            BitmapFont.drawLines(font, lines, padding, padding, 0, Graphics.TOP | Graphics.LEFT);
        }
    }
}
