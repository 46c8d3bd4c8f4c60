package unnamed;

/**
 * Receives the events of an observable (ObserverList, EventBus), one call per event.
 */
public interface EventListener<T> {
    void onEvent(T event);
}
