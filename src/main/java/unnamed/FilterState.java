package unnamed;

/**
 * What the lobby still has to show on its next entry: a pending message and a pending action.
 * The lobby clears both when it is entered afresh.
 */
public class FilterState {
    private String pendingMessage;
    private String pendingAction;

    public String getPendingMessage() {
        return pendingMessage;
    }

    public void setPendingMessage(String message) {
        this.pendingMessage = message;
    }

    public String getPendingAction() {
        return pendingAction;
    }

    public void setPendingAction(String action) {
        this.pendingAction = action;
    }
}
