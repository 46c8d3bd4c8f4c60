package unnamed;

import java.util.ListIterator;

/**
 * Base for list iterators that reject add and set with UnsupportedOperationException, leaving
 * traversal to subclasses.
 */
public abstract class ReadOnlyListIterator<E> extends ReadOnlyIterator<E> implements ListIterator<E> {
    @Override
    @Deprecated
    public final void add(E gt) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public final void set(E gt) {
        throw new UnsupportedOperationException();
    }
}
