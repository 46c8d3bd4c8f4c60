/*
 * Holds a message value whose equality, hashing and text all come from the message that the base
 * class's getValue returns for it. LazyIterator passes map entries through and wraps each one
 * whose value is a LazyField in a LazyEntry. A LazyEntry's getValue returns the resolved message
 * rather than the wrapper, and its setValue accepts only MessageLite values.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public class LazyField extends AbstractLazy {
    public MessageLite value;

    public boolean equals(Object obj) {
        return getMessage().equals(obj);
    }

    public MessageLite getMessage() {
        return getValue(this.value);
    }

    public int hashCode() {
        return getMessage().hashCode();
    }

    public String toString() {
        return getMessage().toString();
    }

    public static class LazyEntry<K> implements Map.Entry<K, Object> {
        public Map.Entry<K, LazyField> entry;

        public LazyEntry(Map.Entry<K, LazyField> entry) {
            this.entry = entry;
        }

        public LazyField getField() {
            return this.entry.getValue();
        }

        @Override
        public K getKey() {
            return this.entry.getKey();
        }

        @Override
        public Object getValue() {
            LazyField lazyField = this.entry.getValue();
            // An entry with a null value yields null instead of failing.
            if (lazyField == null) {
                return null;
            }
            return lazyField.getMessage();
        }

        @Override
        public Object setValue(Object value) {
            if (value instanceof MessageLite) {
                // The new message is stored through the wrapped LazyField, and its return value is
                // passed back.
                return this.entry.getValue().setValue((MessageLite) value);
            }
            throw new IllegalArgumentException("LazyField now only used for MessageSet, and the value of MessageSet must be an instance of MessageLite");
        }
    }

    public static class LazyIterator<K> implements Iterator<Map.Entry<K, Object>> {
        public Iterator<Map.Entry<K, Object>> iterator;

        public LazyIterator(Iterator<Map.Entry<K, Object>> it) {
            this.iterator = it;
        }

        @Override
        public Map.Entry<K, Object> next() {
            Map.Entry<K, Object> next = this.iterator.next();
            // Entries whose value is not a LazyField are returned as they are.
            return next.getValue() instanceof LazyField ? new LazyEntry(next) : next;
        }

        @Override
        public boolean hasNext() {
            return this.iterator.hasNext();
        }

        @Override
        public void remove() {
            // Removal goes to the underlying iterator, so the entry leaves the collection behind
            // it.
            this.iterator.remove();
        }
    }
}
