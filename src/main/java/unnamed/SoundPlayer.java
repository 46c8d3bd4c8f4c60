/*
 * Abstract player whose subclasses load and play effects by integer id, or play Sound objects with
 * volume, pitch, a callback handle and fade-in, and stop, adjust, mute and release them.
 */
package unnamed;

/**
 * Plays the app's sound effects.
 */
public abstract class SoundPlayer {

    public abstract void load(int sound);

    public abstract void play(int sound, double volume, double panning);

    public abstract void play(Sound sound, Runnable onComplete, double volume, double pitch, int callbackHandle, double fadeInTime);

    /**
     * Like play, but starts from a given position within the sound.
     */
    public abstract void playPositioned(Sound sound, double volume, double pitch, double position, int callbackHandle, double fadeInTime);

    public abstract void stop();

    public abstract void stop(Sound sound, int fadeTime);

    public abstract void setVolume(Sound sound, int volume);

    public abstract void release();

    public abstract void setMuted(boolean muted);

    /** Runs the task on the main thread after delayMillis. */
    public abstract void postDelayedOnMain(Task task, int delayMillis);
}
