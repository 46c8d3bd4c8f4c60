package unnamed;

import java.util.Collection;

/**
 * Reads the values of the {@code Proxy-Authenticate} header for status 407.
 */
public class ProxyAuthenticateHeader extends ChallengeHeaderReader {

    /**
     * Shared instance.
     */
    public static final ProxyAuthenticateHeader INSTANCE = new ProxyAuthenticateHeader();

    public ProxyAuthenticateHeader() {
        super(407, "Proxy-Authenticate");
    }

    @Override
    public Collection<String> getHeaderValues(AuthChallengeSource source) {
        // Reads the proxy challenges from the source, not the server ones.
        return source.getProxyChallenges();
    }

}
