/*
 * Static guards that throw IllegalArgumentException, IllegalStateException or NullPointerException
 * when a check fails; the null checks return the object on success.
 */
package unnamed;

import java.util.Objects;

public final class Preconditions2 {

    public static void checkArgument(boolean assertion, String message) {
        if (!assertion) {
            throw new IllegalArgumentException(message);
        }
    }

    public static <T> T requireNonNull(T obj) {
        return Objects.requireNonNull(obj);
    }

    public static <T> T requireNonNullMessage(T obj, String message) {
        return Objects.requireNonNull(obj, message);
    }

    public static void checkState(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

}
