/*
 * Delivers each posted event to every subscriber registered for the event's exact type, as
 * returned by getEventType, by calling the subscriber's addListener on the executor chosen when it
 * subscribed. Until dispatchQueued runs, post only appends events to pendingEvents. dispatchQueued
 * takes that queue under the lock, sets it to null so later posts go straight out, and replays the
 * queued events in their order. The subscribers for each type live in a ConcurrentHashMap keyed by
 * the action, so subscribing the same action again replaces its executor.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Delivers posted events to the subscribers registered for their type, each on the subscriber's executor.
 * Events posted before {@link #dispatchQueued()} is called are queued and delivered then.
 */
public class EventBus2 implements EventSubscriber, EventRegistry {

    /**
     * The outer HashMap is read and written only inside synchronized methods. The lookup matches
     * the exact event class, so subscribers to a supertype are not found.
     */
    public final Map<Class<?>, ConcurrentHashMap<Subscribable<Object>, Executor>> listenersByType = new HashMap<>();

    public final Executor defaultExecutor;
    /**
     * Non-null means events are still being queued. dispatchQueued sets it to null for good, and
     * any later call finds null and does nothing.
     */
    public Queue<Listener<?>> pendingEvents = new ArrayDeque<>();

    public EventBus2(Executor executor) {
        defaultExecutor = executor;
    }

    @Override
    public <T> void subscribe(Class<T> eventType, Subscribable<? super T> action) {
        subscribeOn(eventType, defaultExecutor, action);
    }

    @Override
    public synchronized <T> void subscribeOn(Class<T> eventType, Executor executor, Subscribable<? super T> action) {
        Preconditions2.requireNonNull(eventType);
        Preconditions2.requireNonNull(action);
        Preconditions2.requireNonNull(executor);

        if(!listenersByType.containsKey(eventType)) {
            listenersByType.put(eventType, new ConcurrentHashMap<Subscribable<Object>, Executor>());
        }

        listenersByType.get(eventType).put((Subscribable<Object>) action, executor);
    }

    public void dispatchQueued() {
        Queue<Listener<?>> queued;
        synchronized (this) {
            queued = pendingEvents;

            if(queued != null) {
                pendingEvents = null;
            } else {
                queued = null;
            }
        }

        if(queued != null) {
            for(Listener<?> listener : queued) {
                post(listener);
            }
        }
    }

    public final synchronized Set<Map.Entry<Subscribable<Object>, Executor>> getSubscribers(Listener<?> event) {
        Map<Subscribable<Object>, Executor> listeners = listenersByType.get(event.getEventType());

        return listeners == null ? Collections.<Map.Entry<Subscribable<Object>, Executor>>emptySet() :
                listeners.entrySet();
    }

    public void post(final Listener<?> event) {
        Preconditions2.requireNonNull(event);

        synchronized (this) {
            if(pendingEvents != null) {
                pendingEvents.add(event);
                return;
            }
        }

        // Iterates outside the lock over the live ConcurrentHashMap entry set, which is weakly
        // consistent. A subscriber added during this loop may or may not receive the event, and
        // different executors can run the deliveries in any order.
        for(final Map.Entry<Subscribable<Object>, Executor> entry : getSubscribers(event)){
            entry.getValue().execute(() -> entry.getKey().addListener(event));
        }
    }
}
