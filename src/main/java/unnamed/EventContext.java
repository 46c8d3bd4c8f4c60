package unnamed;

/**
 * The named wire form (e.g. "proto") that a RequestFactory's request encodes its payload in.
 */
public final class EventContext {
    public final String name;

    private EventContext(String name) {
        this.name = name;
    }

    public static EventContext of(String name) {
        return new EventContext(name);
    }
}
