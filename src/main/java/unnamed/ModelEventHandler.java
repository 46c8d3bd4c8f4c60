package unnamed;

/**
 * A listener on an event bus, as EventBinding (the name some callers use).
 */
public class ModelEventHandler<T> extends EventBinding<T> {
    public ModelEventHandler(EventBus<T> source, EventListener<? super T> listener) {
        super(source, listener);
    }
}
