package unnamed;

/**
 * Something that happens in the app and is published on an event bus (the socket messages among
 * them). A listener handles it only while it is enabled.
 */
public interface Event {
    default boolean isEnabled() {
        return true;
    }
}
