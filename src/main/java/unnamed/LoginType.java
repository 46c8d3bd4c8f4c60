package unnamed;

/**
 * How the client logs in: with the stored auto-login token and nickname, or anonymously.
 */
public enum LoginType {
    AUTO_LOGIN, ANONYMOUS_LOGIN
}
