package unnamed;

/**
 * Something that reports a result through a callback set on it.
 */
public interface ResultListener {
    /**
     * Sets the callback to be notified.
     *
     * @param callback callback
     */
    void setCallback(ChangeEvent callback);
}
