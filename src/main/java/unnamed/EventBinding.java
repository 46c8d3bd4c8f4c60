package unnamed;

/**
 * A listener on an event bus, connected and disconnected by an event handler.
 */
public class EventBinding<T> implements EventHandler.Binding {
    public final EventBus<T> source;
    public final EventListener<? super T> listener;

    public EventBinding(EventBus<T> source, EventListener<? super T> listener) {
        this.source = source;
        this.listener = listener;
    }

    @Override
    public void bind() {
        source.subscribe(listener);
    }

    @Override
    public void unbind() {
        source.unsubscribe(listener);
    }
}
