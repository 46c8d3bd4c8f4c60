package unnamed;

import androidx.annotation.Nullable;

import java.util.Collection;

/**
 * Static utility methods pertaining to {@link Collection} instances.
 */
public final class CollectionUtils2 {

    /**
     * Converts an iterable into a collection. If the iterable is already a collection, it
     * is returned. Otherwise, a new list is built from its iterator.
     */
    public static <E> Collection<E> toCollection(Iterable<E> iterable) {
        // A Collection is returned as the same instance, so changes show in both. Any other
        // iterable is copied.
        return (iterable instanceof Collection) ? (Collection<E>) iterable : Lists2.newArrayList(iterable.iterator());
    }

    /**
     * Returns the first element in {@code iterable} or {@code defaultValue} if
     * the iterable is empty.
     *
     * @param iterable       the iterable to look for the first element.
     * @param defaultValue   the default value to return if the iterable is empty
     * @return the first element of {@code iterable}, or the default value
     */
    @Nullable
    public static <T> T getFirstOrDefault(
            Iterable<? extends T> iterable, @Nullable T defaultValue) {
        // Consumes only the first element of a fresh iterator.
        return Iterators2.getNext(iterable.iterator(), defaultValue);
    }

    /**
     * Returns an array containing each element of {@code iterable}.
     */
    public static Object[] toArray2(Iterable<?> iterable) {
        // Always returns a fresh Object[], never a typed array.
        return toCollection(iterable).toArray();
    }
}
