/*
 * Gives each player event a static callback whose first parameter is the listener and whose second
 * is the event time, except onEvents, which takes the player and an event set instead. Every body
 * is empty, so a call returns at once without reading its arguments, changing state or throwing,
 * and null arguments make no difference. The class has no fields, so calls share nothing and may
 * come in any order or number. Several methods repeat one parameter list under different names,
 * and deprecated variants are kept alongside the current ones.
 */
package unnamed;

import com.applovin.exoplayer2.g.a_2;
import com.applovin.exoplayer2.m.o;
import com.applovin.exoplayer2.v;

import java.io.IOException;

// No-op default callbacks for the player analytics listener.
public final class AnalyticsEvents {
  /**
   * Takes the new format together with the decoder reuse evaluation; onFormatChangedWithEvaluation
   * has the same parameter list, and since both are empty, neither argument is read and a null
   * evaluation changes nothing.
   */
  public static void onFormatEvaluated(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      v format, com.applovin.exoplayer2.c.h decoderReuseEvaluation) {
  }

  /**
   * onError, onFailure, onException and onFault all take the same Exception and are all empty, so
   * the error is neither logged nor rethrown here, whichever of the four is called.
   */
  public static void onError(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      Exception error) {
  }

  /**
   * The output object and its render time are ignored, so a zero or negative time gives the same
   * result as any other.
   */
  public static void onOutputRendered(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      Object output, long renderTimeMs) {
  }

  /**
   * Same parameter list as onCodecReleased; the decoder name may be null or empty without effect,
   * since it is never read.
   */
  public static void onDecoderReleased(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      String decoderName) {
  }

  /**
   * Deprecated form of onDecoderInitializedAt without the initialization timestamp; both bodies
   * are empty, so moving callers to the newer one only removes the deprecation warning.
   */
  @Deprecated
  public static void onDecoderInitialized(com.applovin.exoplayer2.a.b listener,
      com.applovin.exoplayer2.a.b.a eventTime, String decoderName, long initializationDurationMs) {
  }

  public static void onDecoderInitializedAt(com.applovin.exoplayer2.a.b listener,
      com.applovin.exoplayer2.a.b.a eventTime, String decoderName, long initializedTimestampMs,
      long initializationDurationMs) {
  }

  /**
   * onFlagChanged, onToggled, onSwitchChanged and onEnabledChanged each take one boolean and do
   * nothing with it; onFlagChangedWithReason adds an int reason, and onLegacyFlagChanged is a
   * deprecated single-boolean form.
   */
  public static void onFlagChanged(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      boolean value) {
  }

  /**
   * Deprecated; both the play-when-ready flag and the playback state are discarded, so no value of
   * playbackState is checked against a range.
   */
  @Deprecated
  public static void onPlayStateChanged(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      boolean playWhenReady, int playbackState) {
  }

  /**
   * The only callback without an event time: it receives the player and the event set, and since
   * the body is empty the player is never queried.
   */
  public static void onEvents(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.an player,
      com.applovin.exoplayer2.a.b.b_2 events) {
  }

  @Deprecated
  public static void onLegacyEvent(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime) {
  }

  /**
   * onStateChanged, onModeChanged, onReasonChanged, onTypeChanged and onIndexChanged share this
   * single-int shape; none validates the int, so negative or unknown codes pass without error.
   */
  public static void onStateChanged(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      int state) {
  }

  /**
   * Same parameters as onRateReported: an int amount and two long durations, none of them read, so
   * zero or extreme values have no effect.
   */
  public static void onAmountReported(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      int amount, long durationMs, long elapsedMs) {
  }

  /**
   * Deprecated per-track form of onCountersEnabled; the extra trackType is the only difference,
   * and both ignore the counters object.
   */
  @Deprecated
  public static void onTrackCountersEnabled(com.applovin.exoplayer2.a.b listener,
      com.applovin.exoplayer2.a.b.a eventTime, int trackType, com.applovin.exoplayer2.c.e decoderCounters) {
  }

  public static void onCountersEnabled(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      com.applovin.exoplayer2.c.e decoderCounters) {
  }

  /**
   * onLoadStarted, onLoadCompleted and onLoadCanceled share this parameter list of load info and
   * media load data; onLoadError adds an IOException and a canceled flag.
   */
  public static void onLoadStarted(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      com.applovin.exoplayer2.h.j loadEventInfo, com.applovin.exoplayer2.h.m mediaLoadData) {
  }

  @Deprecated
  public static void onFormatChanged(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      v format) {
  }

  public static void onFormatChangedWithEvaluation(com.applovin.exoplayer2.a.b listener,
      com.applovin.exoplayer2.a.b.a eventTime, v format, com.applovin.exoplayer2.c.h decoderReuseEvaluation) {
  }

  public static void onFailure(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      Exception error) {
  }

  public static void onCodecReleased(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      String decoderName) {
  }

  @Deprecated
  public static void onCodecInitialized(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      String decoderName, long initializationDurationMs) {
  }

  public static void onCodecInitializedAt(com.applovin.exoplayer2.a.b listener,
      com.applovin.exoplayer2.a.b.a eventTime, String decoderName, long initializedTimestampMs,
      long initializationDurationMs) {
  }

  public static void onToggled(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      boolean value) {
  }

  public static void onFlagChangedWithReason(com.applovin.exoplayer2.a.b listener,
      com.applovin.exoplayer2.a.b.a eventTime, boolean value, int reason) {
  }

  @Deprecated
  public static void onLegacyStarted(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime) {
  }

  public static void onModeChanged(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      int mode) {
  }

  /**
   * onCountersDisabled, onCountersStarted and onCountersStopped take the same counters argument as
   * onCountersEnabled and are equally empty.
   */
  public static void onCountersDisabled(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      com.applovin.exoplayer2.c.e decoderCounters) {
  }

  @Deprecated
  public static void onLegacyFinished(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime) {
  }

  public static void onLoadCompleted(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      com.applovin.exoplayer2.h.j loadEventInfo, com.applovin.exoplayer2.h.m mediaLoadData) {
  }

  public static void onVolumeChanged(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      float volume) {
  }

  public static void onException(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      Exception error) {
  }

  public static void onReasonChanged(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      int reason) {
  }

  public static void onEnabledChanged(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      boolean enabled) {
  }

  /**
   * Width and height are not checked, so zero or negative sizes reach an empty body;
   * onLegacyDimensionsChanged is the deprecated form that also carries rotation and pixel ratio.
   */
  public static void onDimensionsChanged(com.applovin.exoplayer2.a.b listener,
      com.applovin.exoplayer2.a.b.a eventTime, int width, int height) {
  }

  public static void onLoaded(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime) {
  }

  @Deprecated
  public static void onLegacyDimensionsChanged(com.applovin.exoplayer2.a.b listener,
      com.applovin.exoplayer2.a.b.a eventTime, int width, int height, int unappliedRotationDegrees,
      float pixelWidthHeightRatio) {
  }

  @Deprecated
  public static void onLegacyReasonChanged(com.applovin.exoplayer2.a.b listener,
      com.applovin.exoplayer2.a.b.a eventTime, int reason) {
  }

  /**
   * Unlike onAmountReported, takes a count and one elapsed time but no duration; neither is read.
   */
  public static void onCountReported(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      int count, long elapsedMs) {
  }

  public static void onCountersStarted(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      com.applovin.exoplayer2.c.e decoderCounters) {
  }

  public static void onRateReported(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      int amount, long durationMs, long elapsedMs) {
  }

  public static void onFault(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      Exception error) {
  }

  @Deprecated
  public static void onTrackCountersDisabled(com.applovin.exoplayer2.a.b listener,
      com.applovin.exoplayer2.a.b.a eventTime, int trackType, com.applovin.exoplayer2.c.e decoderCounters) {
  }

  @Deprecated
  public static void onLegacyFlagChanged(com.applovin.exoplayer2.a.b listener,
      com.applovin.exoplayer2.a.b.a eventTime, boolean value) {
  }

  @Deprecated
  public static void onTrackFormatChanged(com.applovin.exoplayer2.a.b listener,
      com.applovin.exoplayer2.a.b.a eventTime, int trackType, v format) {
  }

  public static void onRemoved(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime) {
  }

  @Deprecated
  public static void onTrackDecoderInitialized(com.applovin.exoplayer2.a.b listener,
      com.applovin.exoplayer2.a.b.a eventTime, int trackType, String decoderName, long initializationDurationMs) {
  }

  public static void onTypeChanged(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      int type) {
  }

  /**
   * positionMs is ignored, so a jump backwards and a forward step look the same here.
   */
  public static void onPositionAdvanced(com.applovin.exoplayer2.a.b listener,
      com.applovin.exoplayer2.a.b.a eventTime, long positionMs) {
  }

  public static void onSwitchChanged(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      boolean value) {
  }

  public static void onOffsetReported(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      long offset, int count) {
  }

  public static void onRestored(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime) {
  }

  public static void onMediaItemChanged(com.applovin.exoplayer2.a.b listener,
      com.applovin.exoplayer2.a.b.a eventTime, com.applovin.exoplayer2.ab mediaItem, int reason) {
  }

  public static void onIndexChanged(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      int index) {
  }

  public static void onPlaybackParametersChanged(com.applovin.exoplayer2.a.b listener,
      com.applovin.exoplayer2.a.b.a eventTime, com.applovin.exoplayer2.ac playbackParameters) {
  }

  public static void onReleased(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime) {
  }

  public static void onTrackSelectionsChanged(com.applovin.exoplayer2.a.b listener,
      com.applovin.exoplayer2.a.b.a eventTime, com.applovin.exoplayer2.ak trackSelections) {
  }

  public static void onCleared(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime) {
  }

  public static void onDeviceInfoChanged(com.applovin.exoplayer2.a.b listener,
      com.applovin.exoplayer2.a.b.a eventTime, com.applovin.exoplayer2.am deviceInfo) {
  }

  public static void onAvailableCommandsChanged(com.applovin.exoplayer2.a.b listener,
      com.applovin.exoplayer2.a.b.a eventTime, com.applovin.exoplayer2.an.a availableCommands) {
  }

  /**
   * Both the old and the new position objects are received but never compared, so equal positions
   * get no special handling whatever the reason code.
   */
  public static void onPositionChanged(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      com.applovin.exoplayer2.an.e oldPosition, com.applovin.exoplayer2.an.e newPosition, int reason) {
  }

  public static void onCountersStopped(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      com.applovin.exoplayer2.c.e decoderCounters) {
  }

  public static void onMetadata(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      a_2 metadata) {
  }

  /**
   * Receives the track groups and the selection for them as separate objects;
   * onTrackSelectionsChanged takes a different selection type on its own.
   */
  public static void onTracksChanged(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      com.applovin.exoplayer2.h.ad trackGroups, com.applovin.exoplayer2.j.h trackSelections) {
  }

  public static void onLoadCanceled(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      com.applovin.exoplayer2.h.j loadEventInfo, com.applovin.exoplayer2.h.m mediaLoadData) {
  }

  /**
   * The only callback receiving an IOException; wasCanceled is ignored like the rest, so a
   * canceled load and a failed one reach the same empty body.
   */
  public static void onLoadError(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      com.applovin.exoplayer2.h.j loadEventInfo, com.applovin.exoplayer2.h.m mediaLoadData, IOException error,
      boolean wasCanceled) {
  }

  public static void onMediaLoadDataReported(com.applovin.exoplayer2.a.b listener,
      com.applovin.exoplayer2.a.b.a eventTime, com.applovin.exoplayer2.h.m mediaLoadData) {
  }

  public static void onSizeChanged(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      o size) {
  }

  /**
   * Deprecated, like onFormatChanged, which takes the same arguments; neither reads the format.
   */
  @Deprecated
  public static void onFormatReceived(com.applovin.exoplayer2.a.b listener, com.applovin.exoplayer2.a.b.a eventTime,
      v format) {
  }
}
