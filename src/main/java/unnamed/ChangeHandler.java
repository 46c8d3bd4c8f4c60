package unnamed;

/**
 * Told of a long press on a registered label.
 */
public interface ChangeHandler {
    void onLongPress(int id);
}
