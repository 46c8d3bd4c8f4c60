/*
 * Plays an audio source through a BASS stream. createStream looks for the source path in storage
 * first and then among the app assets, and stores the stream handle in channel along with its
 * length. clearChannel frees that handle and resets channel to 0.
 */
package unnamed;

import android.content.Context;

import com.un4seen.bass.BASS;

import java.io.File;

public class BassStreamPlayer extends AudioChannel {

    public BassStreamPlayer(Context context, Object source) {
        super(context, source);
    }

    @Override
    public void load(final Context context, SoundSource builder) {
        createStream(context);
    }

    @Override
    public void clearChannel() {
        // A channel of 0 means no stream is open, so repeated calls skip the free.
        if (channel != 0) {
            if (!BASS.BASS_StreamFree(channel)) {
                BassAudioPlayer.logError(source.path, "BASS_StreamFree");
            }
            channel = 0;
        }
    }

    public void createStream(Context context) {
        if (context == null) {
            return;
        }
        // A storage file wins over an asset with the same path.
        if (StorageUtils.fileExists(source.path)) {
            File file = StorageUtils.getFile(source.path);
            channel = BASS.BASS_StreamCreateFile(file.getAbsolutePath(), 0L, 0L, 0);
            if (channel == 0) {
                BassAudioPlayer.logError(source.path, "BASS_StreamCreateFile");
            }
        } else if (AssetUtils.exists(source.path)) {
            String assetPath = source.path;
            // Asset paths are relative to the asset root, so "/sfx/a.mp3" becomes "sfx/a.mp3".
            if (assetPath.startsWith("/")) {
                assetPath = assetPath.substring(1);
            }
            channel = BASS.BASS_StreamCreateFile(new BASS.Asset(context.getAssets(), assetPath), 0L, 0L, 0);
            if (channel == 0) {
                BassAudioPlayer.logError(source.path, "BASS_StreamCreateFile");
            }
        } else {
            BassAudioPlayer.logBass("ERROR> media not found: " + source.path);
        }
        // Runs on every branch, including when the media was not found, so the length fields
        // reflect whatever channel holds at this point.
        lengthBytes = BASS.BASS_ChannelGetLength(channel, 0);
        lengthSeconds = BASS.BASS_ChannelBytes2Seconds(channel, lengthBytes);
        if (debugLogging) {
            BassAudioPlayer.logBass("-----------------------------------");
            BassAudioPlayer.logBass("Stream " + source.path + " created");
            BassAudioPlayer.logBass("  Length in bytes: " + lengthBytes);
            BassAudioPlayer.logBass("  Length in seconds: " + lengthSeconds);
            BassAudioPlayer.logBass("  Handle: " + channel);
        }
    }

}
