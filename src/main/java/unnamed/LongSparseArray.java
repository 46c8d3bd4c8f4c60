package unnamed;

/**
 * Maps long keys to objects. The keys are kept sorted in an array and are
 * found by binary search.
 *
 * <p>Removed entries are only marked as deleted; they are re-used for the same
 * key or compacted later by {@link #gc()}.</p>
 **/
public class LongSparseArray<E> implements Cloneable {
    /**
     * Marks a removed slot. It is compared by identity, so it can never equal a stored value.
     */
    public static final Object DELETED = new Object();
    /**
     * Set whenever a slot is marked DELETED. Methods that hand out dense indices compact first
     * while it is set.
     */
    public boolean needsGc = false;

    /**
     * Creates a new LongSparseArray containing no mappings.
     */
    public LongSparseArray() {
        this(10);
    }

    /**
     * Put a key/value pair into the array, optimizing for the case where
     * the key is greater than all existing keys in the array.
     */
    public void put(long key, E value) {
        // Fast path: a key greater than the last key is appended. Equal or smaller keys go through
        // insert, which replaces or shifts.
        int pos = size;
        // The last slot may be DELETED. Its key still keeps the array sorted, so the comparison
        // holds.
        if ((pos != 0) && (key <= keys[pos - 1])) {
            insert(key, value);
            return;
        }

        // Compacts only when the array is full, so reclaimable slots are used before growing. The
        // size changes, so the position is read again.
        if (needsGc && pos >= keys.length) {
            gc();

            // Search again because indices may have changed.
            pos = size;
        }

        if (pos >= keys.length) {
            // Grows to idealLongArraySize(pos + 1) and copies the full old arrays, including
            // deleted slots.
            int newSize = ArrayUtils.idealLongArraySize(pos + 1);

            long[] nkeys = new long[newSize];
            Object[] nvalues = new Object[newSize];

            System.arraycopy(keys, 0, nkeys, 0, keys.length);
            System.arraycopy(values, 0, nvalues, 0, values.length);

            keys = nkeys;
            values = nvalues;
        }

        keys[pos] = key;
        values[pos] = value;
        size = pos + 1;
    }

    /**
     * Removes all key-value mappings from this LongSparseArray.
     */
    public void clear() {
        // Values are nulled so they can be collected. Keys are left as they are, and a size of 0
        // hides them. Capacity is kept.
        final Object[] values = this.values;
        final int N = size;

        for (int i = 0; i < N; i++) {
            values[i] = null;
        }

        size = 0;
        needsGc = false;
    }

    /**
     * Creates a copy of this LongSparseArray. The copy has the same contents as this one.
     */
    @Override
    public LongSparseArray<E> clone() {
        try {
            LongSparseArray<E> clone = (LongSparseArray<E>) super.clone();
            // Both arrays are copied, so the clone does not share storage with this array. The
            // value objects themselves are shared.
            clone.keys = keys.clone();
            clone.values = values.clone();
            return clone;
        } catch (CloneNotSupportedException cnse) {
            throw new AssertionError(cnse);
        }
    }

    /*
     * Moves all entries that are not DELETED towards the front of both
     * arrays, keeping their order, and clears the slots they leave behind.
     */
    public final void gc() {
        // Example: keys [1,3,5] with values [a,DELETED,c] become [1,5] and [a,c] with size 2, and
        // values[2] is nulled.
        int n = size;
        int o = 0;
        long[] keys = this.keys;
        Object[] values = this.values;

        for (int i = 0; i < n; i++) {
            Object val = values[i];

            if (val != DELETED) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    // Clears the old slot so a moved value is not referenced twice. Stale keys
                    // past the new size are left in place.
                    values[i] = null;
                }

                o++;
            }
        }

        needsGc = false;
        size = o;
    }

    /**
     * Gets the Object mapped from the specified key, or <code>null</code>
     * if no such mapping has been made.
     */
    public E get(long key) {
        return get(key, null);
    }

    /**
     * Gets the Object mapped from the specified key, or the specified Object
     * if no such mapping has been made.
     */
    public E get(long key, E valueIfKeyNotFound) {
        // No compaction here. The search runs over every slot, deleted ones included, since their
        // keys stay sorted.
        int i = ArrayUtils.binarySearchLong(keys, size, key);
        if (i < 0 || values[i] == DELETED) {
            return valueIfKeyNotFound;
        } else {
            return (E) values[i];
        }
    }

    /**
     * Removes the mapping from the specified key, if there was any.
     */
    public void delete(long key) {
        // Only marks the slot, so the size field still counts it until gc. A key that is not
        // present changes nothing.
        int i = ArrayUtils.binarySearchLong(keys, size, key);
        if (i >= 0) {
            if (values[i] != DELETED) {
                values[i] = DELETED;
                needsGc = true;
            }
        }
    }

    /**
     * Removes the mapping at the given index.
     */
    public void removeAt(int index) {
        // Takes a raw index without compacting first. It must be below the current size field,
        // deleted slots included.
        if (values[index] != DELETED) {
            values[index] = DELETED;
            needsGc = true;
        }
    }

    /**
     * Returns the number of key-value mappings that this LongSparseArray currently stores.
     */
    public int size() {
        // Compacts first, so the count excludes deleted entries.
        if (needsGc) {
            gc();
        }

        return size;
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, returns
     * the key from the <code>index</code>th key-value mapping that this
     * LongSparseArray stores.
     *
     * <p>The keys corresponding to indices in ascending order are
     * in ascending order, e.g., <code>keyAt(0)</code> will return the
     * smallest key and <code>keyAt(size()-1)</code> will return the largest
     * key.</p>
     */
    public long keyAt(int index) {
        // Compacts first, so the index refers only to live entries in key order.
        if (needsGc) {
            gc();
        }

        return keys[index];
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, returns
     * the value from the <code>index</code>th key-value mapping that this
     * LongSparseArray stores.
     *
     * <p>The values corresponding to indices in ascending order are
     * associated with keys in ascending order, e.g.,
     * <code>valueAt(0)</code> will return the value associated with the
     * smallest key and <code>valueAt(size()-1)</code> will return the value
     * associated with the largest key.</p>
     */
    public E valueAt(int index) {
        if (needsGc) {
            gc();
        }

        return (E) values[index];
    }

    /**
     * Returns the index for which {@link #keyAt} would return the
     * specified key, or a negative number if the specified
     * key is not mapped.
     */
    public int indexOfKey(long key) {
        if (needsGc) {
            gc();
        }

        return ArrayUtils.binarySearchLong(keys, size, key);
    }

    /**
     * Adds a mapping from the specified key to the specified value,
     * replacing the previous mapping from the specified key if there
     * was one.
     */
    public void insert(long key, E value) {
        // A found key is replaced, even when its slot was DELETED, which revives it.
        int i = ArrayUtils.binarySearchLong(keys, size, key);

        if (i >= 0) {
            values[i] = value;
        } else {
            // Turns the negative search result into the insertion point. Example: keys [2,4] and
            // key 3 give -2, then 1.
            i = ~i;

            // A DELETED slot at the insertion point is reused without shifting. Its neighbours
            // already bracket the new key, so order holds.
            if (i < size && values[i] == DELETED) {
                keys[i] = key;
                values[i] = value;
                return;
            }

            // Compacting moves entries, so the insertion point is searched again.
            if (needsGc && size >= keys.length) {
                gc();

                // Search again because indices may have changed.
                i = ~ArrayUtils.binarySearchLong(keys, size, key);
            }

            if (size >= keys.length) {
                int n = ArrayUtils.idealLongArraySize(size + 1);

                long[] nkeys = new long[n];
                Object[] nvalues = new Object[n];

                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                keys = nkeys;
                values = nvalues;
            }

            // Shifts the tail right by one to open slot i.
            if (size - i != 0) {
                System.arraycopy(keys, i, keys, i + 1, size - i);
                System.arraycopy(values, i, values, i + 1, size - i);
            }

            keys[i] = key;
            values[i] = value;
            size++;
        }
    }

    /**
     * Returns a string of the form <code>{key=value, ...}</code>.
     */
    @Override
    public String toString() {
        // size() compacts first, so the loop below walks only live entries.
        if (size() <= 0) {
            return "{}";
        }

        // An initial capacity estimate of 28 characters per entry. The builder grows past it if
        // needed.
        StringBuilder buffer = new StringBuilder(size * 28);
        buffer.append('{');
        for (int i=0; i<size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            long key = keyAt(i);
            buffer.append(key);
            buffer.append('=');
            Object value = valueAt(i);
            // A self-reference prints as "(this Map)" rather than recursing into toString.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }

    // The array of keys.
    public long[] keys;

    // The array of values.
    public Object[] values;

    // The number of key-value pairs contained in this sparse array.
    public int size;

    public LongSparseArray(int initialCapacity) {
        // Zero capacity uses the shared empty arrays. The first put grows them.
        if (initialCapacity == 0) {
            keys = ArrayUtils.EMPTY_LONGS;
            values = ArrayUtils.EMPTY_OBJECTS;
        } else {
            initialCapacity = ArrayUtils.idealLongArraySize(initialCapacity);
            keys = new long[initialCapacity];
            values = new Object[initialCapacity];
        }
    }

}
