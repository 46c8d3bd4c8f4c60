package unnamed;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Map;

public final class ArrayUtils4 {

    /**
     * <p>Builds a new array from the specified elements in the specified array.</p>
     *
     * @param source the array from which to copy the elements. May not be {@code null}.
     * @param start  the index of the first element to copy.
     * @param end    the index of the last element <b>plus one</b> to copy.
     * @param emptyInstance the array instance defining the type of the array. May not be {@code null}.
     * @return a new array containing the specified elements.
     * @throws NullPointerException if {@code source} is {@code null}.
     */
    public static <T> T[] copyOfRange(Object[] source, int start, int end, T[] emptyInstance) {
        // The cast holds because the result's runtime type is emptyInstance's class. start > end
        // throws IllegalArgumentException, and start < 0 or start > length throws
        // ArrayIndexOutOfBoundsException. An end past the source pads with null: length 3, range
        // 1..5 gives length 4 with the last two null.
        return (T[]) Arrays.copyOfRange(source, start, end, emptyInstance.getClass());
    }

    /**
     * <p>
     * Creates a new array from the given array instance.
     * </p>
     *
     * @param emptyInstance the array instance defining the type of the array. May not be {@code null}.
     * @param newLength the new length of the array.
     * @return a new array of the same type as specified.
     */
    public static <T> T[] newArray(T[] emptyInstance, int newLength) {
        // use reflection since the component type is required at runtime
        @SuppressWarnings("unchecked")
        T[] ret = (T[]) Array.newInstance(emptyInstance.getClass().getComponentType(), newLength);

        // Only the type of emptyInstance is used, not its contents. A negative newLength makes
        // Array.newInstance throw NegativeArraySizeException.
        return ret;
    }

    /**
     * <p>
     * Creates a new map.
     * </p>
     *
     * @return a new map.
     */
    public static <K, V> Map<K, V> emptyMap() {
        return MapUtils.s();
    }
}
