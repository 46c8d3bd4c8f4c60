/*
 * Wraps a DataModel. put and set write each value at once and return this for chaining; commit
 * notifies observers and then saves.
 */
package unnamed;

public class ModelTransaction {
    public DataModel store;

    public ModelTransaction(DataModel store) {
        this.store = store;
    }

    public void commit() {
        applyChanges(true);
    }

    public void applyChanges(boolean persist) {
        // Observers are told of changes before any save, and they are told even when persist is
        // false.
        store.notifyObservers();
        if (persist) {
            store.save();
        }
    }

    /**
     * Writes straight to the store. Only commit saves.
     */
    public ModelTransaction put(String key, Object value) {
        store.set(key, value);
        return this;
    }

    public ModelTransaction set(String key, Object value) {
        return put(key, value);
    }

}
