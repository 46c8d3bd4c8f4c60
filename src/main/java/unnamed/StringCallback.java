package unnamed;

/**
 * Receives a string result.
 */
public interface StringCallback {
  /**
   * @param message The string the callback passed.
   */
  void onResult(String message);
}
