package unnamed;

/**
 * The look a created platform view takes.
 */
public interface ViewTheme {}
