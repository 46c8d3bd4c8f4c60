/*
 * Wraps an array as a fixed-size List backed by that array, so writes to either show in both.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public class ArrayUtils3 {

    public static <T> List<T> toList(T[] t) {
        return Arrays.asList(t);
    }
}
