package unnamed;

/**
 * What a platform view to create is: its kind and parameters.
 */
public interface ViewSpec {}
