package unnamed;

/**
 * An overlay shown over the app's screens (e.g. the user consent overlay); dismiss removes it.
 */
public interface Overlay {
    void dismiss();

    /** Clears the screens of it before a game starts: it is dismissed. */
    default void reset() {
        dismiss();
    }
}
