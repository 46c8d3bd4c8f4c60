package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * A Pipeline that wraps an existing observable and only emits events that have not been emitted with that same key.
 *
 * @param <T> the type of events that are observed
 * @param <K> the type of the key for events
 */
public class KeyedObservable<T, K> extends Pipeline<T> {

    public final Pipeline<T> source;
    public final Mapper<K, ? super T> keySelector;

    public KeyedObservable(final Pipeline<T> p, final Mapper<K, ? super T> keySelector) {
        source = p;
        this.keySelector = keySelector;
    }

    @Override
    public void subscribe(final ItemCallback<T> cb) {
        // Each subscription has its own key set, so every subscriber receives the first item per
        // key independently. Keys are compared by equals and hashCode, and the set grows for the
        // whole life of the subscription.
        super.subscribe(cb);

        source.subscribe(new ItemCallback<T>(){
            public Set<K> seenKeys = new HashSet<>();
            @Override
            public void onCompleted(){
                cb.onCompleted();
            }

            @Override
            public void onItem(final T item){
                K key = keySelector.convert(item);
                if(!seenKeys.contains(key)){
                    seenKeys.add(key);
                    cb.onItem(item);
                }
            }
        });
    }

    @Override
    public void cancel() {
        // Cancelling also cancels the wrapped source pipeline.
        super.cancel();
        source.cancel();
    }
}
