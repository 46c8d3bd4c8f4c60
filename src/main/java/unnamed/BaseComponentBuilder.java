package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * One BASS sound source (a file or asset at path). It plays on channels it makes itself
 * (createHandle), reusing one that has stopped, so a sound can overlap with itself.
 */
public abstract class BaseComponentBuilder {
    public static boolean verbose;

    public final String path;
    public final Object owner;
    public final ArrayList<AudioChannel> handles = new ArrayList<>();

    public BaseComponentBuilder(Context context, Object owner, String path) {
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

    public double getLength() {
        return getLengthMillis();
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
}
