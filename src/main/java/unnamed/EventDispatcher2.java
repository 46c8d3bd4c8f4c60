/*
 * Static player listener callbacks that do nothing: each takes an an.b object first, then the
 * event's values, and returns at once without reading any argument. Routing an event to one of
 * these methods therefore drops it. No method depends on another, and none keeps state, so they
 * can be called in any order and from any thread.
 */
package unnamed;

/**
 * Empty default implementations of the player listener callbacks.
 */
public final class EventDispatcher2 {

    public static void onRepeatModeChanged(com.applovin.exoplayer2.an.b variablesObserver, int i) {
    }

    public static void onMediaItemTransition(com.applovin.exoplayer2.an.b variablesObserver, com.applovin.exoplayer2.ab mediaItemData, int i) {
    }

    public static void onPlayerErrorChanged(com.applovin.exoplayer2.an.b variablesObserver, com.applovin.exoplayer2.ac playbackException) {
    }

    public static void onTimelineChanged(com.applovin.exoplayer2.an.b variablesObserver, com.applovin.exoplayer2.ak timeline) {
    }

    /**
     * Receives both the old and the new position objects plus an int, and discards all three.
     */
    public static void onPositionDiscontinuity(com.applovin.exoplayer2.an.b variablesObserver, com.applovin.exoplayer2.an.e oldPosition,
            com.applovin.exoplayer2.an.e newPosition, int i) {
    }

    public static void onTracksChanged(com.applovin.exoplayer2.an.b variablesObserver, com.applovin.exoplayer2.an tracksInfo,
            com.applovin.exoplayer2.an.c events) {
    }

    public static void onLoadCompleted(com.applovin.exoplayer2.an.b variablesObserver, com.applovin.exoplayer2.h.ad groups,
            com.applovin.exoplayer2.j.h selections) {
    }

    public static void onPlaybackSuppressionReasonChanged(com.applovin.exoplayer2.an.b variablesObserver, int i) {
    }

    public static void onShuffleModeChanged(com.applovin.exoplayer2.an.b variablesObserver, int i) {
    }

    @Deprecated
    public static void onVolumeChanged(com.applovin.exoplayer2.an.b variablesObserver, int i) {
    }

    /**
     * Same parameter list as onTimelineChanged, yet a separate method; a body added to one does
     * not affect the other.
     */
    public static void onTimelineUpdated(com.applovin.exoplayer2.an.b variablesObserver, com.applovin.exoplayer2.ak timeline) {
    }

    public static void onMetadataChanged(com.applovin.exoplayer2.an.b variablesObserver, com.applovin.exoplayer2.am metadata) {
    }

    public static void onVideoSizeChanged(com.applovin.exoplayer2.an.b variablesObserver, com.applovin.exoplayer2.ba videoSize, int i) {
    }

    @Deprecated
    public static void onSeekStarted(com.applovin.exoplayer2.an.b variablesObserver) {
    }

    public static void onAudioAttributesChanged(com.applovin.exoplayer2.an.b variablesObserver, com.applovin.exoplayer2.an.a attributes) {
    }

    /**
     * This deprecated form and onPlayWhenReadyChangedWithReason take the same boolean and int;
     * neither uses them.
     */
    @Deprecated
    public static void onPlayWhenReadyChanged(com.applovin.exoplayer2.an.b variablesObserver, boolean playWhenReady, int i) {
    }

    public static void onPlayWhenReadyChangedWithReason(com.applovin.exoplayer2.an.b variablesObserver, boolean playWhenReady, int i) {
    }

    public static void onIsPlayingChanged(com.applovin.exoplayer2.an.b variablesObserver, boolean isPlaying) {
    }

    /**
     * Deprecated counterpart of onLoadingStateChanged with the same single boolean; both bodies
     * are empty.
     */
    @Deprecated
    public static void onLoadingChanged(com.applovin.exoplayer2.an.b variablesObserver, boolean isLoading) {
    }

    public static void onSkipSilenceChanged(com.applovin.exoplayer2.an.b variablesObserver, boolean enabled) {
    }

    public static void onLoadingStateChanged(com.applovin.exoplayer2.an.b variablesObserver, boolean isLoading) {
    }
}
