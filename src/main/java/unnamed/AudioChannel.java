package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import static com.un4seen.bass.BASS.*;

/**
 * A channel value of 0 means no BASS channel; every BASS call here is skipped in that case.
 */
public abstract class AudioChannel {
  public SoundSource source;
  public double endPos;
  public int channel;
  public long lengthBytes;
  public double lengthSeconds;
  public float volume;
  public float channelGain;
  public boolean playing;
  public double startPos;
  public double restartPos;
  public static int restartLeadMs = 50; // ms by which a looping restart is scheduled early
  public Handler handler;
  public RestartTask restartTask;
  public StopTask stopTask;
  public Object tag;
  public static boolean debugLogging;
  public static HandlerThread audioThread;


  public AudioChannel(Context context, Object tag) {
    reset();

    // One HandlerThread is shared by every instance and started on first construction; all restart
    // and stop tasks run on its looper.
    if( audioThread == null ) {
      audioThread = new HandlerThread("audio", Process.THREAD_PRIORITY_URGENT_AUDIO);
      audioThread.start();
    }
    this.handler = new Handler(audioThread.getLooper());
    this.restartTask = new RestartTask(this);
    this.stopTask = new StopTask(this);
    this.tag = tag;
  }

  /**
   * Returns 0 without a channel, and asks BASS each time instead of reading the stored
   * lengthSeconds.
   */
  public double getLengthSeconds() {
    if(channel == 0)
      return 0;
    long lengthBytes = BASS_ChannelGetLength(channel, 0);
    return BASS_ChannelBytes2Seconds(channel, lengthBytes);
  }

  public boolean isPlaying() {
    return playing;
  }

  public boolean hasRestartPos() {
    // A negative restartPos means stop at the end instead of looping; reset() sets it to 0, which
    // loops from the start.
    return this.restartPos >= 0;
  }

  /**
   * loads and prepares the provided source for playing
   *
   * @param context Android context
   * @param src the source to load
   */
  public void setSource(Context context, SoundSource src) {
    source = src;
    load(context,src);
  }

  public abstract void load(Context context, SoundSource src);

  /**
   * Plays the specified source from the given positions using given volume settings
   *
   * @param context
   * @param src             the source to play
   * @param startPos        Start position in the file: the position (in seconds) from which the sound should be played
   * @param endPos          End position in the file, the position (in seconds) before which the sound should be played; 0 means the end of the file
   * @param restartPos      Restart position, the position (in seconds) from which playback loops; if negative the sound stops instead of looping
   * @param volume          Volume (0..100)
   * @param pan             Panning
   * @param channelGain     Overall channel gain (0..100)
   */
  public void play(Context context, SoundSource src, double startPos, double endPos, double restartPos, int volume, double pan, int channelGain) {
    // Marked playing before loading; cleared below if no channel was obtained.
    setPlaying(true);
    this.startPos = startPos;
    this.endPos = endPos;
    this.restartPos = restartPos;
    setSource(context,src);
    if(channel != 0) {
      this.lengthBytes = BASS_ChannelGetLength(channel, 0);
      this.lengthSeconds = BASS_ChannelBytes2Seconds(channel, lengthBytes);

      //        skip to the start pos
      if(this.startPos > 0)
        seekTo(this.startPos);

      setVolume(volume);
      setChannelGain(channelGain);
      setPan(pan);

      if(debugLogging) {
        BassAudioPlayer.logBass("playing "+src.path + " on channel "+channel);
        BassAudioPlayer.logBass("  instance: "+this);
        BassAudioPlayer.logBass("  start pos: "+this.startPos);
        BassAudioPlayer.logBass("  end pos: "+this.endPos);
        BassAudioPlayer.logBass("  restart pos: "+this.restartPos);
        BassAudioPlayer.logBass("  panning: "+pan);
        BassAudioPlayer.logBass("  volume: "+volume);
      }

      double end = this.endPos == 0 ? this.lengthSeconds : this.endPos;
      // With lengthSeconds 10, endPos 0, startPos 2 and a restart position, the delay is 8000 - 50
      // = 7950 ms; without one it is 8000 ms and the task stops the channel.
      long restartDelay = (long) (((end - this.startPos) * 1000) - (hasRestartPos() ? restartLeadMs : 0));

      if(debugLogging) {
        BassAudioPlayer.logBass("restart scheduled in "+restartDelay);
      }
      // Drops any pending restart so that repeated play calls do not queue two loops.
      handler.removeCallbacks(restartTask);
      handler.removeCallbacks(stopTask);
      restartTask.setPlayer(this);
      handler.postDelayed(restartTask, restartDelay);
      if(!BASS_ChannelPlay(channel,false))
        BassAudioPlayer.logError(source.path,"BASS_ChannelPlay");
    } else {
      if(debugLogging) {
        BassAudioPlayer.logBass("WARNING> no free channel found for "+src.path);
      }
      setPlaying(false);
    }
  }

  public void clearChannel() {
    this.channel = 0;
  }


  public void reset() {
    volume = 100;
    startPos = 0;
    restartPos = 0;
    endPos = 0;
    channelGain = 1;
    playing = false;
  }

  public void restart2() {
    if(debugLogging) {
      BassAudioPlayer.logBass(String.format("restart(): path%s; channel %d; instance: %s", source.path, channel, this));
    }

    if(channel != 0) {
      // Reached from the restart task when the end position comes due: either loop again or stop
      // at once.
      if(hasRestartPos()) {
        resume();
      } else {
        stop(0);
      }
    }

  }


  public void resume() {
    if(channel != 0) {
      double end = this.endPos == 0 ? this.lengthSeconds : this.endPos;
      handler.removeCallbacks(restartTask);
      // Schedules the next loop before seeking; e.g. end 10 and restartPos 4 give 6000 - 50 = 5950
      // ms.
      handler.postDelayed(restartTask, (long) ((end - this.restartPos) * 1000) - restartLeadMs);
      seekTo(restartPos);

      if(!BASS_ChannelPlay(channel,false))
        BassAudioPlayer.logError(source.path,"BASS_ChannelPlay");

      // Sets the stored volume on the channel again for each loop.
      applyVolume();
    }
  }

  public void seekTo(double pos) {
    if(channel != 0) {
      long lengthBytes = BASS_ChannelSeconds2Bytes(channel,pos);
      if(debugLogging) {
        BassAudioPlayer.logBass("Settings channel offset for "+ source.path +" to "+lengthBytes+"("+pos+" seconds)");
      }
      if(!BASS_ChannelSetPosition(channel,lengthBytes,0))
        BassAudioPlayer.logError(source.path,"BASS_ChannelSetPosition");
    }
  }





  public void setPlaying(boolean playing) {
    this.playing = playing;
  }


  /**
   * Sets channel gain to support overall channel-based volume tuning.
   *
   * @param gain channel gain [0..100]
   */
  public void setChannelGain(float gain) {
    // Scales 0..100 to a factor; 80 becomes 0.8.
    this.channelGain = gain / 100.0f;
    applyVolume();
  }

  /**
   * Sets channel pan (balance).
   *
   * @param panValue  [-1..1]
   */
  public void setPan(double panValue) {
    if(channel != 0) {
      if(!BASS_ChannelSetAttribute(channel, BASS_ATTRIB_PAN, (float)panValue))
        BassAudioPlayer.logError(source.path,"BASS_ChannelSetAttribute");
    }
  }


  public void setVolume(int gain) {
    // 50 becomes 0.5; applyVolume then multiplies, so gain 0.8 gives 0.4.
    this.volume = (float)gain / 100;
    applyVolume();
  }

  public void stop(int fadeOutTime) {
    if(debugLogging) {
      BassAudioPlayer.logBass(String.format(" stop internal: fadeout: %d", fadeOutTime));
    }

    // On a fade, the channel stays assigned and playing stays true until the stop task calls
    // stop(0) after fadeOutTime ms.
    if(fadeOutTime > 0) {
      if(channel != 0) {
//        fade the channel and schedule a stop after the fadeout duration
        if(!BASS_ChannelSlideAttribute(channel, BASS_ATTRIB_VOL, 0, fadeOutTime))
          BassAudioPlayer.logError(source.path,"BASS_ChannelSlideAttribute");

        handler.removeCallbacks(restartTask);
        handler.postDelayed(stopTask, fadeOutTime);
      }
    } else {
//      cancel restart task and the stop task (just in case)
      handler.removeCallbacks(restartTask);
      handler.removeCallbacks(stopTask);

      if(channel != 0) {
        int state = BASS_ChannelIsActive(channel);
        if(debugLogging) {
          switch(state) {
            case BASS_ACTIVE_STOPPED:
              BassAudioPlayer.logBass("  channel is stopped");
              break;
            case BASS_ACTIVE_STALLED:
              BassAudioPlayer.logBass("  channel is stalled");
              break;
            case BASS_ACTIVE_PAUSED:
              BassAudioPlayer.logBass("  channel is paused");
              break;
          }
        }
        if(!BASS_ChannelStop(channel))
           BassAudioPlayer.logError(source.path,"BASS_ChannelStop");

      }
      // Cleared even when there was no channel, so later calls on this instance do nothing until a
      // new load.
      clearChannel();
      setPlaying(false);
    }
  }

  public void applyVolume() {
    if(channel != 0) {
      float v = (channelGain * volume);
      if(debugLogging) {
        BassAudioPlayer.logBass("setting sound volume to "+v);
      }
      if(!BASS_ChannelSetAttribute(channel, BASS_ATTRIB_VOL, v))
        BassAudioPlayer.logError(source.path,"BASS_ChannelSetAttribute");
    }
  }

  /**
   * An inner class; setPlayer can point it at a different channel than the one that created it.
   */
  public class RestartTask implements Runnable {
    public AudioChannel player;

    public RestartTask(AudioChannel player) {
      this.setPlayer(player);
    }

    public void setPlayer(AudioChannel player) {
      this.player = player;
    }

    @Override
    public void run() {
      if(debugLogging) {
        BassAudioPlayer.logBass("restartRunnable.run(): " + player.toString());
      }
      player.restart2();
    }
  }

  public class StopTask implements Runnable {
    public AudioChannel player;

    public StopTask(AudioChannel player) {
      this.player = player;
    }

    @Override
    public void run() {
      if(debugLogging) {
        BassAudioPlayer.logBass("StopRunnable.run()");
      }
      player.stop(0);
    }
  }
}
