package unnamed;

/**
 * The nrgs session's tokens, as the last token answer gave them.
 */
public class Credentials {
    public String accessToken;
    public String refreshToken;
    public String autoLoginToken;
}
