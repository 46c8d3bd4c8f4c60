/*
 * One-method contract for cancelling something, with a boolean result.
 */
package unnamed;

public interface Cancellable {
    boolean cancel();
}
