package unnamed;

/**
 * The meaning of each state value is set by whoever reports it.
 */
public interface ProgressListener2 {

    /**
     * Called when the current state has changed. !type=ProgressListener2
     * @param state The new state. !type=ProgressListener2 !required=true
     */
    void onStatus(int state);

    /**
     * Called when the operation is finished. !type=ProgressListener2
     */
    void onFinished();
}
