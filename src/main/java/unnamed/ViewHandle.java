package unnamed;

/**
 * A platform view created for a state.
 */
public interface ViewHandle {}
