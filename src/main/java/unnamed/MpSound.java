package unnamed;

/**
 * The MediaPlayer backend's sound object (AudioPlayerFactory.createSource for MEDIAPLAYER), made
 * as BassSound is; load gives it the path.
 */
public class MpSound extends JavaSound {
    public MpSound(Object source) {
        super(source);
    }
}
