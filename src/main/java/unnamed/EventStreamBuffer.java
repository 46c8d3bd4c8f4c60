/*
 * Fans each published event out to the subscribed listeners, and announces each new subscription
 * with a Snapshot to the listeners of the inner stream bus. Both lists are guarded by
 * synchronizing on the list itself. Delivery runs on a copy, outside the lock.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The event stream: keeps its listeners and hands each published event to all of them; each new
 * listener is announced with a Snapshot on getStream().
 */
public class EventStreamBuffer<T> implements EventStream<T> {
    public final List<EventListener<? super T>> listeners = new ArrayList<>();
    public final List<EventListener<? super EventStream.Event<T>>> streamListeners = new ArrayList<>();

    public final EventBus<EventStream.Event<T>> stream = new EventBus<EventStream.Event<T>>() {
        @Override
        public void publish(EventStream.Event<T> event) {
            // Delivering from a copy lets a listener subscribe or unsubscribe mid-delivery without
            // a ConcurrentModificationException.
            for (EventListener<? super EventStream.Event<T>> listener : copy(streamListeners)) {
                listener.onEvent(event);
            }
        }

        @Override
        public void subscribe(EventListener<? super EventStream.Event<T>> listener) {
            synchronized (streamListeners) {
                if (!streamListeners.contains(listener)) {
                    streamListeners.add(listener);
                }
            }
        }

        @Override
        public void unsubscribe(EventListener<? super EventStream.Event<T>> listener) {
            synchronized (streamListeners) {
                streamListeners.remove(listener);
            }
        }
    };

    /**
     * Copies under the same monitor that subscribe and unsubscribe hold, so no half-finished
     * change is copied.
     */
    private static <L> List<L> copy(List<L> list) {
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    @Override
    public EventBus<EventStream.Event<T>> getStream() {
        return stream;
    }

    @Override
    public void publish(T event) {
        for (EventListener<? super T> listener : copy(listeners)) {
            listener.onEvent(event);
        }
    }

    @Override
    public void subscribe(EventListener<? super T> listener) {
        synchronized (listeners) {
            // A repeat subscription is dropped and gets no second Snapshot.
            if (listeners.contains(listener)) {
                return;
            }
            listeners.add(listener);
        }
        // Sent after the lock is released, so stream listeners run without holding it.
        stream.publish(new EventStream.Snapshot<T>(listener));
    }

    @Override
    public void unsubscribe(EventListener<? super T> listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
