package app.font;

/**
 * A screen of the game: GameCanvas paints the current one and passes it the input.
 */
public abstract class Screen {

    public abstract void render();

    // Called when the screen becomes current.
    public abstract void enter();

    public void keyDown(int key) {
    }

    public void keyUp(int key) {
    }

    public void pointerDown(int x, int y) {
    }

    public void pointerUp(int x, int y) {
    }

    public void pointerMove(int x, int y) {
    }

    public void refresh() {

        // This only marks a repaint as pending. Nothing is painted here.
        BitmapFont.repaintPending = true;
    }
}
