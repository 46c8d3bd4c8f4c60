/*
 * Immutable set backed by two arrays. elements holds the members in order for iteration, copying
 * and the list view, while table is an open-addressed hash table used only by contains. The hash
 * code is passed in precomputed, so hashCode costs nothing, and EMPTY shares one zero-length array
 * for both arrays.
 */
package unnamed;

import java.util.Iterator;

public final class ImmutableArraySet<E> extends BaseImmutableSet<E> {
    public static final Object[] EMPTY_ARRAY = new Object[0];
    public static final ImmutableArraySet<Object> EMPTY =
        new ImmutableArraySet<>(EMPTY_ARRAY, 0, EMPTY_ARRAY, 0, 0);

    public final transient Object[] elements;
    public final transient int hashCode;
    public final transient Object[] table;
    public final transient int mask;
    public final transient int size;

    /**
     * Arguments are stored as given. contains masks probe indexes with mask and stops only at a
     * match or a null slot, so it relies on table having a free slot and on mask fitting the table
     * length.
     */
    public ImmutableArraySet(
        Object[] elements, int hashCode, Object[] table, int mask, int size) {
        this.elements = elements;
        this.hashCode = hashCode;
        this.table = table;
        this.mask = mask;
        this.size = size;
    }

    @Override
    public int copyIntoArray(Object[] dst, int offset) {
        // Copies only the first size entries and returns the next free index in dst.
        System.arraycopy(elements, 0, dst, offset, size);
        return offset + size;
    }

    @Override
    public boolean contains(Object target) {
        // Null is never a member, and an empty table means the empty set.
        if (target == null || table.length == 0) {
            return false;
        }
        // Open addressing: probe from the hashed slot until a match or an empty slot
        for (int i = HashHelper.smear(target); ; i++) {
            // Masking wraps the probe back to the start: with mask 7, index 8 becomes 0.
            i &= mask;
            Object candidate = table[i];
            if (candidate == null) {
                return false;
            } else if (candidate.equals(target)) {
                return true;
            }
        }
    }

    @Override
    public Object[] internalArray() {
        return elements;
    }

    @Override
    public int internalArrayEnd() {
        return size;
    }

    @Override
    public int internalArrayStart() {
        return 0;
    }

    @Override
    public boolean isPartialView() {
        return false;
    }

    @Override
    public int hashCode() {
        return hashCode;
    }

    @Override
    public ReadOnlyIterator<E> readOnlyIterator() {
        // Iteration goes through the list view that createAsList builds over elements.
        return asList().readOnlyIterator();
    }

    @Override
    public Iterator iterator() {
        return readOnlyIterator();
    }

    @Override
    public boolean isHashCodeFast() {
        return true;
    }

    @Override
    public FixedList<E> createAsList() {
        return FixedList.createFrom(elements, size);
    }

    @Override
    public int size() {
        return size;
    }

}
