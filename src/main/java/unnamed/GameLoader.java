package unnamed;

/**
 * Loads a game's files on the platform.
 */
public interface GameLoader {}
