package unnamed;

/**
 * Gives the game icons' files: their sizes and downloads.
 */
public interface IconProvider {}
