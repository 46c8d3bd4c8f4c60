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
}
