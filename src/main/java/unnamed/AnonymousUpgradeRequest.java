/*
 * Builds the POST that turns an anonymous player into an account with a login name, password and
 * email. The Builder gathers these, and the anonymous player's token is sent in the X-nrgs-token
 * header.
 */
package unnamed;

public class AnonymousUpgradeRequest extends ApiRequest {
    public AnonymousUpgradeRequest(Builder builder) {
        super("anonymous/upgrade", "v1");
        // The builder's username is sent under the key "loginName".
        setJsonBody("POST", "loginName", builder.username, "password", builder.password, "email", builder.email);
        // The token is read only here, so withAccessToken must be called before build() for the
        // header to carry it.
        addHeader("X-nrgs-token", builder.accessToken);
    }

    public static class Builder {
        public final String username;
        public final String password;
        public final String email;

        public String accessToken;

        /** The anonymous player's token, which the upgrade needs. */
        public Builder withAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder(String username, String password, String email) {
            this.username = username;
            this.password = password;
            this.email = email;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public String getEmail() {
            return email;
        }

        public AnonymousUpgradeRequest build() {
            return new AnonymousUpgradeRequest(this);
        }
    }
}
