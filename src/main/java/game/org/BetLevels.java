package game.org;

// Default bet level per slot; filled in by GameSettings.
public final class BetLevels {
    public static int[] levels = new int[3];
}
