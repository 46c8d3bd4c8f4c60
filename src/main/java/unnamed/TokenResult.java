/*
 * Immutable result holding a token, its expiration timestamp and a status, exposed through
 * ConfigResult's accessors. getMessage returns the token, getRetryDelay the expiration timestamp
 * and getStatus the status. Equality and hashing use these three fields. equals accepts any
 * ConfigResult and compares it through those accessors, not only another TokenResult. The nested
 * Builder collects the fields and requires only the timestamp.
 */
package unnamed;

public final class TokenResult extends ConfigResult {
    public final String token;
    public final long tokenExpirationTimestamp;
    public final Status responseCode;

    @Override
    public Status getStatus() {
        return responseCode;
    }

    @Override
    public String getMessage() {
        return token;
    }

    @Override
    public long getRetryDelay() {
        return tokenExpirationTimestamp;
    }

    public boolean equals(Object objectToTest) {
        if (objectToTest == this) {
            return true;
        }
        if (objectToTest instanceof ConfigResult) {
            ConfigResult configResult = (ConfigResult) objectToTest;
            // A null token matches only a null message and a null status only a null status; the
            // timestamp must be exactly equal.
            return (token == null ? configResult.getMessage() == null : token.equals(configResult.getMessage()))
                    && tokenExpirationTimestamp == configResult.getRetryDelay()
                    && (responseCode == null ? configResult.getStatus() == null : responseCode.equals(configResult.getStatus()));
        } else {
            return false;
        }
    }

    public int hashCode() {
        int result = token == null ? 0 : token.hashCode();
        long expirationTimestamp = tokenExpirationTimestamp;

        // The token hash is XORed with 1000003 and multiplied by it, then the same is done with
        // the folded timestamp, and the status hash is XORed in last, with int overflow wrapping.
        // Folding XORs the timestamp's two 32-bit halves: 2^32+1 becomes (2^32+1)^1 = 2^32, which
        // casts to int 0.
        result = ((((result ^ 1000003) * 1000003)
                ^ (int) (expirationTimestamp ^ (expirationTimestamp >>> 32))) * 1000003)
                ^ (responseCode == null ? 0 : responseCode.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "TokenResult{token=" + token + ", tokenExpirationTimestamp=" + tokenExpirationTimestamp + ", responseCode=" + responseCode + "}";
    }

    public TokenResult(String token, long tokenExpirationTimestamp, Status responseCode) {
        this.token = token;
        this.tokenExpirationTimestamp = tokenExpirationTimestamp;
        this.responseCode = responseCode;
    }

    public static final class Builder extends ConfigResult.Builder {
        public String token;
        /**
         * Boxed so that null means never set, as opposed to a timestamp of 0.
         */
        public Long tokenExpirationTimestamp;
        public Status responseCode;

        /**
         * Each setter returns the builder so calls can be chained.
         */
        @Override
        public ConfigResult.Builder setMessage(String token) {
            this.token = token;
            return this;
        }

        @Override
        public ConfigResult.Builder setRetryDelay(long tokenExpirationTimestamp) {
            this.tokenExpirationTimestamp = tokenExpirationTimestamp;
            return this;
        }

        @Override
        public ConfigResult.Builder setStatus(ConfigResult.Status responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        @Override
        public ConfigResult build() {
            // Only the timestamp is checked; token and status may stay null. A missing timestamp
            // throws IllegalStateException with "Missing required properties:
            // tokenExpirationTimestamp".
            String missingFields = "";
            if (this.tokenExpirationTimestamp == null) {
                missingFields = missingFields + " tokenExpirationTimestamp";
            }
            if (missingFields.isEmpty()) {
                return new TokenResult(this.token, this.tokenExpirationTimestamp, this.responseCode);
            }
            throw new IllegalStateException("Missing required properties:" + missingFields);
        }
    }
}
