package unnamed;

/**
 * Receives the events of an EventBus it subscribed to.
 */
public interface EventListener<T> {
    void onEvent(T event);
}
