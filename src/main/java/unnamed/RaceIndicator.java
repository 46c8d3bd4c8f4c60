package unnamed;

/**
 * The user bar's race indicator.
 */
public class RaceIndicator {
    /**
     * Races shown as running, or as paused while the feature is temporarily off.
     */
    public enum State {
        active,
        inactive
    }
}
