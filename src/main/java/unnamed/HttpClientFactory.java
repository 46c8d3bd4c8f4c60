/*
 * An SSLSocketFactory wraps the default TLS context's factory and passes every socket it creates
 * through enableTlsProtocols. That method removes SSLv3 from the socket's enabled protocols and
 * adds TLS 1.2 and 1.3 when the socket supports them. applyDefaultTrustManager installs this
 * factory on an OkHttp builder together with the platform's default X509 trust manager. If the
 * factory cannot be built, it logs the error and returns the builder without a custom factory.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

/**
 * SSLSocketFactory that additionally enables the supported TLS 1.2 and 1.3
 * protocol versions on every socket it creates.
 */
public class HttpClientFactory extends SSLSocketFactory {

    /**
     * All socket creation and cipher-suite queries go to this factory; this class only adjusts the
     * protocols on the sockets it returns.
     */
    public SSLSocketFactory delegate;

    public HttpClientFactory() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        // Null arguments make the context use the default key managers, trust managers and random
        // source.
        context.init(null, null, null);
        delegate = context.getSocketFactory();
    }

    @SuppressWarnings({"deprecation", "UnusedCatchParameter"})
    public static OkHttpClient.Builder applyDefaultTrustManager(OkHttpClient.Builder builder) {
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // The two-argument builder overload needs exactly one X509TrustManager; any other
            // result falls back to the one-argument overload.
            if (trustManagers.length == 1 && trustManagers[0] instanceof X509TrustManager) {
                X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
                return builder.sslSocketFactory(new HttpClientFactory(), trustManager);
            } else {
                Logger.error(
                        "Unexpected default trust managers: " + Arrays.toString(trustManagers)
                                + "(falling back to deprecated default method)"
                );
                return builder.sslSocketFactory(new HttpClientFactory());
            }
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            Logger.error(
                    "Error while setting SSLSocketFactory for OkOkHttpClient.Builder ("
                            + e.getMessage()
                            + ")"
            );
            e.printStackTrace();
        }
        // Reached only after one of the caught exceptions, so the builder comes back unchanged.
        return builder;
    }

    public final void addProtocolIfSupported(
            List<String> enabledProtocols,
            List<String> supportedProtocols,
            TlsVersion protocol
    ) {
        // A protocol is added only if it is not already enabled and the socket supports it, which
        // avoids duplicates and setEnabledProtocols rejecting unknown names.
        if (protocol != null
                && enabledProtocols != null
                && supportedProtocols != null
                && !enabledProtocols.contains(protocol.javaName())
                && supportedProtocols.contains(protocol.javaName())) {
            enabledProtocols.add(protocol.javaName());
        }
    }

    public final Socket enableTlsProtocols(Socket socket) {
        // Any socket that is not an SSLSocket is returned untouched.
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            List<String> supportedProtocols =
                    Arrays.asList(sslSocket.getSupportedProtocols());
            List<String> enabledProtocols =
                    new Vector<>(Arrays.asList(sslSocket.getEnabledProtocols()));

            @SuppressWarnings("deprecation")
            TlsVersion ssl3 = TlsVersion.SSL_3_0;
            enabledProtocols.remove(ssl3.javaName());
            // For example, enabled [SSLv3, TLSv1, TLSv1.1] with TLSv1.2 supported but not TLSv1.3
            // becomes [TLSv1, TLSv1.1, TLSv1.2].
            addProtocolIfSupported(enabledProtocols, supportedProtocols, TlsVersion.TLS_1_2);
            addProtocolIfSupported(enabledProtocols, supportedProtocols, TlsVersion.TLS_1_3);

            sslSocket.setEnabledProtocols(
                    enabledProtocols.toArray(new String[enabledProtocols.size()])
            );
        }
        return socket;
    }

    @Override
    public Socket createSocket() throws IOException {
        // Creates an unconnected socket; its protocols are set before any handshake.
        return enableTlsProtocols(delegate.createSocket());
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Cipher suites come unchanged from the delegate; only protocol versions are adjusted.
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(
            Socket socket,
            String host,
            int port,
            boolean autoClose
    ) throws IOException {
        // Layers TLS over an already connected socket; autoClose decides whether closing the TLS
        // socket also closes the one beneath it.
        return enableTlsProtocols(delegate.createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket(
            String host,
            int port
    ) throws IOException, UnknownHostException {
        return enableTlsProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(
            String host,
            int port,
            InetAddress localHost,
            int localPort
    ) throws IOException, UnknownHostException {
        return enableTlsProtocols(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(
            InetAddress address,
            int port
    ) throws IOException {
        return enableTlsProtocols(delegate.createSocket(address, port));
    }

    @Override
    public Socket createSocket(
            InetAddress address,
            int port,
            InetAddress localAddress,
            int localPort
    ) throws IOException {
        return enableTlsProtocols(delegate.createSocket(address, port, localAddress, localPort));
    }

}
