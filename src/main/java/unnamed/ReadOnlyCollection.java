package unnamed;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

/**
 * A {@code Collection} base class that rejects every modifying operation.
 */
public abstract class ReadOnlyCollection<E> extends AbstractCollection<E> implements Serializable {

  public static final Object[] EMPTY_ARRAY = new Object[0];

  /**
   * Writes elements from startIndex on and returns the next free index: three elements from 2 fill
   * 2..4 and return 5. dst must have that room.
   */
  public int copyInto(Object[] dst, int startIndex) {

    int p = startIndex;

    for (Iterator iter = elementIterator(); iter.hasNext(); p++) {
      dst[p] = iter.next();
    }
    return p;
  }

  /**
   * @deprecated Unsupported operation.
   */
  @Deprecated
  @Override
  public final boolean add(E e) {
    throw new UnsupportedOperationException();
  }

  /**
   * @deprecated Unsupported operation.
   */
  @Deprecated
  @Override
  public final boolean addAll(Collection<? extends E> newElements) {
    throw new UnsupportedOperationException();
  }

  /**
   * @deprecated Unsupported operation.
   */
  @Deprecated
  @Override
  public final void clear() {
    throw new UnsupportedOperationException();
  }

  /**
   * Subclasses whose backingArray returns non-null must override this and getOffset, since toArray
   * calls both in that case.
   */
  public int getLength() {
    throw new UnsupportedOperationException();
  }

  public int getOffset() {
    throw new UnsupportedOperationException();
  }

  /**
   * @deprecated Unsupported operation.
   */
  @Deprecated
  @Override
  public final boolean remove(Object e) {
    throw new UnsupportedOperationException();
  }

  /**
   * @deprecated Unsupported operation.
   */
  @Deprecated
  @Override
  public final boolean removeAll(Collection<?> oldElements) {
    throw new UnsupportedOperationException();
  }

  /**
   * @deprecated Unsupported operation.
   */
  @Deprecated
  @Override
  public final boolean retainAll(Collection<?> elementsToRetain) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final Object[] toArray() {
    // On an empty collection this returns the shared EMPTY_ARRAY itself.
    return toArray(EMPTY_ARRAY);
  }

  @Override
  public final <T> T[] toArray(T[] other) {
    Preconditions2.checkNotNull(other);
    int size = size();

    // If the array is too small, a backing array is copied directly; otherwise a new array of
    // length size is filled.
    if (other.length < size) {
      Object[] internalArray = backingArray();
      if (internalArray != null) {
        return ArrayUtils4.copyOfRange(internalArray, getOffset(),
                getLength(), other);
      }
      other = ObjectArrayUtils.newArray(other, size);
    } else if (other.length > size) {
      // A larger array gets null just after the last element, as Collection.toArray requires;
      // later slots keep their values.
      other[size] = null;
    }
    copyInto(other, 0);
    return other;
  }

  /**
   *
   * @return backing array (if one).
   */
  public Object[] backingArray() {
    return null;
  }

  @Override
  public abstract boolean contains(Object element);

  public abstract boolean isCompact();

  public abstract ReadOnlyIterator<E> elementIterator();

  public abstract static class Builder<E> {
    public static final int DEFAULT_INITIAL_CAPACITY = 4;

    /**
     * A negative minCapacity means a size sum overflowed. Growth is 1.5x plus one (4 gives 7). If
     * that is still short, the smallest power of two not below minCapacity is used (20 gives 32).
     * An overflowed result is capped at MAX_VALUE.
     */
    public static int expandCapacity(int oldCapacity, int minCapacity) {
      if (minCapacity < 0) {
        throw new AssertionError(
                "cannot store more than MAX_VALUE elements");
      }
      // careful of overflow!
      int newCapacity = oldCapacity + (oldCapacity >> 1) + 1;
      if (newCapacity < minCapacity) {
        newCapacity = Integer.highestOneBit(minCapacity - 1) << 1;
      }
      if (newCapacity < 0) {
        newCapacity = Integer.MAX_VALUE;
      }
      return newCapacity;
    }
  }

  public abstract static class ArrayBuilder<E> extends Builder<E> {

    /**
     * State field.
     * If true, the contents array may be shared and is copied
     * before it is written to again.
     */
    public boolean sharedArray;

    /**
     * Primary array
     */
    public Object[] contents;

    /**
     * Number of elements in the list
     */
    public int size;

    public ArrayBuilder(int initialCapacity) {

      CapacityChecks.checkNonNegative(initialCapacity, "initialCapacity");
      this.contents = new Object[initialCapacity];
      this.size = 0;
    }

    public Builder<E> add2(E... elements) {
      appendArray(elements, elements.length);
      return this;
    }

    /**
     * Appends the first n elements of the specified array.
     */
    public final void appendArray(Object[] elements, int n) {
      // This runs before any state changes, so if it throws, size and contents are left as they
      // were.
      ObjectArrayUtils.checkElementsNotNull(elements, n);
      ensureCapacity(size + n);
      System.arraycopy(elements, 0, contents, size, n);
      size += n;
    }

    /**
     * Expands the contents array if required, and unshares it if it is being
     * shared by another part of the object tree.
     */
    public final void ensureCapacity(int minCapacity) {
      Object[] target = contents;
      // Writes into contents must follow this call, which replaces a too-small or shared array
      // with a private copy and clears sharedArray.
      if (target.length < minCapacity) {
        // expand
        contents = Arrays.copyOf(contents, expandCapacity(contents.length, minCapacity));
        sharedArray = false;
      } else if (sharedArray) {
        // copy
        contents = target.clone();
        sharedArray = false;
      }
    }
  }
}
