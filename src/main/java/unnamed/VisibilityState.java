package unnamed;

/**
 * Visibility state.
 */
public enum VisibilityState {
  /**
   * Declaration order fixes ordinal() and compareTo() results.
   */
  INIT,
  VISIBLE,
  INVISIBLE
}
