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

    /**
     * Shows the inbox's tab at index; the push SDK's inbox is one list, its tab 0, which open()
     * already shows. False for any other index (no such tab), as TabSwitchHelper.selectTab answers.
     */
    public boolean selectTab(int index) {
        return index == 0;
    }
}
