package unnamed;

import cz.msebera.android.httpclient.conn.UnsupportedSchemeException;

/**
 * Interface for resolving a default port.
 *
 */
public interface SchemeResolver
{

    /**
     * Returns the default port for the given request.
     * Throws {@link UnsupportedSchemeException} if the scheme is unknown
     */
    int getDefaultPort(HttpRequest request) throws UnsupportedSchemeException;

}
