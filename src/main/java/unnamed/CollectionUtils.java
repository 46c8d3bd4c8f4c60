package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helpers over collections and arrays.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /**
     * Hands each item of the array to callback, in order.
     */
    public static <P> void forEach(P[] items, SuccessCallback<? super P> callback) {
        forEach(Arrays.asList(items), callback);
    }

    /**
     * Hands each item of the collection to callback, in order.
     */
    public static <P> void forEach(Iterable<? extends P> items, SuccessCallback<? super P> callback) {
        for (P item : items) {
            callback.onSuccess(item);
        }
    }

    /**
     * A new list holding mapper's result for each item, in order.
     */
    public static <R, P> List<R> map(Iterable<? extends P> items, Mapper<? extends R, ? super P> mapper) {
        List<R> result = new ArrayList<>();
        for (P item : items) {
            result.add(mapper.convert(item));
        }
        return result;
    }

    public static <R, P> List<R> map(P[] items, Mapper<R, ? super P> mapper) {
        return map(Arrays.asList(items), mapper);
    }

    public static <R, P> List<R> mapList(Iterable<? extends P> items, Mapper<? extends R, ? super P> mapper) {
        return map(items, mapper);
    }

    /**
     * A new list of the items for which the predicate answers true (a null answer counts as
     * false), in order; none for null items.
     */
    public static <P> List<P> filter(Iterable<? extends P> items, Mapper<Boolean, ? super P> predicate) {
        List<P> result = new ArrayList<>();
        if (items != null) {
            for (P item : items) {
                if (Boolean.TRUE.equals(predicate.convert(item))) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    public static <P> List<P> filter(P[] items, Mapper<Boolean, ? super P> predicate) {
        return filter(Arrays.asList(items), predicate);
    }

    /**
     * True when an element of the array equals the value (null matches null).
     */
    public static boolean contains(Object[] array, Object value) {
        if (array != null) {
            for (Object item : array) {
                if (item == null ? value == null : item.equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Folds the items into one value, in order, starting from initial.
     */
    public static <R, P> R reduce(Iterable<? extends P> items, Reducer<R, ? super P> reducer, R initial) {
        R result = initial;
        for (P item : items) {
            result = reducer.apply(result, item);
        }
        return result;
    }

    /**
     * True when the predicate answers true for an item; false for a null or empty collection.
     */
    public static <P> boolean any(Iterable<? extends P> items, Mapper<Boolean, ? super P> predicate) {
        return findFirst(items, predicate) != null;
    }

    public static <P> boolean anyMatch(Iterable<? extends P> items, Mapper<Boolean, ? super P> predicate) {
        return any(items, predicate);
    }

    /**
     * The first non-null item the predicate answers true for, or null.
     */
    public static <P> P findFirst(Iterable<? extends P> items, Mapper<Boolean, ? super P> predicate) {
        if (items != null) {
            for (P item : items) {
                if (item != null && Boolean.TRUE.equals(predicate.convert(item))) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * The first non-null item of the array the predicate answers true for, or null.
     */
    public static <P> P findFirst(P[] items, Mapper<Boolean, ? super P> predicate) {
        return items != null ? findFirst(Arrays.asList(items), predicate) : null;
    }

    /**
     * The largest value the mapper gives for an item; negative infinity for no items.
     */
    public static <P> double maxBy(Iterable<? extends P> items, Mapper<Double, ? super P> mapper) {
        double max = Double.NEGATIVE_INFINITY;
        if (items != null) {
            for (P item : items) {
                Double value = mapper.convert(item);
                if (value != null && value > max) {
                    max = value;
                }
            }
        }
        return max;
    }

    /** The name LeaderboardRaceHelper uses for map. */
    public static <R, P> List<R> transform(Iterable<? extends P> items, Mapper<? extends R, ? super P> mapper) {
        return map(items, mapper);
    }
}
