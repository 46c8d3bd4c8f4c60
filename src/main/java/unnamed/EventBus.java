/*
 * Defines a typed publish/subscribe channel with three abstract operations; every default method
 * is an alias that forwards to one of them, so implementations supply only publish, subscribe and
 * unsubscribe.
 */
package unnamed;

public interface EventBus<T> {
    void publish(T t);

    void subscribe(EventListener<? super T> eventListener);

    void unsubscribe(EventListener<? super T> eventListener);

    default void post(T t) {
        publish(t);
    }

    default void notifyObservers(T t) {
        publish(t);
    }

    default void register(EventListener<? super T> eventListener) {
        subscribe(eventListener);
    }

    default void addObserver(EventListener<? super T> eventListener) {
        subscribe(eventListener);
    }

    default void removeObserver(EventListener<? super T> eventListener) {
        unsubscribe(eventListener);
    }

    /** Stops events to the listener until resume. */
    default void pause(EventListener<? super T> eventListener) {
        // Pausing is plain unsubscription, so resume must subscribe the listener again.
        unsubscribe(eventListener);
    }

    default void resume(EventListener<? super T> eventListener) {
        subscribe(eventListener);
    }
}
