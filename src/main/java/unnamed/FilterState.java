package unnamed;

/**
 * The lobby's pending notification: the message to show and the action to run once the lobby is
 * up. The lobby clears both when it clears its notifications.
 */
public class FilterState {
    public String pendingMessage;
    public String pendingAction;

    public void setPendingMessage(String message) {
        this.pendingMessage = message;
    }

    public void setPendingAction(String action) {
        this.pendingAction = action;
    }
}
