/*
 * An immutable multimap backed by a prebuilt map from keys to read-only value collections,
 * together with a precomputed total size.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Comparator;
import java.util.Map;

public abstract class ImmutableMultimap<K, V> extends Multimap<K, V> implements Serializable {
    private static final long serialVersionUID = 0;
    /**
     * Transient, so these fields are skipped by default Java serialization.
     */
    public final transient KeyedMap<K, ? extends ReadOnlyCollection<V>> multimap;
    public final transient int size;

    public ImmutableMultimap(KeyedMap<K, ? extends ReadOnlyCollection<V>> map, int size) {
        this.multimap = map;
        this.size = size;
    }

    public static class Builder<K, V> {
        public final Map<K, Collection<V>> map = ArrayUtils4.emptyMap();
        public Comparator<? super K> keyComparator;
        public Comparator<? super V> valueComparator;
    }

    @Override
    public boolean containsValue(Object object) {
        // A null argument returns false at once, without a lookup.
        return object != null && super.containsValue(object);
    }

    @Override
    public KeyedMap<K, Collection<V>> asMap() {
        // An unchecked cast exposes the stored map with Collection values; callers get the backing
        // map itself.
        return (KeyedMap<K, Collection<V>>) (KeyedMap) multimap;
    }
}
