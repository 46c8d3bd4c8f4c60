package unnamed;

/**
 * Declares no members of its own beyond what Provider gives.
 */
public interface ValueProvider<T> extends Provider<T> {}
