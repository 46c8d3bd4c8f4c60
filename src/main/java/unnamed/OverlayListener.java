package unnamed;

/**
 * Follows a win overlay played over a running game.
 */
public interface OverlayListener {
    void onOverlayFinished();

    void onOverlayEvent(int event);
}
