package unnamed;

import java.util.Collection;

/**
 * Ready-made tests for CollectionUtils.filter.
 */
public class PredicateUtils {

    /**
     * Passes every item that is not in the given collection (compared with equals).
     */
    public static <T> Mapper<Boolean, T> excluding(final Collection<?> excluded) {
        return new Mapper<Boolean, T>() {
            @Override
            public Boolean convert(T item) {
                return !excluded.contains(item);
            }
        };
    }
}
