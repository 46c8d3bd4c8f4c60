package unnamed;

/**
 * A listener on an event bus, as EventBinding (the name some callers use).
 */
public class LifecycleObserver<T> extends EventBinding<T> {
    public LifecycleObserver(EventBus<T> source, EventListener<? super T> listener) {
        super(source, listener);
    }
}
