/*
 * Every step except onEach and a false filterIf builds a new query, and the constructor copies its
 * input, so a step never alters the query it is called on. toList hands back that internal list
 * itself, so changing it changes the query.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * A chain of steps over a copy of a list: each step gives a new query, toList the result. A null
 * source counts as empty.
 */
public class ListQuery<T> {
    public final List<T> items;

    public ListQuery(Collection<? extends T> source) {
        // Copying here also turns the subList views from take and takeLast into independent lists.
        items = source != null ? new ArrayList<T>(source) : new ArrayList<T>();
    }

    public static <T> ListQuery<T> of(Collection<? extends T> source) {
        return new ListQuery<T>(source);
    }

    public static <T> ListQuery<T> ofArray(T[] source) {
        return new ListQuery<T>(source != null ? Arrays.asList(source) : null);
    }

    public ListQuery<T> filter(Predicate<? super T> predicate) {
        List<T> result = new ArrayList<>();
        for (T item : items) {
            if (predicate.test(item)) {
                result.add(item);
            }
        }
        return new ListQuery<T>(result);
    }

    /**
     * Filters only when the condition holds.
     */
    public ListQuery<T> filterIf(boolean condition, Predicate<? super T> predicate) {
        return condition ? filter(predicate) : this;
    }

    public ListQuery<T> filterNotNull() {
        List<T> result = new ArrayList<>();
        for (T item : items) {
            if (item != null) {
                result.add(item);
            }
        }
        return new ListQuery<T>(result);
    }

    public ListQuery<T> distinct() {
        // The LinkedHashSet keeps the first of each set of equal items (by equals and hashCode)
        // and keeps their order.
        return new ListQuery<T>(new LinkedHashSet<T>(items));
    }

    /**
     * Keeps the first item of each key.
     */
    public <K> ListQuery<T> distinctBy(Mapper<K, ? super T> key) {
        Set<K> seen = new HashSet<>();
        List<T> result = new ArrayList<>();
        for (T item : items) {
            // Set.add returns false for a key already seen, so later items with that key are
            // dropped; a null key counts as one key like any other.
            if (seen.add(key.convert(item))) {
                result.add(item);
            }
        }
        return new ListQuery<T>(result);
    }

    public <R> ListQuery<R> map(Mapper<R, ? super T> mapper) {
        return new ListQuery<R>(CollectionUtils.map(items, mapper));
    }

    public ListQuery<T> onEach(SuccessCallback<? super T> action) {
        for (T item : items) {
            action.onSuccess(item);
        }
        return this;
    }

    /**
     * Ascending by the key, equal keys in their order.
     */
    @SuppressWarnings("unchecked")
    public ListQuery<T> sortBy(final Mapper<Comparable, ? super T> key) {
        List<T> result = new ArrayList<>(items);
        // A null key throws a NullPointerException here.
        Collections.sort(result, (a, b) -> key.convert(a).compareTo(key.convert(b)));
        return new ListQuery<T>(result);
    }

    public ListQuery<T> take(int count) {
        // The count is clamped to the range from 0 to size: take(5) of 3 items gives all 3, and
        // take(-1) gives none.
        return new ListQuery<T>(items.subList(0, Math.max(0, Math.min(count, items.size()))));
    }

    public ListQuery<T> takeLast(int count) {
        // The start is size minus count, floored at 0: takeLast(2) of [a, b, c] starts at 1 and
        // gives [b, c], and a negative count gives none.
        return new ListQuery<T>(items.subList(Math.max(0, items.size() - Math.max(0, count)), items.size()));
    }

    public ListQuery<T> reverse() {
        List<T> result = new ArrayList<>(items);
        Collections.reverse(result);
        return new ListQuery<T>(result);
    }

    public T firstOrNull() {
        return items.isEmpty() ? null : items.get(0);
    }

    public List<T> toList() {
        return items;
    }

}
