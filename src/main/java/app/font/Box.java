package app.font;

import javax.microedition.lcdui.Graphics;

import app.command.CommandListener2;

/**
 * A drawable item of a ScrollList: its size, anchor, state and action.
 */
public abstract class Box {

    public int width, height, anchor;

    // Index into the label table of the item.
    public int labelIndex = -1;

    // The item takes focus and acts.
    public boolean enabled = false;
    public boolean focused, outlined, marked, highlighted;
    public boolean editable = false;
    public boolean navigable = true;

    public CommandListener2 action = null;

    // Steps passed to ScrollList.handleKey and navigate for the UP, DOWN, LEFT and RIGHT keys.
    public int upStep = -1, downStep = 1, leftStep = -1, rightStep = 1;

    public abstract void paint();

    // Horizontal shift given by the anchor.
    public final int offsetX() {

        // A centred anchor shifts by half the width, rounded down by the shift: a width of 41
        // gives -20. HCENTER is tested first, so it wins over RIGHT when both bits are set.
        if ((anchor & Graphics.HCENTER) != 0) return -(width >> 1);
        if ((anchor & Graphics.RIGHT) != 0) return -width;
        return 0;
    }

    // Vertical shift given by the anchor.
    public final int offsetY() {

        // VCENTER is tested before BOTTOM, so VCENTER wins when both bits are set. A height of 40
        // gives -20.
        if ((anchor & Graphics.VCENTER) != 0) return -(height >> 1);
        if ((anchor & Graphics.BOTTOM) != 0) return -height;
        return 0;
    }

    // Moves the origin to the top left corner of the item.
    protected final void prepare() {

        // The translation adds to any translation already on the shared graphics.
        BitmapFont.graphics.translate(offsetX(), offsetY());
    }
}
