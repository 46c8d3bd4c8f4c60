package unnamed;

/**
 * An event bus that also reports on its listeners: whoever subscribes to getStream() is told with
 * a Snapshot (carrying the new listener) when a listener subscribes, so it can send that listener
 * the current state first.
 */
public interface EventStream<T> extends EventBus<T> {

    /** The stream of listener events (Snapshot on each new subscription). */
    EventBus<Event<T>> getStream();

    /** A change among the stream's listeners; value is the listener concerned. */
    class Event<T> {
        public final EventListener<? super T> value;

        public Event(EventListener<? super T> value) {
            this.value = value;
        }
    }

    /** A listener has subscribed and wants the current state. */
    class Snapshot<T> extends Event<T> {
        public Snapshot(EventListener<? super T> value) {
            super(value);
        }
    }
}
