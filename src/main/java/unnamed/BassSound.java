/*
 * Wraps a sound path in a playback source chosen by its file suffix and forwards playback controls
 * to that source. prepare must run before play or any setter has an effect, because every control
 * method does nothing while mp is still null. getLength reports the duration held in the inherited
 * info callback rather than the source's own length, and logs both values when SoundFile.DEBUG is
 * set.
 */
package unnamed;

import android.content.Context;

public class BassSound extends SoundFile {
    /**
     * Playback source; null until prepare is called, and replaced with a new source on each later
     * call.
     */
    public SoundSource mp;

    public BassSound(Object _sound) {
        super(_sound);
    }

    @Override
    public double getLength() {
        if (SoundFile.DEBUG) {
            BassAudioPlayer.logBass("Get length for Sound: " + this.sound_src);
            if (this.info != null) {
                StringBuilder sb = new StringBuilder();
                sb.append("Info.duration: ");
                sb.append(this.info.duration);
                BassAudioPlayer.logBass(sb.toString());
            }
            if (this.mp != null) {
                StringBuilder sb = new StringBuilder();
                sb.append("Media.length: ");
                sb.append(this.mp.getLengthMillis());
                BassAudioPlayer.logBass(sb.toString());
            }
        }
        // Returns -1.0 when info is null, even if mp is prepared and could report its own length,
        // because only info's duration is ever returned.
        SoundCallback soundCallback = this.info;
        if (soundCallback != null) {
            return soundCallback.duration;
        }
        return -1.0;
    }

    /**
     * Only the suffix ".wav" selects BassSampleSource; the check is case-sensitive, so ".WAV"
     * goes to BassStreamSource.
     */
    public void prepare(Context context) {
        if (this.sound_src.endsWith(".wav")) {
            this.mp = new BassSampleSource(context, this.appContext, this.sound_src);
        } else {
            this.mp = new BassStreamSource(context, this.appContext, this.sound_src);
        }
    }

    public void play(Context context, double offset, double x, double y, int loop, double rate, int priority) {
        // Reads mp once into a local so the null check and the call use the same reference.
        SoundSource source = this.mp;
        if (source != null) {
            source.play(context, offset, x, y, loop, rate, priority);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // A BassSound never equals an object of another class; for two BassSound objects the
        // result is whatever SoundFile's equality decides.
        if (obj instanceof BassSound) {
            return super.equals(obj);
        }
        return false;
    }

    public void setPriority(int priority) {
        SoundSource source = this.mp;
        if (source != null) {
            source.setPriority(priority);
        }
    }

    public void setLoopCount(int loopCount) {
        SoundSource source = this.mp;
        if (source != null) {
            source.setLoopCount(loopCount);
        }
    }

    public void setPosition(int position) {
        SoundSource source = this.mp;
        if (source != null) {
            source.setPosition(position);
        }
    }

    public void setVolume(int volume) {
        if (this.mp != null) {
            this.mp.setVolume(volume);
        }
    }

    public void setPanning(int panning) {
        if (this.mp != null) {
            this.mp.setPanning(panning);
        }
    }

    public void stop(int fadeOutTime) {
        if (this.mp != null) {
            this.mp.stop(fadeOutTime);
        }
    }
}
