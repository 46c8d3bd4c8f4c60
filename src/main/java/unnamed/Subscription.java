package unnamed;

/**
 * One listener on one event source, subscribed and unsubscribed as a unit (see LifecycleBinder).
 */
public class Subscription<T> {
    public final EventBus<T> source;
    public final EventListener<? super T> listener;

    public Subscription(EventBus<T> source, EventListener<? super T> listener) {
        this.source = source;
        this.listener = listener;
    }

    public void subscribe() {
        source.subscribe(listener);
    }

    public void unsubscribe() {
        source.unsubscribe(listener);
    }
}
