/*
 * Holds a URL, opens a new URLConnection for it on each call, and prints as the URL.
 */
package unnamed;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class UrlConnector{
    public final URL url;

    public UrlConnector(URL url){
        this.url = url;
    }

    public URLConnection openConnection() throws IOException {
        return url.openConnection();
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
