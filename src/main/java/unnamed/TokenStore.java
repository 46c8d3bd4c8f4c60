package unnamed;

/**
 * Keeps the token the app signs in with on its own (the auto-login token).
 */
public interface TokenStore {
    void setToken(String token);
}
