package game.actions;

import app.font.MenuItem;
import app.font.ScrollList;

import game.org.GameSetup;

import app.command.CommandListener2;

/**
 * When a ScreenTransitionAction is performed through a CommandListener the following steps are happening:
 * <ul>
 * <li>The selected ScrollList item is marked</li>
 * <li>The subtext of the target MenuItem is updated with the focused ScrollList item</li>
 * <li>The bets are marked as changed</li>
 * <li>The action of the default right arrow is executed</li>
 * </ul>
 */
public final class ScreenTransitionAction implements CommandListener2 {
	/** The menu the choice is taken from. */
	private ScrollList screen;
	/** The target item. */
	private MenuItem target;

	/**
	 * Constructs the CommandListener and sets the screen and target item.
	 * 
	 * @param screen The menu the choice is taken from.
	 * @param target The target item which shows the choice.
	 */
	public ScreenTransitionAction(ScrollList screen, MenuItem target) {
		this.screen = screen;
		this.target = target;
	}

	/**
	 * Performs the data transitioning. After that the action of the default right arrow is executed.
	 */
	public final void execute() {
		// The choice is marked before its number text is copied.
		screen.markFocused(true);
		// Unlike ScreenDataTransitionAction, this copies numberText rather than subtext. The cast
		// fails on a focused entry that is not a MenuItem.
		target.subtext = ((MenuItem) screen.items[screen.focusIndex]).numberText;
		GameSetup.betsChanged = true;
		// Runs last, after betsChanged is set.
		ScrollList.defaultRightArrow.action.execute();
	}

}
