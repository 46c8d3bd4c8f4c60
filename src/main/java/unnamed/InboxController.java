package unnamed;

/**
 * Opens the push SDK's inbox (its InboxActivity) over the app's shown activity.
 */
public class InboxController {
    public final AppContext context;

    public InboxController(AppContext context) {
        this.context = context;
    }

    public void open() {
        PushConnector.instance.openInbox(context.getActivity());
    }
}
