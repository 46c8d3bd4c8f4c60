/*
 * Checks a host against certificate common names and subject alternative names by calling the
 * inherited verifyHost with its final flag false, accepts every host in allowsHost, and names
 * itself BROWSER_COMPATIBLE.
 */
package unnamed;

import javax.net.ssl.SSLException;

public class BrowserCompatHostnameVerifier extends AbstractHostnameVerifier {


    @Override
    public final void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
        verifyHost(host, cns, subjectAlts, false);
    }

    @Override
    public boolean allowsHost(String host) {
        return true;
    }

    @Override
    public final String toString() {
        return "BROWSER_COMPATIBLE";
    }
}
