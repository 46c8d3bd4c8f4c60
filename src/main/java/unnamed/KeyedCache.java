/*
 * Keeps a HashMap from key to linked entry beside LinkedEntryMap, so lookups go through the hash.
 * put keeps and returns an existing value instead of replacing it, and remove clears both
 * structures.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class KeyedCache<K, V> extends LinkedEntryMap<K, V> {
    public final HashMap<K, Entry<K, V>> entries = new HashMap<>();

    public boolean contains(K key) {
        return entries.containsKey(key);
    }

    @Override
    public Entry<K, V> findEntry(K key) {
        return entries.get(key);
    }

    @Override
    public V put(K key, V v) {
        Entry<K, V> entry = findEntry(key);
        if (entry != null) {
            return entry.value;
        }
        entries.put(key, append(key, v));
        return null;
    }

    @Override
    public V remove(K key) {
        V removed = super.remove(key);
        entries.remove(key);
        return removed;
    }

    public Map.Entry<K, V> getPreviousEntry(K k) {
        if (contains(k)) {
            // Returns the entry's prev link, or null if the key is absent.
            return entries.get(k).prev;
        }
        return null;
    }
}
