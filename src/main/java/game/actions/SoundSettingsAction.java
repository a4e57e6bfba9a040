/*
 * Saves the vibrate and sound toggles as one-byte records, then exits the canvas.
 */
package game.actions;

import app.font.GameCanvas;

import game.org.SP_MIDlet;
import game.screens.SlotGame;

import app.command.CommandListener2;

/**
 * Stores the vibration and sound settings and exits.
 */
public final class SoundSettingsAction implements CommandListener2 {

	public final void execute() {
		SP_MIDlet.started = false;
		byte[] data = new byte[1];
		// A missing button counts as on: it stores 49 ('1') when on and 48 ('0') otherwise.
		if (((null != SlotGame.vibrateButton) && (SlotGame.vibrateButton.subtext == "0N")) || (null == SlotGame.vibrateButton)) {
			data[0] = 49;
		} else {
			data[0] = 48;
		}

		SP_MIDlet.saveRecordStore("isVibrate", data);

		// The same one-byte array is reused, which works because the vibrate record is already
		// saved before it is overwritten.
		if (((null != SlotGame.soundButton) && (SlotGame.soundButton.subtext == "0N")) || (null == SlotGame.soundButton)) {
			data[0] = 49;
		} else {
			data[0] = 48;
		}
		SP_MIDlet.saveRecordStore("isSound", data);
		// Exit comes only after both records are written.
		GameCanvas.exit();
	}

}
