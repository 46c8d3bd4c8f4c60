package unnamed;

/**
 * A sound a game loads from a file (AudioPlayer.load); each audio backend has its own kind.
 */
public abstract class SoundFile extends Sound {

    // --- Added for MpSoundPlayer.load (audio-mp): the file's path and the callback that gets its length. ---
    public String sound_src;
    public SoundCallback info;

    public void setPath(String path) {
        this.sound_src = path;
        this.name = path;
    }

    public void setCallback(SoundCallback callback) {
        this.info = callback;
    }

    // --- Added for BassSound and BassAudioPlayer (audio-bass). ---
    public static boolean DEBUG;

    /** The sound's path, as the players' log lines name it. */
    public String name;
    /** What the game hands in when it creates the sound (AndroidHTML5GameInterface's shared lock). */
    public Object appContext;

    public SoundFile() {
    }

    public SoundFile(Object appContext) {
        this.appContext = appContext;
    }

    /** The id a player loads the sound under is its file's path. */

    /** The duration the load's callback holds, or -1.0 without one. */
    public double getLength() {
        return info != null ? info.duration : -1.0;
    }
}
