// Stand-in for the SignalR Java client's hub connection (microsoft.aspnet.signalr client, not served),
// under the name the code gives it: a connection whose messages {"H","M","A"} go to its hub proxies.
package unnamed;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

import microsoft.aspnet.signalr.client.hubs.HubProxy;

public class ProxyHubConnection extends HubConnection {
    public final Map<String, HubProxy> proxies = new HashMap<>();

    public ProxyHubConnection(String url, String queryString, boolean useDefaultUrl, SignalRLogger logger, int reconnectDelay, int maxReconnectAttempts) {
        super(url, queryString, logger, reconnectDelay, maxReconnectAttempts);
    }

    public HubProxy createHubProxy(String hubName) {
        HubProxy proxy = new HubProxy(this, hubName);
        proxies.put(hubName.toLowerCase(), proxy);
        return proxy;
    }

    @Override
    public void onReceived(JsonElement message) {
        HubProxy proxy = message.isJsonObject() && message.getAsJsonObject().has("H")
                ? proxies.get(message.getAsJsonObject().get("H").getAsString().toLowerCase()) : null;
        if (proxy != null) {
            proxy.dispatch(message.getAsJsonObject());
        } else {
            super.onReceived(message);
        }
    }
}
