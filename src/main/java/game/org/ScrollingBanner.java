/*
 * Draws a growing row of tiles as a waiting animation. Each paint adds one tile once more than
 * frameDelay, 200 ms, has passed since the last one, and resets the count when the row would
 * exceed the box width. Tiles are the image from setTileImage or fillColor squares of side
 * tileWidth, spaced tileGap apart, and each paint requests another repaint.
 */
package game.org;

import app.font.BitmapFont;
import app.font.Box;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Animated row of tiles, drawn from an image or as filled squares
 */
public final class ScrollingBanner extends Box {
    public int fillColor; // fill Color

    public int tileWidth; 
    public int tileGap;

    private int frameDelay=0xC8;
    private long lastTimestamp=0; // last time of call
    public int tileCount=0;
    private Image tileImage=null; // tile image

    public final void setTileImage(Image defaultImage) {
        tileImage=defaultImage;
        if(tileImage!=null){
            tileWidth=tileImage.getWidth();
            tileGap=tileWidth;
        }
    }

    public final void paint() {
        prepare();
        long timestamp=System.currentTimeMillis();
        if(timestamp>(lastTimestamp+frameDelay)){
            tileCount++;
            lastTimestamp=timestamp;
        }
        // With tileWidth 8, tileGap 8 and width 60, four tiles need 64 pixels, so the count drops
        // back to 0 and the row restarts empty.
        if((tileCount*(tileWidth+tileGap)) > width){
            tileCount=0;
        }
        if(tileImage==null){
            BitmapFont.graphics.setColor(fillColor);
            for(int i=0;i<tileCount;i++){
                BitmapFont.graphics.fillRect(i*(tileWidth+tileGap), 0, tileWidth, tileWidth);
            }
        } else {
            for(int i=0;i<tileCount;i++){
                BitmapFont.graphics.drawImage(tileImage, i*(tileWidth+tileGap), 0, Graphics.LEFT|Graphics.TOP);
            }
        }
        BitmapFont.repaintPending = true;
    }
}
