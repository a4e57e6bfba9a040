/*
 * Draws one menu row into the shared BitmapFont graphics. A row can hold an icon, a number, a
 * badge glyph, text from the shared labels table or from a given string, an image row from font
 * sheet 0, and subtext. measure() turns width, spacing, icon and font metrics into column x
 * positions, which paint() then draws at, so measure() has to run before paint() or every column
 * stays at x 0. Icons, fonts, padding and colors are static and shared by every item. The focused,
 * outlined and marked flags from Box choose the highlight, the outline and the icon.
 */
package app.font;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * Dependencies:
 *    - class BitmapFont
 */
public final class MenuItem extends Box {

    /**
     * Laid over the image row of a disabled item whose labelIndex is above 999.
     */
    public static Image selectedIcon = null;
    /**
     * Drawn at iconX when the item is marked. Its width also sets the icon column in measure(), so
     * it must be loaded before any item with hasIcon is measured.
     */
    public static Image icon = null;
    /**
     * Indexed by labelIndex values 0 to 999 and read again on every paint.
     */
    public static String[] labels = null;

    /**
     * Copied into each item's spacing when the item is built, so a later change only affects items
     * built afterwards.
     */
    public static int padding = 5;
    public static int highlightColor;
    /**
     * Every new item starts at these sizes. The width also fixes rightAlignX in measure().
     */
    public static int defaultWidth = 0;
    public static int defaultHeight = 0;
    
    public int              iconX;
    private int             labelX, numberX, textX;
    public int              endX, rightAlignX;
    
    private int spacing;

    /**
     * Font indices passed to BitmapFont. Enabled text always uses font 0.
     */
    public static int numberFont;
    public static int disabledNumberFont;
    public static int disabledTextFont;
    public static int subtextFont;
    public static int badgeFont;
    public static int pageNumberFont;
    
    /**
     * Glyph index in badgeFont. -1 means no badge column is reserved and no badge is drawn.
     */
    private int badge = -1;
    private boolean hasIcon = false;

    public String numberText;
    public String text = null;
    public String subtext;


    /**
     * One-pixel-wide translucent column, shared by all items.
     */
    private static Image gradientImage = null;
    public static boolean useGradient = false;

    private MenuItem() {

        enabled = true;
        iconX = 0;
        labelX = 0;
        numberX = 0;
        textX = 0;
        endX = 0;
        rightAlignX = 0;

        width = defaultWidth;
        height = defaultHeight;

        spacing = padding;

        anchor = Graphics.TOP | Graphics.LEFT;
    }
    // -------------------------------------------------------------------
    
    public MenuItem(int label, int number, String subtext) {

        this();

        // Only 0 to 999 index the labels table. Values above 999 select an image row in paint(),
        // and negative values leave text null.
        labelIndex = label;
        if (labelIndex > -1&& labelIndex < 1000)
            text = labels[label];

        // A negative number gives text that starts with '-', which hides the number column in both
        // measure() and paint().
        numberText = Integer.toString(number);
        this.subtext = subtext;
    }
    // -------------------------------------------------------------------

    private MenuItem(String label, int number, String subtext) {

        this();

        // labelIndex -1 stops paint() from overwriting the given text. The number and subtext
        // arguments are not read, and numberText is fixed at "0", so the number column shows 0.
        labelIndex = -1;

        numberText = Integer.toString(0);
        this.subtext = null;

        text = label;
    }
    // -------------------------------------------------------------------

    public MenuItem(int label, int number, String subtext, boolean useImage) {

        this(label, number, subtext);
        // hasIcon is set whatever value useImage holds.
        hasIcon = true;
    }
    // -------------------------------------------------------------------

    public MenuItem(String label) {

        this(label, 0, null);
        hasIcon = true;
    }
    // -------------------------------------------------------------------

    public final void measure() {

        // All three start at spacing, so with an icon labelX = spacing + spacing + icon width. For
        // example, padding 5 and a 16-pixel icon give labelX 26.
        labelX = numberX = iconX = spacing;

        if (hasIcon) {

            labelX += iconX + icon.getWidth();
            numberX = labelX;
        }

        if (!numberText.startsWith("-")) {

            // Reserves the width of a single '4' glyph in numberFont plus one gap.
            numberX = labelX + BitmapFont.charWidth('4', numberFont) + spacing;
        }

        textX = numberX;
        if (badge > -1) {

            // Badge width is the sheet width divided by the glyph count, which holds for a sheet
            // of equal-width glyphs.
            textX += (BitmapFont.sheets[badgeFont].getWidth() / BitmapFont.charSets[badgeFont].length()) + spacing;
        }

        endX = textX;
        // Measured in font 0, the same font paint() uses for enabled text. Empty text adds no
        // column.
        if (text != null && BitmapFont.stringWidth(text, 0) > 0) {

            endX += BitmapFont.stringWidth(text, 0) + spacing;
        }

        if (labelIndex > 999) {

            // An image-row item reserves the full width of sheet 0.
            endX += BitmapFont.sheets[0].getWidth() + spacing;
        }

        rightAlignX = width - spacing;
    }
    // -------------------------------------------------------------------

    public final void paint() {

        prepare();

        // Label from a table
        if (labelIndex > -1 && labelIndex < 1000) {

            // Read again here so that changes to the labels table show up without rebuilding the
            // item.
            text = labels[labelIndex];
        }

        if (focused) {

            if (!useGradient) {

                BitmapFont.graphics.setColor(highlightColor);
                BitmapFont.graphics.fillRect(0, 0, width, height);
            }
            else {

                // The cache is checked only against height, so the highlightColor baked into it
                // stays until an item of a different height is painted.
                if (gradientImage == null || gradientImage.getHeight() != height) {

                    int[] mask = new int[height];

                    for (int i = 0; i < mask.length; i++) {

                        // Alpha 0x90 over highlightColor gives a translucent column, which the
                        // loop below stamps once per x to cover the full width.
                        mask[i] = 0x90000000 | highlightColor;
                    }
                    gradientImage = Image.createRGBImage(mask, 1, height, true);
                }

                for (int x = 0; x < width; x++) {

                    BitmapFont.graphics.drawImage(gradientImage, x, 0, Graphics.TOP | Graphics.LEFT);
                }
            }
        }

        if (outlined) {

            BitmapFont.graphics.setColor(highlightColor);
            BitmapFont.graphics.drawRect(0, 0, width - 1, height - 1);
        }

        if (marked) {

            BitmapFont.graphics.drawImage(icon, iconX, height / 2, Graphics.LEFT | Graphics.VCENTER);
        }
        
        // The number is drawn at labelX and the badge at numberX, matching how measure() shifts
        // each column.
        if (!numberText.startsWith("-")) {

            BitmapFont.drawString(enabled?numberFont:disabledNumberFont, numberText, labelX, height / 2, Graphics.LEFT | Graphics.VCENTER);
        }

        if (badge > -1) {

            BitmapFont.drawChar(badgeFont, badge, numberX, height / 2, Graphics.LEFT | Graphics.VCENTER);
        }

        if (text != null) {

            BitmapFont.drawString(enabled?0:disabledTextFont, text, textX, height / 2, Graphics.LEFT | Graphics.VCENTER);
        }

        if (labelIndex > 999) {

            // Draws row labelIndex - 1000 of sheet 0, so 1003 draws row 3.
            BitmapFont.drawRow(0, labelIndex - 1000, textX, height / 2, Graphics.LEFT | Graphics.VCENTER);

            if (!enabled) BitmapFont.graphics.drawImage(selectedIcon, textX, height / 2, Graphics.LEFT | Graphics.VCENTER);
        }

        if (subtext != null) {

            // When anything else occupies the row, subtext goes after it at endX in subtextFont.
            // Otherwise it is drawn in font 0.
            if (marked || text != null || labelIndex > 999) {

                BitmapFont.drawString(subtextFont, subtext, endX, height / 2, Graphics.LEFT | Graphics.VCENTER);
            }
            else {
                // Subtext longer than 10 characters starts at the text column.
                if (subtext.length() > 10) {

                    BitmapFont.drawString(0, subtext, textX, height / 2, Graphics.LEFT | Graphics.VCENTER);
                }
                else {

                    BitmapFont.drawString(0, subtext, endX, height / 2, Graphics.LEFT | Graphics.VCENTER);
                }
            }
        }
    }
}
