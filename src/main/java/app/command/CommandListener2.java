package app.command;

/**
 * An action run by a menu item, a soft key or a game button.
 */
public interface CommandListener2 {

    public void execute();
}
