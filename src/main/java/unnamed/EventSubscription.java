package unnamed;

/**
 * A listener on an event source, connected while its event handler's owner is active.
 */
public class EventSubscription<T> extends EventBinding<T> {
    public EventSubscription(EventBus<T> source, EventListener<? super T> listener) {
        super(source, listener);
    }
}
