package unnamed;

import android.content.Context;

import com.un4seen.bass.BASS;

/**
 * A channel playing a loaded BASS sample (BassSampleSource). Its channel belongs to the sample, so
 * stopping only forgets it.
 */
public class BassSampleHandle extends AudioChannel {
    public BassSampleHandle(Context context, Object tag) {
        super(context, tag);
    }

    @Override
    public void load(Context context, SoundSource src) {
        channel = BASS.BASS_SampleGetChannel(src.getSampleId(), false);
        if (channel == 0) {
            BassAudioPlayer.logError(src.path, "BASS_SampleGetChannel");
        }
    }
}
