package unnamed;

/**
 * The signal r connection type. !type=SignalRConnectionType
 */

public enum SignalRConnectionType {
    /**
     * AUTO is the only value not limited to a single transport.
     */
    AUTO,
    /**
     * only WEBSOCKET
     */
    WEBSOCKET,
    /**
     * only LONGPOLLING
     */
    LONGPOLLING,
    /**
     * only SERVEREVENTS
     */
    SERVEREVENTS
}
