package unnamed;

/**
 * A state that a game's view reports to.
 */
public interface ViewTarget {
}
