/*
 * Abstract immutable sorted set, ordered by a fixed comparator, that implements NavigableSet on
 * top of range views its subclasses supply. Ceiling, floor, higher and lower each take a head or
 * tail view and read its first element from the front or from the back. The static factories sort
 * the elements, drop comparator-equal duplicates and wrap the result in an ArraySortedSet. The
 * poll methods throw, and descendingSet is built once and then linked to this set in both
 * directions.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NavigableSet;

public abstract class ImmutableSortedSet<E> extends AbstractListBase<E> implements NavigableSet<E>, SortedIterable<E> {
    /**
     * Sets both order and equality: two elements the comparator reports as 0 are the same element.
     */
    public final transient Comparator<? super E> comparator;
    /**
     * Filled lazily by descendingSet, after which the two paired sets point at each other.
     */
    public transient ImmutableSortedSet<E> descendingSetCache;

    public abstract ImmutableSortedSet<E> createDescendingSet();

    @Override // java.util.NavigableSet
    public abstract ReadOnlyIterator<E> descendingIterator();

    public abstract ImmutableSortedSet<E> headSetImpl(E toElement, boolean inclusive);

    public abstract ImmutableSortedSet<E> subSetImpl(E fromElement, boolean fromInclusive, E toElement, boolean toInclusive);

    public abstract ImmutableSortedSet<E> tailSetImpl(E fromElement, boolean inclusive);

    /**
     * A natural-order comparator gets a shared empty instance, while any other comparator gets a
     * new empty set.
     */
    public static <E> ArraySortedSet<E> emptySortedSet(Comparator<? super E> comparator) {
        if (OrderingSupport.natural().equals(comparator)) {
            return (ArraySortedSet<E>) ArraySortedSet.NATURAL_EMPTY;
        }
        return new ArraySortedSet<>(FixedList.emptyList(), comparator);
    }

    public ImmutableSortedSet(Comparator<? super E> comparator) {
        this.comparator = comparator;
    }

    /**
     * The raw cast lets a wildcard-typed comparator be applied to two arbitrary objects.
     */
    public static int compareWith(Comparator<?> comparator, Object o, Object o2) {
        return ((Comparator) comparator).compare(o, o2);
    }

    public int compare2(Object ob1, Object ob2) {
        return compareWith(this.comparator, ob1, ob2);
    }

    /**
     * Only the first n slots are used, and they are reordered in place, so the caller's array
     * changes. Example: [3, 1, 3, 2] with n = 4 sorts to [1, 2, 3, 3], keeps 3 uniques and nulls
     * slot 3. Since 3 is not below 4 / 2 = 2, the length-4 array is kept and wrapped with size 3.
     */
    public static <E> ImmutableSortedSet<E> construct(Comparator<? super E> comparator, int n, E... contents) {
        if (n == 0) {
            return emptySortedSet(comparator);
        }
        ArrayChecks.requireElementsNonNull(contents, n);
        Arrays.sort(contents, 0, n, comparator);
        int uniques = 1;
        for (int i = 1; i < n; i++) {
            E cur = contents[i];
            // Sorting puts equal elements side by side, so checking against the last kept element
            // is enough; the first element of each equal run is the one kept.
            if (comparator.compare(cur, contents[uniques - 1]) != 0) {
                contents[uniques] = cur;
                uniques++;
            }
        }
        // Clears the slots past the unique prefix so the set holds no references to the dropped
        // duplicates.
        Arrays.fill(contents, uniques, n, null);
        // The array is copied down only when less than half of it is in use.
        if (uniques < contents.length / 2) {
            contents = Arrays.copyOf(contents, uniques);
        }
        return new ArraySortedSet(FixedList.createFrom(contents, uniques), comparator);
    }

    public static <E> ImmutableSortedSet<E> copyOf(Comparator<? super E> comparator, Iterable<? extends E> elements) {
        Preconditions2.checkNotNull(comparator);
        // An existing set with the same comparator is returned as is, unless isPartialView is
        // true; in that case it is copied like any other input.
        if (SortedIterableUtils.hasSameComparator(comparator, elements) && (elements instanceof ImmutableSortedSet)) {
            ImmutableSortedSet<E> original = (ImmutableSortedSet) elements;
            if (!original.isPartialView()) {
                return original;
            }
        }
        E[] array = (E[]) CollectionUtils2.toArray2(elements);
        return construct(comparator, array.length, array);
    }

    public static <E> ImmutableSortedSet<E> copyOfCollection(Comparator<? super E> comparator, Collection<? extends E> elements) {
        return copyOf(comparator, elements);
    }

    @Override // java.util.NavigableSet
    public E ceiling(E e) {
        // Returns the smallest element >= e, or null when the inclusive tail view is empty.
        return CollectionUtils2.getFirstOrDefault(tailSet(e, true), null);
    }

    @Override // java.util.SortedSet
    public Comparator<? super E> comparator() {
        return this.comparator;
    }

    @Override // java.util.SortedSet
    public E first() {
        return elementIterator().next();
    }

    @Override // java.util.NavigableSet
    public E floor(E e) {
        // Returns the greatest element <= e by reading the inclusive head view backwards, or null
        // when that view is empty.
        return IteratorUtils2.getNextOrDefault(headSet(e, true).descendingIterator(), null);
    }

    @Override // java.util.NavigableSet
    public E higher(E e) {
        // Like ceiling, but strictly greater, because the tail view excludes e.
        return CollectionUtils2.getFirstOrDefault(tailSet(e, false), null);
    }

    @Override // java.lang.Iterable, java.util.NavigableSet, java.util.Collection, unnamed.SortedIterable
    public Iterator iterator() {
        return elementIterator();
    }

    @Override // java.util.SortedSet
    public E last() {
        return descendingIterator().next();
    }

    @Override // java.util.NavigableSet
    public E lower(E e) {
        // Like floor, but strictly less, because the head view excludes e.
        return IteratorUtils2.getNextOrDefault(headSet(e, false).descendingIterator(), null);
    }

    @Override // java.util.NavigableSet
    @Deprecated
    public final E pollFirst() {
        // Removal is not supported; the set never changes after construction.
        throw new UnsupportedOperationException();
    }

    @Override // java.util.NavigableSet
    @Deprecated
    public final E pollLast() {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.SortedSet, java.util.NavigableSet
    public ImmutableSortedSet<E> headSet(E e) {
        return headSet(e, false);
    }

    @Override // java.util.NavigableSet
    public ImmutableSortedSet<E> headSet(E toElement, boolean inclusive) {
        // Null bounds are rejected here, before any subclass code runs.
        return headSetImpl(Preconditions2.checkNotNull(toElement), inclusive);
    }

    @Override // java.util.SortedSet, java.util.NavigableSet
    public ImmutableSortedSet<E> subSet(E e, E e2) {
        // Follows the SortedSet convention: the lower bound is inclusive and the upper bound is
        // exclusive.
        return subSet(e, true, e2, false);
    }

    @Override // java.util.NavigableSet
    public ImmutableSortedSet<E> subSet(E fromElement, boolean fromInclusive, E toElement, boolean toInclusive) {
        Preconditions2.checkNotNull(fromElement);
        Preconditions2.checkNotNull(toElement);
        boolean z = true;
        // Requires from <= to under the comparator; equal bounds pass this check.
        if (compare2(fromElement, toElement) > 0) {
            z = false;
        }
        Preconditions2.checkArgument(z);
        return subSetImpl(fromElement, fromInclusive, toElement, toInclusive);
    }

    @Override // java.util.SortedSet, java.util.NavigableSet
    public ImmutableSortedSet<E> tailSet(E fromElement) {
        return tailSet(fromElement, true);
    }

    @Override // java.util.NavigableSet
    public ImmutableSortedSet<E> tailSet(E fromElement, boolean inclusive) {
        return tailSetImpl(Preconditions2.checkNotNull(fromElement), inclusive);
    }

    @Override // java.util.NavigableSet
    public ImmutableSortedSet<E> descendingSet() {
        // Caches the result and points its cache back at this set, so
        // descendingSet().descendingSet() returns this same instance.
        ImmutableSortedSet<E> result = this.descendingSetCache;
        if (result == null) {
            result = createDescendingSet();
            this.descendingSetCache = result;
            result.descendingSetCache = this;
        }
        return result;
    }
}
