package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A class storing key-value data, falling back to a parent store.
 */
public class ChainedKeyValueStore implements KeyValueStore {
    /**
     * Consulted only when this store has no value for the key.
     */
    public final KeyValueStore parent;
    public final Map<String, Object> values;
    
    /**
     * Construct a root store.
     */
    public ChainedKeyValueStore() {
        this(null);
    }
    
    /**
     * Constructs a store with a parent store.
     * 
     * @param parent parent store, may be null
     */
    public ChainedKeyValueStore(KeyValueStore parent) {
        this.values = new ConcurrentHashMap<String, Object>();
        this.parent = parent;
    }

    @Override
    public Object get (String key) {
        ArgChecks.checkNotNull(key, "Id");
        Object valueObject = this.values.get(key);
        if (valueObject == null && this.parent != null) {
            // A local value always shadows the parent; null values are never stored locally, so
            // they cannot hide a parent value.
            valueObject = this.parent.get (key);
        }
        return valueObject;
    }
    @Override
    public void put(String key, Object value) {
        ArgChecks.checkNotNull(key, "Id");
        // Putting null removes the key, since ConcurrentHashMap cannot hold null values.
        if (value != null) {
            this.values.put(key, value);
        } else {
            this.values.remove(key);
        }
    }
    
    @Override
    public String toString() {
        // Shows only local entries, not those inherited from the parent.
        return this.values.toString();
    }

}
