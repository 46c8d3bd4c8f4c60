package unnamed;

/**
 * Represents a predicate (boolean-valued function) of one int-valued argument.
 * <p>
 * This is a functional interface whose functional method is {@link #test(int)}.
 */
public interface IntFilter {

  /**
   * It takes a primitive int, so tested values are not boxed.
   */
  boolean test(int value);
}
