/*
 * Immutable random-access list. The static factories funnel through createFrom, which returns one
 * shared empty instance for size zero and otherwise an ArrayFixedList over the given array. Every
 * mutator throws UnsupportedOperationException. Queries such as contains, indexOf, hashCode and
 * iteration are written in terms of size and get. subList and reverse return the SubList and
 * ReversedList views, which translate indexes back to the list they wrap.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;

/**
 * A read-only {@link List} that supports fast random access.
 * All mutating operations throw {@link UnsupportedOperationException}.
 */
public abstract class FixedList<E> extends ReadOnlyCollection<E>
    implements
    List<E>,
    RandomAccess {

  /**
   * A single iterator is handed out for every empty list; it is built over ArrayFixedList.EMPTY at
   * index 0.
   */
  public static final ReadOnlyListIterator<Object> emptyListIterator
          = new ListItr<>(ArrayFixedList.EMPTY, 0);

  /**
   * Returns a list over all of {@code elements}.
   */
  public static <E> FixedList<E> copyOf(Object[] elements) {
    return createFrom(elements, elements.length);
  }

  /**
   * Size zero always yields the emptyList singleton, whatever contents holds.
   */
  public static <E> FixedList<E> createFrom(Object[] contents, int size) {
    return (size == 0) ? emptyList()
        : new ArrayFixedList<E>(contents, size);
  }

  /**
   * Returns a list containing {@code elements}, in order.
   */
  public static <E> FixedList<E> ofAll(Object... elements) {
    return copyOf(ArrayChecks.checkElementsNotNull(elements));
  }

  /**
   * Returns the empty list.
   * 
   * <p>
   * Performance note: the instance returned is a singleton.
   */
  public static <E> FixedList<E> emptyList() {
    return (FixedList<E>) ArrayFixedList.EMPTY;
  }

  public static <E> FixedList<E> of(E element) {
    return ofAll(element);
  }

  public static <E> FixedList<E> of(E e1, E e2) {
    return ofAll(e1, e2);
  }

  public static <E> FixedList<E> of(E e1, E e2, E e3) {
    return ofAll(e1, e2, e3);
  }

  public static <E> FixedList<E> of(E e1, E e2, E e3, E e4, E e5, E e6,
      E e7) {
    return ofAll(e1, e2, e3, e4, e5, e6, e7);
  }

  public static <E> FixedList<E> sortedCopyOf(Comparator<? super E> comparator,
      Iterable<? extends E> elements) {
    Preconditions2.checkNotNull(comparator);
    Object[] array = CollectionUtils2.toArray2(elements);
    ArrayChecks.checkElementsNotNull(array);
    // The array from toArray2 is sorted in place and then wrapped. Elements that compare equal
    // keep their input order, because Arrays.sort on objects is stable.
    Arrays.sort((E[]) array, comparator);
    return copyOf(array);
  }

  @Override
  public int copyInto(Object[] dst, int offset) {
    // Writes the elements into dst starting at offset and returns the first index after them: size
    // 3 at offset 2 fills slots 2 to 4 and returns 5. Without enough room,
    // ArrayIndexOutOfBoundsException is thrown part-way through.
    int size = size();
    for (int i = 0; i < size; i++) {
      dst[offset + i] = get(i);
    }
    return offset + size;
  }

  @Deprecated
  @Override
  public final void add(int index, E element) {
    throw new UnsupportedOperationException();
  }

  @Deprecated
  @Override
  public final boolean addAll(int index, Collection<? extends E> newElements) {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean contains(Object object) {
    return indexOf(object) >= 0;
  }

  @Override
  public boolean equals(Object object) {
    return ListHelpers.equalsImpl(this, object);
  }

  @Override
  public int hashCode() {
    int size = size();
    int hashCode = 1;
    for (int i = 0; i < size; i++) {
      // This is the same rule as List.hashCode, starting at 1 and folding 31 * hash + element
      // hash: for [2, 3] it gives 1*31+2 = 33, then 33*31+3 = 1026. The double complement leaves
      // the int unchanged, and overflow wraps.
      hashCode = ~~(hashCode * 31 + get(i).hashCode());
    }
    return hashCode;
  }

  @Override
  public ReadOnlyIterator<E> elementIterator() {
    return listIterator();
  }

  @Override
  public int indexOf(Object object) {
    // A null argument short-circuits to -1 without searching, and contains inherits this through
    // indexOf.
    return (object == null) ? -1 : ListHelpers.indexOfImpl(this, object);
  }

  @Override
  public Iterator<E> iterator() {
    return elementIterator();
  }

  @Override
  public int lastIndexOf(Object object) {
    return (object == null) ? -1 : ListHelpers.lastIndexOfImpl(this, object);
  }

  @Override
  public ReadOnlyListIterator<E> listIterator() {
    return listIterator(0);
  }

  @Override
  public ReadOnlyListIterator<E> listIterator(int start) {
    // start may equal size(), which places the iterator after the last element; a negative or
    // larger start is rejected before the empty shortcut.
    Preconditions2.checkPositionIndex(start, size());
    if (isEmpty()) {
      return (ReadOnlyListIterator<E>) emptyListIterator;
    }
    return new ListItr<E>(this, start);
  }

  @Deprecated
  @Override
  public final E remove(int index) {
    throw new UnsupportedOperationException();
  }

  @Deprecated
  @Override
  public final E set(int index, E element) {
    throw new UnsupportedOperationException();
  }

  /**
   * Returns a view of this list in reverse order.
   */
  public FixedList<E> reverse() {
    // Lists of zero or one element read the same backwards, so no view is made.
    return (size() <= 1) ? this : new ReversedList<E>(this);
  }

  @Override
  public FixedList<E> subList(int fromIndex, int toIndex) {
    Preconditions2.checkPositionIndexes(fromIndex, toIndex, size());
    int length = toIndex - fromIndex;
    // The whole range returns this list and an empty range the shared empty list; only a proper,
    // non-empty range builds a SubList.
    return (length == size()) ? this
        : (length == 0) ? emptyList()
            : createSubList(fromIndex, toIndex);
  }

  public FixedList<E> createSubList(int fromIndex, int toIndex) {
    return new SubList(fromIndex, toIndex - fromIndex);
  }

  public static final class Builder<E> extends ArrayBuilder<E> {
    public Builder() {
      this(4);
    }

    public Builder<E> addElements(E... elements) {
      super.add2(elements);
      return this;
    }

    public FixedList<E> build() {
      // The builder's own contents array is handed to createFrom after sharedArray is set.
      this.sharedArray = true;
      return createFrom(this.contents, this.size);
    }

    public Builder(int capacity) {
      super(capacity);
    }
  }

  public static class ListItr<E> extends IndexedListIterator<E> {
    public final FixedList<E> list;

    public ListItr(FixedList<E> list, int index) {
      super(list.size(), index);
      this.list = list;
    }

    @Override
    public E elementAt(int index) {
      return list.get(index);
    }
  }

  /**
   * A view of a range of this list.
   */
  public class SubList extends FixedList<E> {
    /**
     * offset counts from the start of the enclosing list; getOffset adds the enclosing list's own
     * offset.
     */
    public final transient int offset;
    public final transient int length;

    public SubList(int offset, int length) {
      this.offset = offset;
      this.length = length;
    }

    @Override
    public Object[] backingArray() {
      return FixedList.this.backingArray();
    }

    @Override
    public int getLength() {
      // With an enclosing offset of 2, offset 3 and length 4, this gives 2 + 3 + 4 = 9, while
      // getOffset gives 5.
      return FixedList.this.getOffset() + offset + length;
    }

    @Override
    public int getOffset() {
      return FixedList.this.getOffset() + offset;
    }

    @Override
    public E get(int index) {
      // The index is checked against this view's length before it is shifted, so reads cannot
      // spill into the rest of the enclosing list.
      Preconditions2.checkElementIndex(index, length);
      return FixedList.this.get(index + offset);
    }

    @Override
    public Iterator<E> iterator() {
      return elementIterator();
    }

    @Override
    public int size() {
      return length;
    }

    @Override
    public FixedList<E> subList(int fromIndex, int toIndex) {
      Preconditions2.checkPositionIndexes(fromIndex, toIndex, length);
      // Bounds are checked against this view, then shifted into the enclosing list's indexes so
      // that views don't nest: subList(1, 3) on a view at offset 3 becomes subList(4, 6) of the
      // enclosing list.
      return FixedList.this.subList(fromIndex + offset, toIndex + offset);
    }

    @Override
    public boolean isPartial() {
      return true;
    }
  }

  /** A reversed view of a {@link FixedList}. */
  public static class ReversedList<E> extends FixedList<E> {
    public final transient FixedList<E> forward;

    public ReversedList(FixedList<E> forward) {
      this.forward = forward;
    }

    @Override
    public boolean contains(Object object) {
      return forward.contains(object);
    }

    @Override
    public E get(int index) {
      Preconditions2.checkElementIndex(index, size());
      // Index i maps to size - 1 - i in the forward list: with 5 elements, index 0 reads forward
      // index 4.
      return forward.get(reverseIndex(index));
    }

    @Override
    public boolean isPartial() {
      return forward.isPartial();
    }

    @Override
    public int indexOf(Object object) {
      // The first match in reverse order is the last match going forward, so lastIndexOf is used
      // and its result mapped back; lastIndexOf below mirrors this.
      int index = forward.lastIndexOf(object);
      return (index >= 0) ? reverseIndex(index) : -1;
    }

    @Override
    public Iterator<E> iterator() {
      return super.elementIterator();
    }

    @Override
    public int lastIndexOf(Object object) {
      int index = forward.indexOf(object);
      return (index >= 0) ? reverseIndex(index) : -1;
    }

    @Override
    public int size() {
      return forward.size();
    }

    @Override
    public FixedList<E> reverse() {
      // Reversing twice gives back the original list instead of a second wrapper.
      return forward;
    }

    @Override
    public FixedList<E> subList(int fromIndex, int toIndex) {
      Preconditions2.checkPositionIndexes(fromIndex, toIndex, size());
      // The range is mirrored with size - index, and the bounds swap. With 5 elements, subList(1,
      // 3) becomes forward.subList(2, 4).reverse(), which is forward elements 3 then 2, the
      // reversed positions 1 and 2.
      return forward.subList(reverseOffset(toIndex), reverseOffset(fromIndex))
          .reverse();
    }

    public final int reverseIndex(int index) {
      return (size() - 1) - index;
    }

    public final int reverseOffset(int index) {
      return size() - index;
    }
  }
}
