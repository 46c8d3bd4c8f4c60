package unnamed;

/**
 * Starts disabled; this base always reports MESSAGE_TYPE_BROADCAST unless getMessageType is
 * overridden.
 */
public class BaseRecord {

    public static final int MESSAGE_TYPE_BROADCAST = 0;

    public static final int MESSAGE_TYPE_CURRENT_STATE_AND_HANDLERS = 1;

    public boolean enabled = false;

    public void enable() {
        enabled = true;
    }

    /** Marks the message taken by its handler (what enable does). */
    public boolean isEnabled() {
        return enabled;
    }

    public void disable() {
        enabled = false;
    }

    public int getMessageType() {
        return MESSAGE_TYPE_BROADCAST;
    }
}
