package unnamed;

import javax.net.ssl.SSLException;

/**
 * Hostname verifier that checks the host in strict mode.
 */
public class StrictHostnameVerifier extends AbstractHostnameVerifier {

    @Override
    public final void verify(
            final String host,
            final String[] cns,
            final String[] subjectAlts) throws SSLException {
        // Passes true as the strict flag to the base class check.
        verify(host, cns, subjectAlts, true);
    }

    @Override
    public final String toString() {
        // Names the mode when the verifier is printed.
        return "STRICT";
    }

}
