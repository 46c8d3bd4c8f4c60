/*
 * Builds the v1 register/mobile request: a Builder collects the credentials and the registration
 * details, then build() passes the builder to the constructor, which sends every field as a POST
 * JSON body under the server's key names. If details() was not called before build(), the
 * question, answer, URL and country are still null and every consent is false when the body is
 * made.
 */
package unnamed;

public class RegisterMobileRequest extends ApiRequest {
    public RegisterMobileRequest(Builder builder) {
        super("register/mobile", "v1");
        // Keys and values alternate in the argument list; the username field is sent under the key
        // loginName.
        setJsonBody("POST", "loginName", builder.username, "password", builder.password, "email", builder.email,
                "securityQuestion", builder.securityQuestion, "securityAnswer", builder.securityAnswer, "termsAccepted", builder.termsAccepted,
                "gdprAccepted", builder.gdprAccepted, "ageConfirmed", builder.ageConfirmed, "marketingConsent", builder.marketingConsent,
                "confirmUrl", builder.confirmUrl, "countryCode", builder.countryCode);
    }

    public static class Builder {
        /**
         * Only these three are fixed at construction; the other fields stay mutable and are set
         * through details().
         */
        public final String username;
        public final String password;
        public final String email;
        public String securityQuestion, securityAnswer, confirmUrl, countryCode;
        public boolean termsAccepted, gdprAccepted, ageConfirmed, marketingConsent;

        public Builder(String username, String password, String email) {
            this.username = username;
            this.password = password;
            this.email = email;
        }

        /** The security question (its key) and answer, the consents and confirmations, the confirmation page and the country. */
        public Builder details(String securityQuestion, String securityAnswer, boolean termsAccepted, boolean gdprAccepted, boolean ageConfirmed,
                               boolean marketingConsent, String confirmUrl, String countryCode) {
            this.securityQuestion = securityQuestion;
            this.securityAnswer = securityAnswer;
            this.termsAccepted = termsAccepted;
            this.gdprAccepted = gdprAccepted;
            this.ageConfirmed = ageConfirmed;
            this.marketingConsent = marketingConsent;
            this.confirmUrl = confirmUrl;
            this.countryCode = countryCode;
            // Returns the same builder so that build() can be chained onto the call.
            return this;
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

        public RegisterMobileRequest build() {
            return new RegisterMobileRequest(this);
        }
    }
}
