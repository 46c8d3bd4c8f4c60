package unnamed;

import cz.msebera.android.httpclient.util.Args;

import java.security.cert.X509Certificate;
import java.util.Arrays;

/**
 * Holds a key type and a certificate chain. The key type is passed through Args.h when the entry
 * is built, and the chain is stored as given.
 */
public final class PrivateKeyEntry {

    public final String keyType;
    public final X509Certificate[] certificateChain;

    /**
     * Initialize private key entry
     *
     * @param keyType Key type for this entry.
     * @param certificateChain Certificate chain for this entry.
     *
     */
    public PrivateKeyEntry(final String keyType, final X509Certificate[] certificateChain) {
        this.keyType = Args.notNull(keyType, "Private key type");
        this.certificateChain = certificateChain;
    }

    @Override
    public String toString() {
    // Renders as "type:[certs…]". A null chain prints as "null".
    return keyType + ':' + Arrays.toString(certificateChain);
  }
}
