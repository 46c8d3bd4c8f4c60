package unnamed;

/**
 * Plays the app's music.
 */
public interface MusicPlayer {}
