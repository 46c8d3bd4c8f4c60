package unnamed;

/**
 * The support chat: the support SDK's chat activity, opened under the user's name (the settings'
 * and login trouble's chat buttons, the purchase failure dialog's).
 */
public class SupportChat implements SupportChatClient {
    public final AppContext context;

    public SupportChat(AppContext context) {
        this.context = context;
    }

    public void open(String username) {
        SupportSdk.startChatActivity(context.getPlatformContext(), username, SupportConfig.apiToken);
    }

    /** The chat opens under the given name. */
    @Override
    public void setUsername(String str) {
        open(str);
    }

    /** The chat takes only the name when it opens; nothing is held back to send. */
    @Override
    public void flush() {
    }

    @Override
    public void logEvent(TrackingEvent event) {
        Logger.debug("Support chat: " + event);
    }
}
