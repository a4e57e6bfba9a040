package game.org;

import app.font.BitmapFont;
import app.font.Box;
import app.font.MenuItem;
import game.GameSettings;

import javax.microedition.lcdui.Graphics;

/**
 * An image button is a drawable entity. It draws itself on the screen
 * based on the image id. One can define the bounds of a box based on the
 * image id.
 */
public final class ImageButton extends Box {
	private int slotIndex;
	private boolean mirrored=false;
	private int imageIndex;
	public int state=0;
	public String label;

	public ImageButton(int index, boolean mirrored) {
		enabled = true;
		this.slotIndex=index;
		label="";
		this.mirrored = mirrored;
		// When sheet 12 is loaded, every button shares it, or sheet 13 when mirrored. Otherwise
		// each slot uses its own sheet, symbolIds[0] plus the slot index.
		if (BitmapFont.sheets[12]!=null) {
			if(this.mirrored) {
				// Mirrored image
				imageIndex = 13;
			} else {
				// Plain image
				imageIndex = 12;
			}
		} else {
			imageIndex=SlotMachineScreen.symbolIds[0]+this.slotIndex;
		}
		anchor=Graphics.HCENTER | Graphics.VCENTER;
        height=BitmapFont.sheets[this.imageIndex].getHeight();
        // Frames sit side by side, one per character of the sheet's char set. For example, a 90 px
        // sheet with 3 characters gives 30 px buttons. paint uses frames 0 to 2.
        width=BitmapFont.sheets[this.imageIndex].getWidth()/BitmapFont.charSets[this.imageIndex].length();
	}

	/**
	 * Draw the button.
	 */
	public final void paint() {
		// States 0 and 1 draw frame 0 when focused, otherwise frame 2, and that only with the
		// shared sheet. State 2 draws frame 1 plus the label. Any other state draws nothing.
		switch(state) {
			case 0:
		 	case 1:
                if (focused){
			    	BitmapFont.drawChar(this.imageIndex, 0, 0, 0, Graphics.HCENTER | Graphics.VCENTER);
				}else{
                    if (BitmapFont.sheets[12]!=null){
				 		BitmapFont.drawChar(this.imageIndex, 2, 0, 0, Graphics.HCENTER | Graphics.VCENTER);
					}
				}
                break;
			case 2:
						// Draw the image and the text
                        BitmapFont.drawChar(this.imageIndex, 1, 0, 0, Graphics.HCENTER | Graphics.VCENTER);
                        BitmapFont.drawString(MenuItem.subtextFont, label, -1, 5, Graphics.HCENTER | Graphics.VCENTER);
                        break;
		}
	}


	public static void drawSelectionMarker(ImageButton button) {
		// The marker is drawn only in state 0, at the slot's position from GameSettings.
		if (button.state == 0){
			BitmapFont.graphics.drawImage(MenuItem.selectedIcon, GameSettings.positions[button.slotIndex][0], 
						GameSettings.positions[button.slotIndex][1], Graphics.TOP | Graphics.LEFT);
		}
	}

}
