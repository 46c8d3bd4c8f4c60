package unnamed;

/**
 * The meaning of each state value is set by whoever reports it.
 */
public interface AnimationEventListener {

    /**
     * Called when the current state has changed. !type=AnimationEventListener
     * @param state The new state. !type=AnimationEventListener !required=true
     */
    void onStatus(int state);

    /**
     * Called when the operation is finished. !type=AnimationEventListener
     */
    void onFinished();
}
