/*
 * Declares one check that decides whether an X.509 certificate chain is trusted for a given
 * authentication type.
 */
package unnamed;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

public interface CertificateTrustChecker {
    boolean isTrusted(X509Certificate[] chain, String authType) throws CertificateException;
}
