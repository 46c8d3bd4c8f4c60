package unnamed;

/**
 * What a game hands in with a sound it loads (AudioPlayer.load); it holds the sound's duration.
 */
public class SoundCallback {
    public double duration;
}
