package unnamed;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * A sound that the MediaPlayer backend (MpSoundPlayer) plays from its file: AudioPlayer.load hands
 * it the path and the callback, and open reads the file's length into the callback.
 */
public class JavaSound extends SoundFile {
    public JavaSound(Object source) {
        super(source);
    }

    /**
     * Opens the file once to learn its length: the callback's duration, in milliseconds like the
     * players' start and end positions.
     */
    public void open() throws IOException {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(sound_src);
            mediaPlayer.prepare();
            if (info != null) {
                info.duration = mediaPlayer.getDuration();
            }
        } finally {
            mediaPlayer.release();
        }
    }
}
