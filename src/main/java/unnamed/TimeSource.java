package unnamed;

/**
 * Gives the current time as a long through a replaceable interface.
 */
public interface TimeSource {

  long now();
}
