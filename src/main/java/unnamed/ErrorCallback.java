/*
 * Callback receiving an opaque user data object and an error message.
 */
package unnamed;

public interface ErrorCallback {
  void accept(Object userData, String errorMessage);
}
