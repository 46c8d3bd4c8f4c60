package unnamed;

/**
 * Where a timed bonus (the video ad bonus) is claimed.
 */
public enum ClaimLocation {
    Lobby
}
