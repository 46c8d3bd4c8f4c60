/*
 * Immutable pair of an auth scheme and user credentials; both are passed to ArgChecks.notNull
 * before being stored and are exposed through public final fields and getters.
 */
package unnamed;

public final class AuthCredentials {

    public final AuthScheme authScheme;
    public final UserCredentials credentials;

    public AuthCredentials(AuthScheme authScheme, UserCredentials credentials) {
        ArgChecks.notNull(authScheme, "Auth scheme");
        ArgChecks.notNull(credentials, "User credentials");
        this.authScheme = authScheme;
        this.credentials = credentials;
    }

    public AuthScheme getAuthScheme() {
        return this.authScheme;
    }

    public UserCredentials getCredentials() {
        return this.credentials;
    }

    @Override
    public String toString() {
        // Only the scheme is printed, so the credentials never appear in the string form.
        return this.authScheme.toString();
    }

}
