package unnamed;

/**
 * The backend module a request goes to; its name is the module's key in the NRGS config.
 */
public enum Channel {
    nrgs, social, payments, game_sessions
}
