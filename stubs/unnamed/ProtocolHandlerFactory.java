// Stand-in for the SignalR Java client's Android HTTP connection (microsoft.aspnet.signalr client, not
// served), under the name the code gives it: requests over HttpURLConnection; a status other than 200
// is an IOException.
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ProtocolHandlerFactory {
    /**
     * The logger is never used here, while the SignalR client's Android connection logs its
     * requests through it.
     */
    public static PlatformView create(final SignalRLogger logger) {
        return new PlatformView() {
            @Override
            public String request(String method, String url, String body) throws IOException {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod(method);
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(60000);
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                int status = connection.getResponseCode();
                if (status != 200) {
                    throw new IOException("HTTP " + status + " for " + url);
                }
                try (InputStream in = connection.getInputStream()) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        };
    }
}
