/*
 * Guards that throw IllegalStateException when a condition is false, or when a value is null,
 * appending " is null" to the message.
 */
package unnamed;

public class Preconditions {
    public static void checkState(boolean state, String message) {
        if (!state) {
            throw new IllegalStateException(message);
        }
    }

    public static void checkNotNull(Object instance, String message) {
        if (instance == null) {
            throw new IllegalStateException(message + " is null");
        }
    }
}
