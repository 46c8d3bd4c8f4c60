package unnamed;

/**
 * Receives the end of an action (an action category or a single action id) or its failure with an
 * error code and message.
 */
public interface ActionDispatcher {
    void onActionComplete(int action, Object result);

    void onActionError(int action, int errorCode, String errorMessage);
}
