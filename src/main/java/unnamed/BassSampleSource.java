/*
 * Loads an audio sample into BASS, from device storage or else from the app's assets, and keeps
 * the returned sample handle together with its BASS_SAMPLE format info. Loading runs once, from
 * the constructor. The length is derived from the sample's byte count and format. createHandle
 * hands out BassSampleHandle channels for playback, and getLengthMillis reports 0 whenever the
 * format info could not be read.
 */
package unnamed;

import android.content.Context;

import com.un4seen.bass.BASS;

public class BassSampleSource extends SoundSource {
    /**
     * BASS handle of the loaded sample; it stays 0 when the media is not found or BASS_SampleLoad
     * fails, since 0 is the BASS failure value.
     */
    public int sampleId;
    /**
     * Null until a load succeeds and BASS_SampleGetInfo fills it; getLengthSeconds and
     * bytesToSeconds dereference it and so need it set.
     */
    public BASS.BASS_SAMPLE sampleInfo;

    public BassSampleSource(Context context, Object resource, String tag) {
        super(context, resource, tag);

        loadSample(context);
    }

    @Override
    public AudioChannel createHandle(Context context, Object creator) {
        return new BassSampleHandle(context, creator);
    }

    @Override
    public int getSampleId() {
        return sampleId;
    }

    @Override
    public double getLengthMillis() {
        if (sampleInfo == null) {
            return 0;
        }
        return getLengthSeconds() * 1000.0;
    }

    public final void loadSample(Context context) {
        // Storage is checked before assets, so a file on storage takes precedence over an asset
        // with the same path.
        if (StorageUtils.fileExists(path)) {
            sampleId = BASS.BASS_SampleLoad(StorageUtils.getFile(path).getAbsolutePath(),
                    0, 0, 10, 0); // up to 10 simultaneous playbacks
            if (sampleId == 0) {
                BassAudioPlayer.logError(path, "BASS_SampleLoad");
            }

        } else if (AssetUtils.exists(path)) {
            String assetPath;

            // Asset paths are relative to the assets root, so a leading slash is dropped:
            // "/sfx/a.ogg" becomes "sfx/a.ogg".
            if (path.startsWith("/")) {
                assetPath = path.substring(1);
            } else {
                assetPath = path;
            }

            final BASS.Asset asset = new BASS.Asset(context.getAssets(), assetPath);
            sampleId = BASS.BASS_SampleLoad(asset, 0, 0, 10, 0);
            if (sampleId == 0) {
                BassAudioPlayer.logError(path, "BASS_SampleLoad");
            }

        } else {
            BassAudioPlayer.logBass("ERROR> media not found: " + path);
        }

        if (verbose) {
            BassAudioPlayer.logBass("loading " + path + ". id=" + sampleId);
        }

        if (sampleId != 0) {
            sampleInfo = new BASS.BASS_SAMPLE();
            // On failure the info is set back to null, so getLengthMillis returns 0 instead of
            // reading a structure that was never filled.
            if (!BASS.BASS_SampleGetInfo(sampleId, sampleInfo)) {
                // error!
                sampleInfo = null;
                if (verbose) {
                    BassAudioPlayer.logBass("NO sample info");
                }

            } else {
                if (verbose) {
                    BassAudioPlayer.logBass("sample info");
                    BassAudioPlayer.logBass("--------------");
                    BassAudioPlayer.logBass("frequency: " + sampleInfo.freq);
                    BassAudioPlayer.logBass("channels (bytes): " + sampleInfo.chans);

                    boolean b8bit = (sampleInfo.flags & BASS.BASS_SAMPLE_8BITS) > 0;
                    // When neither the 8-bit flag nor the float flag is set, the samples are
                    // 16-bit.
                    boolean b16bit = !b8bit && (sampleInfo.flags & BASS.BASS_SAMPLE_FLOAT) == 0;

                    String bitsStr = b8bit ? "8bit" : b16bit ? "16 bit" : "float";

                    BassAudioPlayer.logBass("bits: " + bitsStr);

                    double length = getLengthSeconds();
                    BassAudioPlayer.logBass("length (bytes): " + sampleInfo.length);
                    BassAudioPlayer.logBass("length (seconds): " + length);
                }
            }
        }
    }

    public double getLengthSeconds() {
        return bytesToSeconds(sampleInfo.length);
    }

    public double bytesToSeconds(long length) {
        int sampleSize;
        int flags = sampleInfo.flags;
        if ((flags & BASS.BASS_SAMPLE_8BITS) > 0) {
            sampleSize = 1;
        } else if ((flags & BASS.BASS_SAMPLE_FLOAT) > 0) {
            sampleSize = 4;
        } else {
            sampleSize = 2;
        }
        // Divides the byte count by bytes per second (frequency × channels × bytes per sample).
        // For example, 176400 bytes of 16-bit stereo at 44100 Hz gives 176400 / (44100 × 2 × 2) =
        // 1.0 s.
        return (double) length / (sampleInfo.freq * sampleInfo.chans * sampleSize);
    }
}
