package unnamed;

import java.util.Vector;

/**
 * Publishes the app's launcher shortcuts: the coin shop, and one per given game.
 */
public abstract class ShortcutSupport {
    public abstract void publishShortcuts();

    public abstract boolean isSupported();

    public abstract void publishGameShortcuts(Vector gameIds, Vector gameIcons, Vector gameNames);
}
