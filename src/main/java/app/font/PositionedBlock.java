package app.font;

/**
 * Holds a text block at a fixed horizontal position of the screen.
 */
public final class PositionedBlock extends Box {

    private TextBlock inner;
    private int x;

    public PositionedBlock(TextBlock inner, int x) {

        this.inner = inner;
        this.x = x;
        width = inner.width;
        height = inner.height;
        anchor = inner.anchor;
    }

    public final void paint() {

        BitmapFont.graphics.translate(x - BitmapFont.graphics.getTranslateX(), 0);
        inner.paint();
    }
}
