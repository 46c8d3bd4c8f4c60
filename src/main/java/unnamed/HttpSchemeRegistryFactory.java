/*
 * Builds a scheme registry mapping http to port 80 with plain sockets and https to port 443 with
 * SSL sockets.
 */
package unnamed;

@Deprecated
public final class HttpSchemeRegistryFactory {
    public static SchemeRegistry createHttpClient() {
        SchemeRegistry newScheme = new SchemeRegistry();
        newScheme.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
        newScheme.register(new Scheme("https", 443, SSLSocketFactory.getSocketFactory()));
        return newScheme;
    }


}
