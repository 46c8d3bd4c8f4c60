package unnamed;

/**
 * Declares no members of its own beyond what Supplier3 gives.
 */
public interface ValueProvider<T> extends Supplier3<T> {}
