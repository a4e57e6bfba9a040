/*
 * Draws a soft key or on-screen button as a caption centred on its origin, in one of three font
 * sheets chosen by its state. The statics are shared by all buttons: labels must be filled before
 * a button without override text paints.
 */
package app.font;

import javax.microedition.lcdui.Graphics;

import app.command.CommandListener2;

/**
 * A soft key or on-screen button: a caption from the label table, or an override text.
 */
public final class ButtonSet extends Box {

    public static int buttonCount;
    public static int normalIndex, pressedIndex, disabledIndex;
    public static String[] labels = null;

    public boolean pressed = false;
    public String text = null;
    private int font = -1;

    public ButtonSet(int labelId) {

        labelIndex = labelId;
        width = BitmapFont.displayWidth >> 2;
        height = 40;
        anchor = Graphics.HCENTER | Graphics.VCENTER;
    }

    public ButtonSet(int labelId, CommandListener2 action) {

        this(labelId);
        this.action = action;
        enabled = true;
    }

    public final void setFont(int font) {

        this.font = font;
    }

    public final void paint() {

        // A font from setFont is used only in the normal state. Disabled always takes
        // disabledIndex, and pressed, highlighted or focused take pressedIndex, even over a set
        // font.
        int base = font > -1 ? font : normalIndex;
        if (!enabled) base = disabledIndex;
        else if (pressed || highlighted || focused) base = pressedIndex;

        BitmapFont.drawString(base, text != null ? text : labels[labelIndex], 0, 0, Graphics.HCENTER | Graphics.VCENTER);
    }
}
