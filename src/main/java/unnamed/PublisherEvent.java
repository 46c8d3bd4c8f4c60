package unnamed;

/**
 * A listener on an event bus, as EventBinding (the name some callers use).
 */
public class PublisherEvent<T> extends EventBinding<T> {
    public PublisherEvent(EventBus<T> source, EventListener<? super T> listener) {
        super(source, listener);
    }
}
