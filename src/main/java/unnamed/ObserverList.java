/*
 * Listener registry that also serves as an EventBus, with publish, subscribe and unsubscribe
 * forwarding to notifyObservers, addObserver and removeObserver. Every access to the listener list
 * synchronizes on the list itself.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ObserverList<T> implements EventBus<T>
{
    public final List<EventListener<? super T>> observers;
    
    public ObserverList() {
        this.observers = new LinkedList<EventListener<? super T>>();
    }
    
    @Override
    public void notifyObservers(final T object) {
        // Null events are dropped without notifying anyone.
        if (object == null) {
            return;
        }
        synchronized (this.observers) {
            // Listeners run over a snapshot, so one that subscribes or unsubscribes during its
            // callback changes the live list without disturbing this loop; the reentrant lock lets
            // that call proceed.
            final List<EventListener<? super T>> list = new ArrayList<EventListener<? super T>>(this.observers);
            final Iterator<EventListener<? super T>> iterator = list.iterator();
            while (iterator.hasNext()) {
                iterator.next().onEvent(object);
            }
        }
    }
    
    @Override
    public void removeObserver(final EventListener<? super T> o) {
        synchronized (this.observers) {
            this.observers.remove(o);
        }
    }
    
    @Override
    public void addObserver(final EventListener<? super T> o) {
        if (o == null) {
            return;
        }
        synchronized (this.observers) {
            // A listener already present is not added again, so it is notified once per event.
            if (!this.observers.contains(o)) {
                this.observers.add(o);
            }
        }
    }

    @Override
    public void publish(final T object) {
        notifyObservers(object);
    }

    @Override
    public void subscribe(final EventListener<? super T> o) {
        addObserver(o);
    }

    @Override
    public void unsubscribe(final EventListener<? super T> o) {
        removeObserver(o);
    }
}
