package unnamed;

public interface Clock2 {

  /**
   * Current time as a long; units are set by the implementation.
   */
  long now();
}
