package unnamed;

/**
 * Listeners typed on T or any supertype of T may subscribe.
 */
public interface EventBus<T> {
    void publish(T t);

    void subscribe(EventListener<? super T> eventListener);

    void unsubscribe(EventListener<? super T> eventListener);
}
