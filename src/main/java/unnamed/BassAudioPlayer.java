/*
 * Plays game sounds through the BASS native library. The constructor sets the device buffer
 * length, opens the default output device at 44100 Hz and, only when that succeeds, marks the
 * player initialized and applies the starting volume. Each BassSound passed to load is prepared
 * and kept in sounds, so setVolume can push one 0–100 level to all of them and reset can stop and
 * drop them. The per-sound methods cast the Sound to BassSound and forward to it, converting
 * millisecond positions to seconds for play. Most of them return at once while initialized is
 * false, which is also the case after release.
 */
package unnamed;

import android.content.Context;

import com.un4seen.bass.BASS;

import java.io.IOException;
import java.util.ArrayList;

public class BassAudioPlayer extends AudioPlayer {
    /**
     * Output rate handed to BASS_Init and shown in the startup log line.
     */
    public static final int SAMPLE_RATE = 44100;
    /**
     * Value written to BASS config option 27 before the device is opened.
     */
    private static final int LATENCY = 50;

    /**
     * Every sound that load has prepared, in load order; setVolume walks it and reset stops and
     * clears it.
     */
    public ArrayList<BassSound> sounds;
    /**
     * True once the last volume set was above zero; play turns it into the 100 or 0 passed as the
     * last argument to BassSound.play.
     */
    public boolean audible;
    /**
     * Set only when BASS_Init succeeds and cleared by release; the guard checked by the per-sound
     * methods.
     */
    public boolean initialized = false;
    /**
     * Last factor given to setVolume, normally 0.0 to 1.0; it stays 0.0 if BASS never initialized.
     */
    public double volume;

    public BassAudioPlayer(Context aContext, boolean soundEnabled, AudioPlayerFactory.AudioBackend aCallback) {
        super(aContext, soundEnabled, aCallback);

        Logger.log("AUDIO: using NDK BassPlayer (" + SAMPLE_RATE + "khz, stereo)");

        this.sounds = new ArrayList<>();

        // config option 27: device buffer length
        BASS.BASS_SetConfig(27, LATENCY);

        // init BASS
        if(!BASS.BASS_Init(-1, SAMPLE_RATE, 0)) {
            // On failure initialized stays false, so the guarded methods below do nothing for the
            // life of this player.
            this.audible = false;
            Logger.log("ERROR> cannot init BASS Audio");
        } else {
            this.initialized = true;
            // No sounds are loaded yet, so this only sets volume and audible: true gives 1.0
            // (audible), false gives 0.0 (silent).
            this.setMuted(soundEnabled);
        }
    }

    public static void logBass(String aMessage) {
        Logger.log("BASS - " + aMessage);
    }

    // ---- H E L P E R   M E T H O D S ---------------------------------------------------

    public static void logError(String aInstance, String aSubject) {
        // Reads the error code of the most recent BASS call on this thread, so call it right after
        // the call that failed, before any other BASS call.
        logBass("-----------------------------------");
        logBass("ERROR for " + aInstance);
        logBass("command: " + aSubject);

        // There is no default branch, so a code not listed here logs only the headers and the
        // closing separator.
        switch(BASS.BASS_ErrorGetCode()) {
            case BASS.BASS_ERROR_ALREADY:
                logBass("BASS_ERROR_ALREADY");
                break;
            case BASS.BASS_ERROR_BUFLOST:
                logBass("BASS_ERROR_BUFLOST");
                break;
            case BASS.BASS_ERROR_BUSY:
                logBass("BASS_ERROR_BUSY");
                break;
            case BASS.BASS_ERROR_CODEC:
                logBass("BASS_ERROR_CODEC");
                break;
            case BASS.BASS_ERROR_CREATE:
                logBass("BASS_ERROR_CREATE");
                break;
            case BASS.BASS_ERROR_DECODE:
                logBass("BASS_ERROR_DECODE");
                break;
            case BASS.BASS_ERROR_DEVICE:
                logBass("BASS_ERROR_DEVICE");
                break;
            case BASS.BASS_ERROR_DRIVER:
                logBass("BASS_ERROR_DRIVER");
                break;
            case BASS.BASS_ERROR_DX:
                logBass("BASS_ERROR_DX");
                break;
            case BASS.BASS_ERROR_EMPTY:
                logBass("BASS_ERROR_EMPTY");
                break;
            case BASS.BASS_ERROR_ENDED:
                logBass("BASS_ERROR_ENDED");
                break;
            case BASS.BASS_ERROR_FILEFORM:
                logBass("BASS_ERROR_FILEFORM");
                break;
            case BASS.BASS_ERROR_FILEOPEN:
                logBass("BASS_ERROR_FILEOPEN");
                break;
            case BASS.BASS_ERROR_FORMAT:
                logBass("BASS_ERROR_FORMAT");
                break;
            case BASS.BASS_ERROR_FREQ:
                logBass("BASS_ERROR_FREQ");
                break;
            case BASS.BASS_ERROR_HANDLE:
                logBass("BASS_ERROR_HANDLE");
                break;
            case BASS.BASS_ERROR_ILLPARAM:
                logBass("BASS_ERROR_ILLPARAM");
                break;
            case BASS.BASS_ERROR_ILLTYPE:
                logBass("BASS_ERROR_ILLTYPE");
                break;
            case BASS.BASS_ERROR_INIT:
                logBass("BASS_ERROR_INIT");
                break;
            case BASS.BASS_ERROR_MEM:
                logBass("BASS_ERROR_MEM");
                break;
            case BASS.BASS_ERROR_NO3D:
                logBass("BASS_ERROR_NO3D");
                break;
            case BASS.BASS_ERROR_NOCHAN:
                logBass("BASS_ERROR_NOCHAN");
                break;
            case BASS.BASS_ERROR_NOEAX:
                logBass("BASS_ERROR_NOEAX");
                break;
            case BASS.BASS_ERROR_NOFX:
                logBass("BASS_ERROR_NOFX");
                break;
            case BASS.BASS_ERROR_NOHW:
                logBass("BASS_ERROR_NOHW");
                break;
            case BASS.BASS_ERROR_NONET:
                logBass("BASS_ERROR_NONET");
                break;
            case BASS.BASS_ERROR_NOPLAY:
                logBass("BASS_ERROR_NOPLAY");
                break;
            case BASS.BASS_ERROR_NOTAVAIL:
                logBass("BASS_ERROR_NOTAVAIL");
                break;
            case BASS.BASS_ERROR_NOTFILE:
                logBass("BASS_ERROR_NOTFILE");
                break;
            case BASS.BASS_ERROR_POSITION:
                logBass("BASS_ERROR_POSITION");
                break;
            case BASS.BASS_ERROR_SPEAKER:
                logBass("BASS_ERROR_SPEAKER");
                break;
            case BASS.BASS_ERROR_START:
                logBass("BASS_ERROR_START");
                break;
            case BASS.BASS_ERROR_TIMEOUT:
                logBass("BASS_ERROR_TIMEOUT");
                break;
            case BASS.BASS_ERROR_UNKNOWN:
                logBass("BASS_ERROR_UNKNOWN");
                break;
            case BASS.BASS_ERROR_VERSION:
                logBass("BASS_ERROR_VERSION");
                break;
            case BASS.BASS_OK:
                logBass("BASS_OK");
                break;
        }

        logBass("-----------------------------------");
    }

    /**
     * The flag is mapped straight to a volume: true gives full volume 1.0 and false gives 0.0.
     */
    @Override
    public void setMuted(boolean enabled) {
        this.setVolume(enabled ? 1.0 : 0.0);
    }

    /**
     * Forwards to the sound; a Sound that is not a BassSound throws ClassCastException at the
     * cast, while null passes the cast and is caught by the null check.
     */
    @Override
    public void setLoopCount(Sound aSound, int aLoopCount) {
        if (this.initialized == false) {
            return;
        }

        BassSound sound = (BassSound) aSound;
        if (sound == null) {
            return;
        }

        sound.setLoopCount(aLoopCount);
    }

    /**
     * Starts one sound after the same initialized and null guards, logging its parameters first
     * when AudioPlayer.debug is set.
     */
    @Override
    public void play(Sound aSound, double aStartAt, double aEndAt, double aLoopAt, int aVolume, double aPanning) {
        if (this.initialized == false) {
            return;
        }

        BassSound sound = (BassSound) aSound;
        if (sound == null) {
            return;
        }

        if (AudioPlayer.debug) {
            logBass("playing " + sound.name);
            logBass("  instance: " + this);
            logBass("  start pos: " + aStartAt);
            logBass("  end pos: " + aEndAt);
            logBass("  restart pos: " + aLoopAt);
            logBass("  panning: " + aPanning);
            logBass("  volume: " + aVolume);
        }

        // Positions arrive in milliseconds and BassSound takes seconds, so 1500 becomes 1.5 and a
        // restart position of -1 becomes -0.001.
        sound.play(this.getContext(), (aStartAt / 1000.0), (aEndAt / 1000.0), (aLoopAt / 1000.0), aVolume, aPanning, this.audible ? 100 : 0);
    }

    @Override
    public void setPanning(Sound aSound, int aPanning) {
        if (this.initialized == false) {
            return;
        }

        BassSound sound = (BassSound) aSound;
        if (sound == null) {
            return;
        }

        sound.setPanning(aPanning);
    }

    /**
     * Clearing initialized first makes later calls return early instead of reaching the freed
     * library; the sounds list is left as it is.
     */
    @Override
    public void release() {
        this.initialized = false;
        BASS.BASS_Free();
    }

    @Override
    public void load(Context aContext, String aId, SoundFile aSound, SoundCallback aCallback) throws IOException {
        if (this.initialized == false) {
            return;
        }

        BassSound sound = (BassSound) aSound;
        if (sound == null) {
            return;
        }

        // The sound joins sounds only after prepare returns, so one whose prepare throws
        // IOException is never tracked or re-volumed.
        sound.setPath(aId);
        sound.setCallback(aCallback);
        sound.prepare(aContext);

        this.sounds.add(sound);

        if (AudioPlayer.debug) {
            logBass("loading sound " + sound.name);
        }
    }

    public void setVolume(double aVolume) {
        if (this.initialized == false) {
            return;
        }

        // The factor is scaled to a 0–100 integer and truncated: 0.5 gives 50 and 0.333 gives 33.
        int volume = (int) (100.0 * aVolume);

        for (BassSound sound : this.sounds) {
            sound.setVolume(volume);
        }

        this.volume = aVolume;
        // Zero or negative volumes count as silent for later play calls.
        this.audible = aVolume > 0.0;
    }

    // ---- the game's calls (SoundPlayer), in the terms above -------------------------------

    /** Once from the start to the end: a negative restart position stops instead of looping. */
    @Override
    public void play(Sound sound, Runnable onComplete, double volume, double pitch, int callbackHandle, double fadeInTime) {
        // Start 0, end 0 and restart -1 play the whole sound once; the volume is rounded, so 75.4
        // becomes 75.
        this.play(sound, 0, 0, -1, (int) Math.round(volume), 0);
        // onComplete runs on the main thread once the sound's length, as its channel found it, has passed.
        if (sound != null && ((BassSound) sound).mp != null) {
            // If the sound or its mp is null, onComplete is never scheduled; when one is present,
            // the timer is posted even if the player is not initialized and nothing was played.
            postDelayedOnMain(onComplete::run, (int) ((BassSound) sound).mp.getLengthMillis());
        }
    }

    @Override
    public void stop(Sound aSound, int aFadeTime) {
        // Fade time is handed to BassSound.stop unchanged; 0 is what reset uses.
        if (this.initialized == false || aSound == null) {
            return;
        }
        ((BassSound) aSound).stop(aFadeTime);
    }

    @Override
    public void setSoundVolume(Sound aSound, int aVolume) {
        // Sets the level of this one sound only; the player-wide volume and audible fields are
        // left unchanged.
        if (this.initialized == false || aSound == null) {
            return;
        }
        ((BassSound) aSound).setVolume(aVolume);
    }

    /** Stops every sound and forgets them (a game leaving). */
    @Override
    public void reset() {
        // This runs even when the player is not initialized, and each tracked sound is stopped
        // with no fade.
        for (BassSound sound : this.sounds) {
            sound.stop(0);
        }
        // Cleared sounds no longer follow setVolume, and they must go through load again before
        // the player tracks them.
        this.sounds.clear();
    }
}
