package unnamed;

/**
 * Listener the app can set for the inbox (the SDK calls none of its methods).
 */
public interface InboxListener {
}
