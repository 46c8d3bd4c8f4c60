/*
 * Exposes a native audio layer to an HTML5 slot game running in a WebView. Methods marked
 * @JavascriptInterface are the ones the page's script can call, and most pass their arguments
 * straight to the inherited play, stop, setVolume and onPropertyChanged logic. setupGame drives
 * loading: the JSON list of sound keys becomes one Sound on the BASSAUDIO backend per key, each
 * loaded from the game's storage folder and kept in soundsLoaded under its key. The audio format
 * used in those paths has to be set by augmentPlatformGameParameters before sounds are set up. App
 * pause and resume are mirrored onto the WebView.
 */
package com.rennonex.app.game.html5;

import android.webkit.JavascriptInterface;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Set;

import unnamed.AbstractSlotGame;
import unnamed.ActivityProvider;
import unnamed.AudioPlayer;
import unnamed.AudioPlayerFactory;
import unnamed.EmApiHandler;
import unnamed.GameContext;
import unnamed.GameLaunchData;
import unnamed.GameStatusListener;
import unnamed.GameWebViewScreen;
import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.Scheduler;
import unnamed.Sound;
import unnamed.SoundCallback;
import unnamed.SoundCallbacks;
import unnamed.StorageUtils;

public class AndroidHTML5GameInterface extends AbstractSlotGame {
    public static final String AUDIO_FORMAT = "audioformat";
    public static final String SLOTPARK_AUDIO = "slotparkaudio";
    public static final String HTML5_MOBILE_SEPARATE_SOUNDS = "html5mobileseparatesounds";

    private ActivityProvider _activityProvider;
    /**
     * Extension and folder suffix for every sound path; set only in augmentPlatformGameParameters,
     * so it is null until that runs.
     */
    private String _overrideAudioFormat;

    //shared lock handed to every created sound object
    private Object syncObject = new Object();

    public AndroidHTML5GameInterface(
            ActivityProvider activityProvider,
            Scheduler scheduler,
            GameStatusListener gameStateCallback,
            GameContext viewCallback,
            GameLaunchData slotInfo,
            EmApiHandler apihandler
    ) {
        super(scheduler, gameStateCallback, viewCallback, slotInfo, apihandler);
        _activityProvider = activityProvider;
    }

    /**
     * Only a GameWebViewScreen callback can be paused; with any other view callback this does
     * nothing.
     */
    private void onAppPauseEvent(boolean pause) {
        if (_gameState2ViewCallback instanceof GameWebViewScreen) {
            GameWebViewScreen wsv = (GameWebViewScreen) _gameState2ViewCallback;
            wsv.setWebViewPaused(pause);
        }
    }

    @Override
    public void augmentPlatformGameParameters(Hashtable<String, String> platformGameParameters) {
        super.augmentPlatformGameParameters(platformGameParameters);

        // For example, audioformat=ogg makes setupSounds look in the sounds_ogg folder for files
        // ending in .ogg.
        _overrideAudioFormat = platformGameParameters.containsKey(AUDIO_FORMAT)
                ? platformGameParameters.get(AUDIO_FORMAT)
                : "mp3"; //mp3 by default
    }

    public Sound createSoundObject() {
        return AudioPlayerFactory.createSource(AudioPlayerFactory.AudioBackend.BASSAUDIO, syncObject);
    }

    @Override
    public String getFileStorageLocation() {
        return StorageUtils.getStorageDirectory().getAbsolutePath();
    }

    @Override
    public String getGameStorageLocation(String gameID, String build) {
        return getFileStorageLocation() + "/" + gameID + "/";
    }

    /**
     * Re-declared so the annotation exposes the inherited handler to the page's script; Android
     * lets JavaScript call only annotated methods.
     */
    @JavascriptInterface
    @Override
    public void handleError(String error) {
        super.handleError(error);
    }

    @Override
    public void initializeSoundPlayer(boolean getEarly) {
        // Replaces _soundPlayer with a new player on the BASSAUDIO backend, built from the
        // provider's current activity.
        _soundPlayer = AudioPlayerFactory.create(this._activityProvider.getActivity(), AudioPlayerFactory.AudioBackend.BASSAUDIO, getEarly);
    }

    /**
     * A failed load is only logged and the exception does not reach the caller, so setupSounds
     * stores the sound either way.
     */
    public void loadSound(final String soundURIPath, Sound sound) {
        SoundCallback soundCallback = SoundCallbacks.createCallback(soundURIPath);

        try {
            AudioPlayerFactory.play(soundURIPath, sound, soundCallback);
        } catch (IOException e) {
            e.printStackTrace();
            Logger.log("sound not loaded::" + soundURIPath);
        }
    }

    @JavascriptInterface
    public void notifyPropertyChanged(String propertyName, String property) {
        onPropertyChanged(propertyName, property);
    }

    @Override
    public void onAppPause() {
        super.onAppPause();
        onAppPauseEvent(true);
    }

    @Override
    public void onAppResume(boolean flag) {
        super.onAppResume(flag);
        onAppPauseEvent(false);
    }

    @Override
    public void onStateLeave() {
        super.onStateLeave();
        // Resets AudioPlayer's shared instance after the base class has run its own leave
        // handling.
        AudioPlayer.resetInstance();
    }

    @JavascriptInterface
    public void playSound(final String soundIdentifier,
                          final String soundKey,
                          final double volume,
                          final double priority,
                          final double loop,
                          final boolean synchronizeToBeat,
                          final double resourcePercentage,
                          final int streamAsize) {
        play(soundIdentifier, soundKey, volume, priority, loop, synchronizeToBeat, resourcePercentage, streamAsize);
    }

    @Override
    @JavascriptInterface
    public void run() {
        super.run();
    }

    @JavascriptInterface
    public void setGameVolume(final String key, final int volume) {
        setVolume(key, volume);
    }

    @JavascriptInterface
    public void setupGame(final String id,
                          final String build,
                          final String sounds,
                          final String image) {
        setupSounds(id, build, sounds, image);
    }

    @Override
    public void setupSounds(final String gameid,
                            final String buildid,
                            final String sounds,
                            final String images) {
        // The sounds argument is a JSON object whose keys name the sounds; only its keys are read
        // here.
        @SuppressWarnings("unchecked")
        Hashtable<String, String> _sounds =
                (Hashtable<String, String>) JsonUtils.parse(sounds);
        // Null or empty input loads nothing and leaves soundsLoaded as it was.
        if (_sounds != null && !_sounds.isEmpty()) {
            String urlExt =
                    String.format(
                            "%s/sounds_%s/",
                            getGameStorageLocation(gameid, buildid),
                            _overrideAudioFormat);

            for (String key : _sounds.keySet()) {
                // With format mp3 and key spin, the file is spin.mp3 inside the game's sounds_mp3
                // folder.
                final String uri = String.format("%s%s.%s", urlExt, key, _overrideAudioFormat);
                Sound sound = createSoundObject();

                loadSound(uri, sound);

                soundsLoaded.put(key, sound);
            }
        }
    }

    @JavascriptInterface
    public void stopGame(final String key, final int resPercent) {
        stop(key, resPercent);
    }

}
