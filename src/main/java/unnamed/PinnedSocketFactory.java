/*
 * Builds a TLS SSLContext whose only trust manager first runs the platform's default certificate
 * validation and then checks the server's leaf public key against a caller-supplied set of hex
 * strings. Both createSocket overloads take their sockets from this context, so every connection
 * made through them goes through that check. The key store is only passed to the base class; trust
 * decisions here use the system default store.
 */
package unnamed;

import android.net.http.X509TrustManagerExtensions;
import android.os.Build;

import java.io.IOException;
import java.math.BigInteger;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Customize TLS. I.e. certificate pinning.
 */

public class PinnedSocketFactory extends BaseSslSocketFactory
{
    public SSLContext sslContext = SSLContext.getInstance("TLS");

    public PinnedSocketFactory(KeyStore keyStore, Set<String> pinnedKeys) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(keyStore);

        X509TrustManager tm = new X509TrustManager()
        {
            public Set<String> keys = pinnedKeys;

            public void checkClientTrusted(X509Certificate[] xcs, String string) throws CertificateException {

            }

            // Rejects the chain unless it is non-empty, the auth type is RSA or ECDHE_RSA, every
            // default trust manager accepts it, and, when a pinned set was given, the leaf key's
            // hex form is in that set.
            public void checkServerTrusted(X509Certificate[] xcs, String string) throws CertificateException {
                if (xcs == null)
                    throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");

                if (xcs.length <= 0)
                    throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");

                // Matching ignores case, and a null auth type is rejected too; other types such as
                // ECDHE_ECDSA fail here before the RSAPublicKey cast below.
                if (!(null != string && (string.equalsIgnoreCase("RSA") || string.equalsIgnoreCase("ECDHE_RSA"))))
                    throw new CertificateException("checkServerTrusted: AuthType is not RSA");

                // Perform customary SSL/TLS checks
                try
                {
                    TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
                    // Passing null makes the factory use the platform's default trust store.
                    tmf.init((KeyStore) null);

                    for (TrustManager trustManager : tmf.getTrustManagers())
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        {
                            // On API 24 and later the chain is checked through the extensions
                            // wrapper, with an empty host string.
                            new X509TrustManagerExtensions((X509TrustManager) trustManager)
                                    .checkServerTrusted(xcs, string, "");
                        }
                        else
                            ((X509TrustManager) trustManager).checkServerTrusted(xcs, string);

                }
                catch (Exception e)
                {
                    // Wrapping every exception, including a ClassCastException from a non-X509
                    // manager, means any validation failure reaches the handshake as a
                    // CertificateException.
                    throw new CertificateException(e);
                }

                // Hex string of the leaf certificate's DER-encoded public key, compared upper-cased against the pinned set.
                RSAPublicKey pubKey = (RSAPublicKey) xcs[0].getPublicKey();
                // Signum 1 keeps the number non-negative, and toString(16) drops leading zeros, so
                // pinned entries must be uppercase with no leading zeros. Example: encoded bytes
                // 0x0A 0xFF give "aff", which is looked up as "AFF".
                String encoded = new BigInteger(1 /*positive*/, pubKey.getEncoded()).toString(16);

                // Pin it!
                final boolean expected = keys != null && keys.contains(encoded.toUpperCase());

                if (!expected)
                {
                    // With a null pin set, a key mismatch is only logged and the handshake goes
                    // ahead after the default checks.
                    if (keys != null)
                        throw new CertificateException("checkServerTrusted: Expected public key: " + keys + ", got public key:" + encoded);
                    else
                        Logger10.c(PinnedSocketFactory.class.getSimpleName(), "Public key set as null, so public key checking is disabled!");
                }
            }

            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }
        };

        // Null key managers and a null SecureRandom make init use the provider defaults.
        sslContext.init(null, new TrustManager[] { tm }, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS from the pinned context over an existing connected socket.
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
