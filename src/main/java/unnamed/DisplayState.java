package unnamed;

/**
 * The display's current state (size and density) on the platform.
 */
public interface DisplayState {}
