package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;

import java.io.IOException;
import java.util.HashMap;

/**
 * One slot of MpSoundPlayer's pool: a MediaPlayer with the sound it plays and how (volume 0..100,
 * panning -1..1, start and end positions in ms, speed). Busy from initialize until reset.
 */
public class PooledPlayer {
    private MediaPlayer mediaPlayer;
    private JavaSound sound;
    private String soundName;
    private boolean busy;
    private boolean prepared;
    private long startTime = -1;
    private double startPosition;
    private double endPosition;
    private double speed;
    private int volume = 100;
    private double panning;
    /** The owner's volume (MpSoundPlayer.setVolume), 0..1, over the sound's own. */
    private float masterVolume = 1f;

    public void initialize(Context context, MediaPlayer mediaPlayer, JavaSound sound, int volume, double panning,
            double startPosition, double endPosition, double speed) {
        this.mediaPlayer = mediaPlayer;
        this.sound = sound;
        this.startPosition = startPosition;
        this.busy = true;
        this.prepared = false;
        this.startTime = -1;
        configure(volume, panning, endPosition, speed);
    }

    public void configure(int volume, double panning, double endPosition, double speed) {
        this.volume = volume;
        this.panning = panning;
        this.endPosition = endPosition;
        this.speed = speed;
    }

    /** Gives a new MediaPlayer its file; one already prepared (a preloaded one) is left as it is. */
    public void prepare() {
        if (prepared || mediaPlayer == null || sound == null) {
            return;
        }
        try {
            mediaPlayer.setDataSource(sound.sound_src);
        } catch (IOException | IllegalStateException e) {
            MpSoundPlayer.log("cannot open " + soundName + ": " + e);
        }
    }

    /** Starts from the start position; at the end position (if any) or the file's end the owner cleans up. */
    public void startPlaying(final MpSoundPlayer owner) {
        if (mediaPlayer == null) {
            return;
        }
        applyVolume();
        if (speed > 0 && speed != 1) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed((float) speed));
        }
        if (startPosition > 0) {
            mediaPlayer.seekTo((int) startPosition);
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                owner.release(PooledPlayer.this);
            }
        });
        mediaPlayer.start();
        if (endPosition > 0) {
            final MediaPlayer started = mediaPlayer;
            owner.postDelayedOnMain(new Task() {
                @Override
                public void run() {
                    if (mediaPlayer == started) {
                        owner.release(PooledPlayer.this);
                    }
                }
            }, (int) ((endPosition - startPosition) / (speed > 0 ? speed : 1)));
        }
    }

    /** Drops this player from the owner's playing sounds and frees the slot. */
    public void release(HashMap<JavaSound, PooledPlayer> playingSounds) {
        synchronized (playingSounds) {
            if (sound != null && playingSounds.get(sound) == this) {
                playingSounds.remove(sound);
            }
        }
        reset();
    }

    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        sound = null;
        soundName = null;
        busy = false;
        prepared = false;
        startTime = -1;
    }

    public void setVolume(float masterVolume) {
        this.masterVolume = masterVolume;
        applyVolume();
    }

    public void setPlayerVolume(int volume) {
        this.volume = volume;
        applyVolume();
    }

    /** Panning takes volume off the other side: -1 is left only, 1 right only. */
    private void applyVolume() {
        if (mediaPlayer == null) {
            return;
        }
        float level = masterVolume * volume / 100f;
        float left = (float) (panning > 0 ? level * (1 - panning) : level);
        float right = (float) (panning < 0 ? level * (1 + panning) : level);
        mediaPlayer.setVolume(left, right);
    }

    public boolean isBusy() {
        return busy;
    }

    public JavaSound getSound() {
        return sound;
    }

    public boolean isLooped() {
        return mediaPlayer != null && mediaPlayer.isLooping();
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public double getStartPosition() {
        return startPosition;
    }
}
