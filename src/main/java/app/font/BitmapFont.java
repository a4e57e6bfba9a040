package app.font;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
    public static Image backBuffer;
    public static Graphics graphics;
    public static int displayWidth, displayHeight;

    public static boolean repaintPending = false;

    //  Per-font images, character sets and metrics, indexed by font slot.
    public static Image[] sheets;
    public static String charSets[];
    public static String narrowChars[][];

    /**
     * Fixed at 60 slots, so base must be below 60. sheets, charSets and narrowChars start null and
     * must be allocated before load or copyFrom.
     */
    private static char glyphOffsets[][] = new char[60][], glyphWidths[][] = new char[60][];
    public static char[] defaultWidth = new char[60];
    private static short[] spacings = new short[60];
    public static int[] rows = new int[60];

    // Load width data and remember the image for each bitmap font.
    public static final void load(int base, Image source, String dataFilename) {
        sheets[base] = source;
        // The image is replaced even when metrics are already loaded, so a repeated load only
        // swaps the sheet.
        if (charSets[base] != null)  return;  // Skip fonts whose data is already loaded.
        // Class.getResourceAsStream resolves a relative name against the package of the image's
        // class; an absolute name starting with "/" avoids that.
        InputStream is = source.getClass().getResourceAsStream(dataFilename);
        DataInputStream dis = new DataInputStream(is);
        try {
            // Data layout is glyph count, spacing, that many chars, then that many widths. On an
            // IOException charSets stays null, so a later load retries.
            final int glyphCount = dis.readInt();
            spacings[base] = (short)dis.readInt();

            char[]
                glyphs = new char[glyphCount],
                widths = new char[glyphCount];

            for (int i = 0;  i < glyphs.length;  i++)  glyphs[i] = dis.readChar();
            for (int i = 0;  i < widths.length;  i++)  widths[i] = dis.readChar();

            charSets[base] = String.valueOf(glyphs);
            glyphWidths[base] = widths;
            glyphOffsets[base] = new char[glyphs.length];

            int xOffset = 0;
            // The data must hold at least one glyph, or index 0 does not exist.
            int minWidth = glyphWidths[base][0];
            for (int i = 0;  i < glyphs.length;  i++) {
                // Offsets are running sums of widths; e.g. widths 5, 3, 4 give offsets 0, 5, 8.
                glyphOffsets[base][i] = (char)xOffset;
                xOffset += widths[i];
                minWidth = Math.min(minWidth, widths[i]);
            }
            // Characters missing from the set advance by the narrowest glyph plus one, and draw
            // nothing.
            defaultWidth[base] = (char)(minWidth + 1);

            dis.close();
            is.close();
        } catch (IOException e)  {}
    }

    // Share another font's metrics with a different image.
    public static final void copyFrom(int base, Image source, int originalBase) {
        // Arrays are shared by reference with the original slot; the original must be loaded
        // first.
        sheets[base] = source;

        charSets[base] = charSets[originalBase];
        glyphWidths[base] = glyphWidths[originalBase];
        glyphOffsets[base] = glyphOffsets[originalBase];
        defaultWidth[base] = defaultWidth[originalBase];
        spacings[base] = spacings[originalBase];
        rows[base] = rows[originalBase];
    }

    //  Draw a single glyph by its index in the font's character set.
    public static final void drawChar(int base, int glyph, int x, int y, int align) {
        final int w = sheets[base].getWidth(), h = rowHeight(base);
        final int l = glyphWidth(glyph, base);

        if ( ( align & Graphics.HCENTER ) == Graphics.HCENTER )
            x -= l >> 1;
        else if ( ( align & Graphics.RIGHT ) == Graphics.RIGHT )
            x -= l;

        if ( ( align & Graphics.VCENTER ) == Graphics.VCENTER )
            y -= h >> 1;
        else if ( ( align & Graphics.BOTTOM ) == Graphics.BOTTOM )
            y -= h;

        // Alignment is applied first; -1 from a failed lookup then draws nothing, and glyphWidth
        // returns 0 for it.
        if (glyph < 0)  return;
        // Only vertical rejection is done here; horizontal overflow is left to the clip.
        if (graphics.getClipY() + graphics.getClipHeight() < y)  return;
        if (y + h < graphics.getClipY())  return;

        // Glyphs sit in one strip wrapped at the sheet width, so the offset is split into column
        // and row; e.g. width 100, row height 12, offset 130 gives srcX 30, srcY 12. A glyph must
        // not cross a row edge or it is cut off.
        final int srcX = glyphOffsets[base][glyph] % w, srcY = glyphOffsets[base][glyph] / w * h;
        drawRegion(sheets[base], srcX, srcY, glyphWidths[base][glyph], h, x, y);
    }

    //  Draw one full-width row of the sheet, each row holding one glyph.
    public static final void drawRow(int base, int glyph, int x, int y, int align) {
        // Each character fills a full-width strip; e.g. height 120, one row, 10 characters gives
        // strips of 12, and glyph 3 starts at y 36.
        final int w = sheets[base].getWidth(), h = rowHeight(base) / charSets[base].length();

        if ( ( align & Graphics.HCENTER ) == Graphics.HCENTER )
            x -= w >> 1;
        else if ( ( align & Graphics.RIGHT ) == Graphics.RIGHT )
            x -= w;

        if ( ( align & Graphics.VCENTER ) == Graphics.VCENTER )
            y -= h >> 1;
        else if ( ( align & Graphics.BOTTOM ) == Graphics.BOTTOM )
            y -= h;

        if (glyph < 0)  return;
        drawRegion(sheets[base], 0, h * glyph, w, h, x, y);
    }

    //  Draw a text string in an image font.
    public static final void drawString(int base, String text, int x, int y, int align) {
        final int w = sheets[base].getWidth(), h = rowHeight(base);
        final int l = stringWidth(text, base);

        //  Adjust destination X and Y coordinates.
        if ( ( align & Graphics.HCENTER ) == Graphics.HCENTER )
            x -= l >> 1;
        else if ( ( align & Graphics.RIGHT ) == Graphics.RIGHT )
            x -= l;

        if ( ( align & Graphics.VCENTER ) == Graphics.VCENTER )
            y -= h >> 1;
        else if ( ( align & Graphics.BOTTOM ) == Graphics.BOTTOM )
            y -= h;

        //  Don't draw if visibly outside the clip rectangle.
        if (graphics.getClipY() + graphics.getClipHeight() < y)  return;
        if (y + h < graphics.getClipY())  return;

        //  Walk along the string from the left.
        for (int i = 0;  i < text.length();  i++) {
            final int j = charSets[base].indexOf(text.charAt(i));
            final int s = charWidth(text.charAt(i), base);

            if (j > -1) {
                final int srcX = glyphOffsets[base][j] % w, srcY = glyphOffsets[base][j] / w * h;
                if (narrowChars[base] != null)
                    drawRegion(sheets[base], srcX, srcY, s + ((s == sheets[base].getWidth() * rows[base] / charSets[base].length()) ? 0 : 1), h, x, y);
                else
                    drawRegion(sheets[base], srcX, srcY, s, h, x, y);
            }
            //  Move by the font's specific character widths and spacing between characters.
            x += s + spacings[base];
        }
    }

    //  Draw a single-row string centred at x and y, stopping once x reaches maxWidth.
    public static final void drawStringClipped(int base, String text, int x, int y, int align, int maxWidth) {
        final int h = sheets[base].getHeight();
        final int l = stringWidth(text, base);

        //  Adjust destination X and Y coordinates.
        x -= l >> 1;
        y -= h >> 1;

        //  Don't draw if visibly outside the clip rectangle.
        if (graphics.getClipY() + graphics.getClipHeight() < y)  return;
        if (y + h < graphics.getClipY())  return;

        //  Walk along the string from the left.
        for (int i = 0;  i < text.length()  &&  x < maxWidth;  i++) {
            final int j = charSets[base].indexOf(text.charAt(i));
            final int s = charWidth(text.charAt(i), base);

            if (j > -1) {
                if (narrowChars[base] != null)
                    drawRegion(sheets[base], glyphOffsets[base][j], 0, s + ((s == sheets[base].getWidth() / charSets[base].length()) ? 0 : 1), h, x, y);
                else
                    drawRegion(sheets[base], glyphOffsets[base][j], 0, s, h, x, y);
            }
            //  Move by the font's specific character widths and spacing between characters.
            x += s + spacings[base];
        }
    }

    //  Draw centred labels in one font, one per row, each on a filled background box.
    public static final void drawLabels(int base, String[] text, int x, int y, int align, int argb) {
        int offY = y;
        int h = rowHeight(base);
        for (int i = 0;  i < text.length;  i++) {
            final int boxWidth = stringWidth(text[i], base);
            final int left = x - (boxWidth >> 1), top = offY - (h >> 1);

            // The fill changes the current colour, so it is restored for later drawing.
            final int color = graphics.getColor();
            graphics.setColor(argb);
            graphics.fillRect(left, top, boxWidth, h);
            graphics.setColor(color);

            // Left and top are already computed from the centre, so no further alignment is
            // wanted.
            drawString(base, text[i], left, top, Graphics.TOP | Graphics.LEFT);
            offY += h;
        }
    }

    // Get the width in pixels of one character.
    public static final int charWidth(char c, int base) {
        final int i = charSets[base].indexOf(c);
        if (i > -1)
            return glyphWidth(i, base);
        else
            return defaultWidth[base];
    }

    // Get the width in pixels of one glyph; fonts without loaded width data get fixed-width metrics on first use.
    public static final int glyphWidth(final int glyph, int base) {
        if (glyphOffsets[base] == null) {
            glyphOffsets[base] = new char[charSets[base].length()];
            glyphWidths[base] = new char[charSets[base].length()];
            // Cell width is the sheet width over the characters per row rounded to nearest; e.g.
            // 26 characters in 2 rows gives (260/2+5)/10 = 13 cells. Rows must be non-zero before
            // the first width query of a font without loaded data.
            int w = sheets[base].getWidth() / (((charSets[base].length() * 10 / rows[base]) + 5) / 10);
            int minimum = w;

            for (int k = 0;  k < charSets[base].length();  k++) {
                glyphOffsets[base][k] = (char)(k * w);
                glyphWidths[base][k] = (char)w;
                if (narrowChars[base] != null) {
                    for (int n = 0;  n < narrowChars[base].length;  n++) {
                        if (narrowChars[base][n].indexOf( charSets[base].charAt(k) ) > -1) {
                            // Group n of narrowChars makes a glyph n+1 pixels narrower than the
                            // cell; the first group holding the character wins.
                            glyphWidths[base][k] = (char)(w - n - 1);
                            minimum = Math.min(minimum, glyphWidths[base][k]);
                            break;
                        }
                    }
                }
            }
            defaultWidth[base] = (char)(minimum + 1);
        }
        if (glyphWidths[base] != null) {
            int s = 0;
            // A negative glyph index yields width 0.
            if (glyph > -1)  s = glyphWidths[base][glyph];
            return s;
        }
                else
        return sheets[base].getWidth() / charSets[base].length();
    }

    // Get the width in pixels of the string with spaces between characters.
    public static final int stringWidth(String text, int base) {
        // Determine the total width of the string.
        int s = 0;
        for (int i = 0;  i < text.length();  i++)
            s += charWidth(text.charAt(i), base);
        int k = 0;
        // And spaces. In the middle of the string only!
        if (text.length() > 0)
            k = (text.length() - 1) * spacings[base];
        return s + k;
    }

    // Get the height in pixels of one row.
    private static int rowHeight(int base) {
        int h = sheets[base].getHeight();
        // A row count of 0 treats the sheet as one row.
        if (rows[base] != 0)  h /= rows[base];
        return h;
    }

    //  Break a text into lines that fit within the given width, splitting at newlines and spaces.
    public static final String[] wrapText(int base, String text, int width) {
        String[] lines = null;
        Vector lineVector = new Vector();

        //  Insert line breaks where needed.
        Vector txtVector = split(text, "\n");
        for (int k = 0;  k < txtVector.size();  k++) {
            String line = ((String)txtVector.elementAt(k)).trim();

            int startIndex = 0;
            int endIndex = 0;
            if (line.length() == 0) {
                lineVector.addElement("");
                continue;
            }

            while (endIndex < line.length()) {
                // Blank space.
                if (line.charAt(startIndex) == ' ') {
                    // Spaces between words are skipped by moving both ends past them.
                    endIndex = ++startIndex;
                    continue;
                }
                // Word.
                ++endIndex;
                if ((stringWidth(line.substring(startIndex, endIndex).trim(), base)) > width) {
                    int i = line.substring(startIndex, endIndex).trim().lastIndexOf(' ');
                    if (i > -1) {
                        lineVector.addElement(line.substring(startIndex, startIndex + i).trim());
                        // The over-wide segment breaks at its last space; scanning resumes after
                        // that space.
                        endIndex = startIndex += i + 1;
                    }
                                        else {
                        // Stepping back one character moves the overflowing one to the next line.
                        if (endIndex - startIndex > 1)  --endIndex; // a glyph wider than the line takes a line of its own
                        lineVector.addElement(line.substring(startIndex, endIndex).trim());
                        startIndex = endIndex;
                    }
                }
                                // Last word when character fits on the line.
                                else if (endIndex == line.length())
                                    if (startIndex < endIndex)
                                        lineVector.addElement(line.substring(startIndex, endIndex).trim());
            }
        }

        //  Convert line objects into array entries.
        if (lineVector.isEmpty() == false) {
            lines = new String[lineVector.size()];
            for (int k = 0;  k < lineVector.size();  k++) {
                lines[k] = (String)lineVector.elementAt(k);
            }
        }

        return lines;
    }

    // Split by a token from a text string to a encapsulated objects in a vector.
    public static final Vector split(String text, String token) {
        Vector c = new Vector();
        // The token must be non-empty; "a\n\nb" gives "a", "", "b", and the remainder after the
        // last token is always added.
        int k = text.indexOf(token);
        while (k >= 0) {
            c.addElement(text.substring(0, k));
            text = text.substring(k + token.length());
            k = text.indexOf(token);
        }
        c.addElement(text);
        return c;
    }

    //  Draw multiple lines of one string.
    public static final void drawLines(int base, String[] lines, int x, int y, int spacing, int align) {
        int h = rowHeight(base);

        //  Convert VCENTER and BOTTOM alignment into TOP alignment by offsetting the lines upwards with the sum of the line-sizes.
        if ((align & Graphics.VCENTER) == Graphics.VCENTER) {
            // Block height is n rows plus n-1 gaps; e.g. 3 lines, height 10, spacing 2 gives 34,
            // so VCENTER moves up 17.
            y -= (( lines.length * h ) + ( spacing * ( lines.length - 1) )) >> 1;
            // Swapping to TOP stops drawString from shifting each line again.
            align = (align ^ Graphics.VCENTER) | Graphics.TOP;
        }
        else if ((align & Graphics.BOTTOM) == Graphics.BOTTOM) {
            y -= ( lines.length * h ) + ( spacing * ( lines.length - 1) );
            align = (align ^ Graphics.BOTTOM) | Graphics.TOP;
        }

        //  Draw the lines downward from the top, and increment by the FULL line-height.
        for (int k = 0;  k < lines.length;  k++) {
            drawString(base, lines[k], x, y, align);
            y += h + spacing;
        }
    }

    //  Convert a decimal-point value in text to an integer.
    public static int parseCents(String inputValue) {
        if (inputValue == null)  return 0;

        int total = 0;
        int decimalPos = inputValue.indexOf('.');

        if (decimalPos == -1) {
            // No decimal point, just dollars.
            try {
                // "12" gives 1200; text that is not a number gives 0.
                total = Integer.parseInt(inputValue) * 100;
            } catch (Exception e) {
            }
        }
        else {
            // Dollars (none before the point: 0).
            if (decimalPos > 0)  total = Integer.parseInt(inputValue.substring(0, decimalPos)) * 100;

            // Cents.
            int len;
            String centsAsString = inputValue.substring(decimalPos + 1);
            len = centsAsString.length();
            if (len > 2) {
                // Extra digits are cut, not rounded: "1.239" gives 123.
                centsAsString = centsAsString.substring(0, 2);
                len = centsAsString.length();
            }

            if (len != 0) {
                int cents = Integer.parseInt( centsAsString );
                // The sign of the whole value is applied to the cents: "-1.50" gives -100 - 50 =
                // -150.
                if (inputValue.charAt(0) == '-')  cents = -cents;
                // One digit means tenths: "1.5" gives 150.
                if (len == 2)
                    total = total + cents;
                else
                if (len == 1)
                    total = total + (cents * 10);
            }
        }
        return total;
    }

    //  Convert an integer value of cents to a decimal-point amount in text.
    public static String formatCents(long value) {
        // Zero becomes empty text, unlike formatCentsFixed.
        if (value == 0)  return "";
        StringBuffer sb = new StringBuffer();

        // Dollars.
        if (value < 0)  sb.append('-');
        // E.g. 1205 gives "12.05" and -5 gives "-0.05".
        sb.append( Math.abs(value) / 100 );
        long cents = Math.abs(value) % 100;

        // Cents.
        if (cents == 0)  return sb.toString();
        sb.append('.');
        if (cents < 10)  sb.append('0');
        sb.append(cents);

        return sb.toString();
    }

    //  Convert an integer value of cents to a fixed two-decimal-point amount in text.
    public static String formatCentsFixed(long value) {
        if (value == 0)  return "0.00";
        StringBuffer sb = new StringBuffer();

        // Dollars.
        if (value < 0)  sb.append('-');
        sb.append( Math.abs(value) / 100 );
        long cents = Math.abs(value) % 100;

        // Cents.
        if (cents == 0)  return sb.toString() + ".00";
        sb.append('.');
        if (cents < 10)  sb.append('0');
        sb.append(cents);

        return sb.toString();
    }

    //  Pad dollar amounts with decimals.
    public static String padDecimals(String value) {
        if (value.length() == 0)  return "0.00";
        // Any value with a point is returned as is, so "1.5" stays "1.5".
        if (value.indexOf(".") > -1)  return value;

        return value + ".00";
    }

    //  Convert zero dollars to blank text, or decimally formatted dollars.
    public static String formatCentsOrBlank(int cents) {
        if (cents == 0)  return "";

        return formatCentsFixed(cents);
    }

    // Draw a region of an image by clipping, as MIDP 1.0 has no Graphics.drawRegion.
    private static void drawRegion(Image source, int x_src, int y_src, int width, int height, int x_dest, int y_dest) {
        //  Store the old clip window.
        final int cx = graphics.getClipX(), cy = graphics.getClipY();
        final int cw = graphics.getClipWidth(), ch = graphics.getClipHeight();

        //  Set the graphics clip to only the desired destination.
        graphics.clipRect(x_dest, y_dest, width, height);
        //  Draw the image pixels from the logical coordinates.
        graphics.drawImage(source, x_dest - x_src, y_dest - y_src, Graphics.LEFT | Graphics.TOP);

        //  Restore the old clip window.
        graphics.setClip(cx, cy, cw, ch);
    }
}
