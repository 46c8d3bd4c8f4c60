package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.ref.WeakReference;

import unnamed.AudioPlayerFactory.AudioBackend;

/**
 * The most recently created instance is kept as the static instance.
 */
public abstract class AudioPlayer extends SoundPlayer {

    public static AudioPlayer instance;

    // listener handed in by the most recently created instance, reachable from the static context
    public static AudioBackend listener;

    public WeakReference<Context> contextRef;

    public static boolean enabled = true;

    /** Logs each load and play (BassAudioPlayer). */
    public static boolean debug;

    public AudioPlayer(final Context context, final boolean volumeMixed, final AudioBackend listener) {
        this.contextRef = new WeakReference<Context>( context );
        AudioPlayer.instance = this;
        AudioPlayer.listener = listener;
    }

    public static void resetInstance() {
        final AudioPlayer instance = getInstance();
        if (instance != null) {
            instance.reset();
        }
    }

    public static AudioPlayer getInstance() {
        return instance;
    }

    public static AudioBackend getListener() {
        return listener;
    }

    @Override
    public void postDelayedOnMain(final Task task, final int delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    public Context getContext() {
        if(contextRef == null){
            return null;
        }

        return contextRef.get();
    }

    public abstract void reset();

    /** A player without per-sound loop counts ignores it. */
    public void setLoopCount(Sound sound, int loopCount) {
    }

    /** A player without per-sound panning ignores it. */
    public void setPanning(Sound sound, int panning) {
    }

    public abstract void load(Context context, String soundEventName, SoundFile soundFile, SoundCallback callback) throws IOException;

    public void loadWith(final String soundEventName, final SoundFile soundFile, final SoundCallback callback) throws IOException {
        load(getContext(), soundEventName, soundFile, callback);
    }

    // --- Added for MpSoundPlayer (audio-mp): the backends' own play, the switches MpSoundPlayer
    // overrides, and SoundPlayer's members that neither backend writes, carried onto those. ---

    /** Plays a loaded sound: positions in ms (end 0: to the file's end), volume 0..100, panning -1..1. */
    public abstract void play(Sound sound, double startAt, double endAt, double third, int volume, double panning);

    /** Turns the output on or off; a backend with no switch of its own (BASS: setMuted) ignores it. */
    public void setActive(boolean active) {
    }

    /** Sets one playing sound's volume (0..100); a backend without per-sound volume ignores it. */
    public void setSoundVolume(Sound sound, int volume) {
    }

    /** As AbstractSlotGame calls it, true means audible. */
    @Override
    public void setMuted(boolean enabled) {
        setActive(enabled);
    }

    @Override
    public void setVolume(Sound sound, int volume) {
        setSoundVolume(sound, volume);
    }

    /** One-shot from the start; the game's volume is 0..100 as in setVolume. Pitch and fade are not applied. */
    @Override
    public void play(Sound sound, Runnable onComplete, double volume, double pitch, int callbackHandle, double fadeInTime) {
        play(sound, 0, 0, 0, (int) Math.round(volume), 0);
        postDelayedOnMain(onComplete::run, (int) ((SoundFile) sound).getLength());
    }

    @Override
    public void playPositioned(Sound sound, double volume, double pitch, double position, int callbackHandle, double fadeInTime) {
        play(sound, position, 0, 0, (int) Math.round(volume), 0);
    }

    /** The backends play sound files, not sound ids: nothing to load or play. */
    @Override
    public void load(int sound) {
    }

    @Override
    public void play(int sound, double volume, double panning) {
    }

    @Override
    public void stop() {
        reset();
    }

    @Override
    public void release() {
        reset();
    }
}
