/*
 * Holds typed text in a buffer with an insertion cursor and paints it with one bitmap font sheet.
 * The length limit, the accepted characters and the font sheet are static, so every field shares
 * them. Keys pass through mapKey to digits, acceptKey only admits them while editing is on, and
 * acceptTyped inserts at the cursor. activate and select turn editing on and deactivate turns it
 * off.
 */
package app.font;

import javax.microedition.lcdui.Graphics;

/**
 * A keypad text field, and the key mapping for typing keys.
 */
public final class CharFilter extends Box {

    public static int mode = 0;
    public static int sheetIndex;
    public static int maxLength;
    public static String errorMessage;
    // Characters a field accepts.
    public static String[] allowed = { "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.@_-" };

    public StringBuffer text = new StringBuffer();
    public int state = 0;
    public int cursor = 0;
    public boolean editing = false;

    public CharFilter() {

        editable = true;
        enabled = true;
    }

    // The digit of a typing key, or -1 for any other key.
    public static int mapKey(int key) {

        if (key >= '0' && key <= '9') return key - '0';
        return -1;
    }

    public final void activate() {

        editing = true;
    }

    public final void deactivate() {

        editing = false;
    }

    public final void showCaret() {

        // Moves the insertion point past the last character, so the next accepted character is
        // appended.
        cursor = text.length();
    }

    public final boolean acceptKey(int key) {

        return editing && mapKey(key) > -1;
    }

    public final void setPosition(int x, int y) {
    }

    public final void commit() {

        state = 0;
    }

    public final void clear() {

        text.setLength(0);
        cursor = 0;
    }

    public final void select(int position) {

        cursor = position;
        editing = true;
    }

    public final boolean accept(char c) {

        // A non-digit key maps to -1, which gives '/', and the allowed set lacks '/', so the key
        // is rejected; key '7' becomes '7'.
        return acceptTyped((char)('0' + mapKey(c)));
    }

    public final boolean acceptTyped(char c) {

        // Only the check uppercases c, so lowercase letters pass but are inserted as typed; a full
        // buffer or a rejected character leaves the text and the cursor unchanged.
        if (text.length() >= maxLength || allowed[0].indexOf(Character.toUpperCase(c)) < 0) return false;
        text.insert(cursor++, c);
        return true;
    }

    public final void paint() {

        prepare();
        BitmapFont.drawString(sheetIndex, text.toString(), 0, 0, Graphics.TOP | Graphics.LEFT);
    }
}
