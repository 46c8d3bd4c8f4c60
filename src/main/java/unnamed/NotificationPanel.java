package unnamed;

/**
 * The lobby's inbox band: the presenter of the notifications the notifier holds.
 */
public class NotificationPanel extends StateManager<AppContext> {
    public final ChallengeNotifier notifier;

    public NotificationPanel(ViewState parent, ChallengeNotifier notifier) {
        super(parent);
        this.notifier = notifier;
    }

    /**
     * The lobby hands each of its messages on. The band shows what the notifier holds when it is
     * shown, so no message changes it.
     */
    public void handleMessage(BaseRecord message) {
    }
}
