// Stand-in for the SignalR Java client's HTTP connection (microsoft.aspnet.signalr client, not
// served), under the name the code gives it: one request, its answer's body as text.
package unnamed;

import java.io.IOException;

public interface PlatformView {
    String request(String method, String url, String body) throws IOException;
}
