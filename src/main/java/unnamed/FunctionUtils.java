package unnamed;

import java.util.List;

/**
 * Small mappers for CollectionUtils: the first element of a list (null for a null or empty one)
 * and the not-null test.
 */
public final class FunctionUtils {
    private FunctionUtils() {
    }

    /** A Mapper that can also be applied directly. */
    public interface Fn<R, P> extends Mapper<R, P> {
        default R apply(P p) {
            return convert(p);
        }
    }

    public static <T> Fn<T, List<? extends T>> first() {
        return new Fn<T, List<? extends T>>() {
            @Override
            public T convert(List<? extends T> list) {
                return list == null || list.isEmpty() ? null : list.get(0);
            }
        };
    }

    public static <T> Fn<Boolean, T> notNull() {
        return new Fn<Boolean, T>() {
            @Override
            public Boolean convert(T value) {
                return value != null;
            }
        };
    }
}
