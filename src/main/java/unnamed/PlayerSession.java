package unnamed;

/**
 * The platform's player session (sign-in) service.
 */
public interface PlayerSession extends TokenStore {}
