package unnamed;

/**
 * A sound a game loads from a file (AudioPlayer.load); each audio backend has its own kind.
 */
public abstract class SoundFile extends Sound {
}
