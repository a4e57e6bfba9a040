/*
 * Edits a CharFilter's text through a native form with one TextField, a status line and OK and
 * Cancel buttons. Every edit re-runs validate(), which strips characters not in
 * CharFilter.allowed[0] (or its lowercase form). OK copies the text into the target and Cancel
 * leaves it alone; both return the display to GameCanvas.instance.
 */
package app.font;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public final class InputForm extends Form implements ItemCommandListener, ItemStateListener
{
	private InputForm()
	{
		super("");

		okCommand = new Command( "OK", Command.SCREEN, 1 );
		cancelCommand = new Command( "Cancel", Command.SCREEN, 2 );
	}

	public static void show( CharFilter target )
	{
		// One form is created lazily and reused; it listens to its own item changes.
		if ( instance == null )
		{
			instance = new InputForm();
			instance.setItemStateListener( instance );
		}

		InputForm.target = target;
		// A form that was shown before still holds its old items, so they are cleared before the
		// new ones are added.
		if ( textField != null )
			instance.deleteAll();

		// The field starts with the target's current text and is capped at the target's maxLength.
		textField = new TextField( "", InputForm.target.text.toString(), InputForm.target.maxLength, TextField.ANY );

		statusItem = new StringItem( null, "" );

		instance.append( textField );
		instance.append( statusItem );

		Item okItem = new StringItem( null, "OK", Item.BUTTON );
		Item cancelItem = new StringItem( null, "Cancel", Item.BUTTON );

		instance.append( okItem );
		instance.append( cancelItem );

		okItem.setItemCommandListener( instance );
		cancelItem.setItemCommandListener( instance );
		okItem.setDefaultCommand( okCommand );
		cancelItem.setDefaultCommand( cancelCommand );

		GameCanvas.display.setCurrent( instance );
		GameCanvas.display.setCurrentItem( textField );
	}

	private static boolean validate()
	{
		boolean isValid = true;

		if ( textField.size() > 0 ) {
			StringBuffer text = new StringBuffer( textField.getString() );

			// The index only advances when a character is kept, because deleting shifts the next
			// character into position i.
			for ( int i = 0; i < text.length(); )
			{
				char c = text.charAt(i);

				// drop characters that are not allowed
				if ( CharFilter.allowed[0].indexOf(c) < 0 && CharFilter.allowed[0].toLowerCase().indexOf(c) < 0 )
				{
					// The buffer and the field are cut at the same index, so both stay aligned
					// while scanning.
					text.deleteCharAt(i);
					textField.delete( i, 1 );

					isValid = false;
				}
				else
					i++;
			}
		}

		if ( !isValid )
		{
			statusItem.setText( "INPUT ERROR: Please check your entry and try again." );
		}
		else if ( statusItem.getText().length() > 0 )
		{
			// A leftover error message is cleared once the text passes the check.
			statusItem.setText( "" );
			String s = textField.getString();
			textField.delete( 0, textField.size() );

			// re-insert the text to refresh the field
			textField.insert( s, 0 );
		}

		return isValid;
	}

	public final void itemStateChanged( Item item )
	{
		if ( item == textField )
		{
			// The failure time feeds the 100 ms guard in commandAction that ignores OK right after
			// a rejected edit.
			if ( !validate() )
				lastFailTime = System.currentTimeMillis();
			else
				lastFailTime = 0;
		}
	}

	public final void commandAction( Command c, Item item )
	{
		if ( c == okCommand )
		{
			// ignore OK right after a failed check
			if ( System.currentTimeMillis() - lastFailTime < 100 )
				return;

			// Validates again before committing, since invalid characters are removed in place and
			// the field may have changed.
			if ( !validate() )
				return;

			String s = textField.getString();
			// The target's buffer is emptied and refilled, and its state is reset to 0 before the
			// new text goes in.
			target.text.delete( 0, target.text.length() );
			target.state = 0;
			target.text.append(s);
		}

		// return to the game canvas
		GameCanvas.display.setCurrent( GameCanvas.instance );
	}

	private static InputForm instance = null;

	private static TextField textField = null;
	private static StringItem statusItem = null;

	private static Command okCommand;
	private static Command cancelCommand;

	private static CharFilter target;

	private static long lastFailTime = 0;
}
