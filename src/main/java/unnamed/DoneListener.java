package unnamed;

/**
 * Told once when the work it was handed to is done.
 */
public interface DoneListener {
    void onDone();
}
