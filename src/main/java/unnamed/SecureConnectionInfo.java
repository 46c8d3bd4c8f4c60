package unnamed;

import javax.net.ssl.SSLSession;

/**
 * Connection specific security related information.
 */
public interface SecureConnectionInfo extends TransportInfo, CertificateInfo {

    /**
     * Returns a {@link SSLSession} to the underlying secure connection.
     */
    public SSLSession getSslSession();
}
