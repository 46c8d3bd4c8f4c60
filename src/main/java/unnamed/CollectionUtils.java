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
     * A new list holding mapper's result for each item, in order.
     */
    public static <R, P> List<R> map(Iterable<? extends P> items, Mapper<R, ? super P> mapper) {
        List<R> result = new ArrayList<>();
        for (P item : items) {
            result.add(mapper.convert(item));
        }
        return result;
    }

    public static <R, P> List<R> map(P[] items, Mapper<R, ? super P> mapper) {
        return map(Arrays.asList(items), mapper);
    }
}
