package unnamed;

/**
<<<<<<< HEAD
 * The nrgs backend's modules; each has its own host (apiconfig nrgs.<env>.<module>).
 */
public enum Channel {
    nrgs,
    social,
    payments,
    game_sessions
=======
 * The backend module a request goes to; its name is the module's key in the NRGS config.
 */
public enum Channel {
    nrgs, social, payments, game_sessions
>>>>>>> main
}
