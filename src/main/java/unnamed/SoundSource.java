package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * One BASS sound source (a file or asset at path). It plays on channels it makes itself
 * (createHandle), reusing one that has stopped, so a sound can overlap with itself.
 */
public abstract class SoundSource {
    public static boolean verbose;

    public final String path;
    public final Object owner;
    public final ArrayList<AudioChannel> handles = new ArrayList<>();

    public SoundSource(Context context, Object owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    public abstract AudioChannel createHandle(Context context, Object owner);

    /** The loaded sample that the channels play; 0 for a stream, whose channels open the file. */
    public int getSampleId() {
        return 0;
    }

    public int getPriority() {
        return 0;
    }

    /** Length as the last channel that opened the sound found it; 0 before it was played. */
    public double getLengthMillis() {
        return handles.isEmpty() ? 0 : handles.get(handles.size() - 1).lengthSeconds * 1000.0;
    }

    public void play(Context context, double startPos, double endPos, double restartPos, int volume, double pan, int channelGain) {
        AudioChannel handle = null;
        for (AudioChannel h : handles) {
            if (!h.isPlaying()) {
                handle = h;
                break;
            }
        }
        if (handle == null) {
            handle = createHandle(context, owner);
            handles.add(handle);
        }
        handle.play(context, this, startPos, endPos, restartPos, volume, pan, channelGain);
    }

    /** Sources with a priority (BassStreamSource) keep it. */
    public void setPriority(int priority) {
    }

    /** Kept for the channels' loops; a loop itself restarts at the play's restart position. */
    public int loopCount;

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    /** Moves the playing channels to position (ms). */
    public void setPosition(int position) {
        for (AudioChannel h : handles) {
            if (h.isPlaying()) {
                h.seekTo(position / 1000.0);
            }
        }
    }

    /** Volume 0..100 on the playing channels. */
    public void setVolume(int volume) {
        for (AudioChannel h : handles) {
            if (h.isPlaying()) {
                h.setVolume(volume);
            }
        }
    }

    /** Panning -100..100 on the playing channels, as -1..1. */
    public void setPanning(int panning) {
        for (AudioChannel h : handles) {
            if (h.isPlaying()) {
                h.setPan(panning / 100.0);
            }
        }
    }

    /** Stops the playing channels, fading out over fadeOutTime ms. */
    public void stop(int fadeOutTime) {
        for (AudioChannel h : handles) {
            if (h.isPlaying()) {
                h.stop(fadeOutTime);
            }
        }
    }
}
