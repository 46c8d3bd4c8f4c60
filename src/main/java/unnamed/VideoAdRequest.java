package unnamed;

/**
 * Where in the app a video ad is asked for; each has its own placement at the ad network.
 */
public enum VideoAdRequest {
    Lobby,
    LevelUp
}
