package unnamed;

/**
 * The nrgs backend's modules; each has its own host (apiconfig nrgs.<env>.<module>).
 */
public enum Channel {
    nrgs,
    social,
    payments,
    game_sessions
}
