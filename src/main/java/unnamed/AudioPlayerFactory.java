/*
 * Turns an AudioBackend value into the matching sound player or sound object, and passes a sound
 * load to the shared AudioPlayer instance for whichever backend AudioPlayer.getListener reports.
 * create and createSource each switch on the backend, so a new backend value needs a case in both,
 * or those methods return null for it.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

/**
 * Factory for creating any needed audio player type objects
 *
 */
public class AudioPlayerFactory
{

    /**
     * isMaster and the backend are passed to the player constructor unchanged.
     */
    public static SoundPlayer create(Context context, AudioBackend backend, boolean isMaster)
    {

        switch (backend)
        {

            case MEDIAPLAYER:
            {
                MpSoundPlayer sound = new MpSoundPlayer(context, isMaster, backend);
                return sound;
            }

            case BASSAUDIO:
                return new BassAudioPlayer(context, isMaster, backend);

        }

        // Reached only for a backend with no case above, so callers get null instead of an
        // exception.
        return null;
    }

    public static Sound createSource(AudioBackend backend, Object source)
    {

        switch (backend)
        {

            case MEDIAPLAYER:
                return new MpSound(source);

            case BASSAUDIO:
                return new BassSound(source);

        }

        return null;
    }

    /**
     * source must be an MpSound when the listener reports MEDIAPLAYER and a BassSound for
     * BASSAUDIO, or the cast throws ClassCastException.
     */
    public static void play(String tag, Object source, SoundCallback cb) throws IOException
    {

        switch (AudioPlayer.getListener())
        {

            case MEDIAPLAYER:
                AudioPlayer.getInstance().loadWith(tag, (MpSound)source, cb);
                break;

            case BASSAUDIO:
                AudioPlayer.getInstance().loadWith(tag, (BassSound)source, cb);
                break;

        }
    }

    /**
     * Enumeration of audio backend token values
     *
     */
    public enum AudioBackend
    {

        MEDIAPLAYER, BASSAUDIO;

        public static AudioBackend[] getAll()
        {
            return new AudioBackend[]
                    {
                            MEDIAPLAYER, BASSAUDIO
                    };
        }
    }
}
