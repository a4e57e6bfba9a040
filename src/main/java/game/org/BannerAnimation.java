/*
 * Draws a small animated sprite at a random spot in the middle half of the screen width, within
 * the banner height. Each paint draws the current frame, and each tick of the slot's 100 ms timer
 * advances one step through a four-step sequence. After the last step the sprite moves to a new
 * random spot and starts again from step 0.
 */
package game.org;

import app.font.BitmapFont;
import app.font.GameCanvas;
import game.GameSettings;
import game.screens.SlotScreen;

import javax.microedition.lcdui.Graphics;

final class BannerAnimation {

    /**
     * Values passed as the second argument of drawChar for sheet 36, one per step. Their order
     * gives the 0, 1, 0, -1 cycle.
     */
    private static int[] frames = { 0, 1, 0, -1};
    /**
     * Shared by all instances: set to true whenever any banner advances a frame, and never cleared
     * in this class.
     */
    static boolean animating = false;
    private int frame = 0;
    private int x = 0;
    private int y = 0;
    private int slot;

    BannerAnimation(int whichOne) {
        slot = whichOne;
        SlotScreen.timers.setInterval(SlotScreen.bannerTimerIds[slot], 100L);
        reset();
    }

    private void reset() {
        // x falls in [w/4, w - w/4). For example, width 240 gives offset 60 and x in 60..179.
        int offset = (BitmapFont.displayWidth) / 4;
        x = offset + SlotScreen.random.nextInt(BitmapFont.displayWidth - (offset << 1));
        y = SlotScreen.random.nextInt(GameSettings.bannerHeight);
        frame = 0;
    }

    public final void paint() {
        int[] saved = GameCanvas.getClipRect();
        int offset = (BitmapFont.displayWidth) / 4;
        int spriteHeight = BitmapFont.sheets[36].getHeight();
        // Clips to the middle half horizontally, and to the banner height plus one sprite height
        // vertically, so a sprite centred near the bottom row is not cut off.
        BitmapFont.graphics.setClip(offset, 0, BitmapFont.displayWidth - (offset << 1), GameSettings.bannerHeight + spriteHeight);
        BitmapFont.drawChar(36, frames[frame], x, y, Graphics.VCENTER | Graphics.HCENTER);
        // The frame advances only when the timer has fired; drawing alone never moves the
        // animation on.
        if (SlotScreen.timers.tryAcquire(SlotScreen.bannerTimerIds[slot])) {
            if (frame < (frames.length - 1)) {
                animating = true;
                frame++;
            } else {
                reset();
            }
        }
        GameCanvas.setClipRect(saved);
    }
}
