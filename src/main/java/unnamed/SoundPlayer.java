package unnamed;

/**
 * Plays the app's sound effects.
 */
public interface SoundPlayer {}
