package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.ref.WeakReference;

import unnamed.AudioPlayerFactory.AudioBackend;

/**
 * The most recently created instance is kept as the static instance.
 */
public abstract class AudioPlayer extends SoundPlayer {

    public static AudioPlayer instance;

    // listener handed in by the most recently created instance, reachable from the static context
    public static AudioBackend listener;

    public WeakReference<Context> contextRef;

    public static boolean enabled = true;

    public AudioPlayer(final Context context, final boolean volumeMixed, final AudioBackend listener) {
        this.contextRef = new WeakReference<Context>( context );
        AudioPlayer.instance = this;
        AudioPlayer.listener = listener;
    }

    public static void resetInstance() {
        final AudioPlayer instance = getInstance();
        if (instance != null) {
            instance.reset();
        }
    }

    public static AudioPlayer getInstance() {
        return instance;
    }

    public static AudioBackend getListener() {
        return listener;
    }

    @Override
    public void postDelayedOnMain(final Task task, final int delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    public Context getContext() {
        if(contextRef == null){
            return null;
        }

        return contextRef.get();
    }

    public abstract void reset();

    public abstract void load(Context context, String soundEventName, SoundFile soundFile, SoundCallback callback) throws IOException;

    public void loadWith(final String soundEventName, final SoundFile soundFile, final SoundCallback callback) throws IOException {
        load(getContext(), soundEventName, soundFile, callback);
    }

}
