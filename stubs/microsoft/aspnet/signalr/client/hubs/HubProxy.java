// Stand-in for the SignalR Java client (microsoft.aspnet.signalr client, not served): a hub's proxy.
// e(...) subscribes a handler to a hub method the server calls; invoke sends a call of a hub method
// ({"H": hub, "M": method, "A": [args], "I": id}) over its connection.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.HubConnection;
import unnamed.SubscriptionHandler;

public class HubProxy {
    public final HubConnection connection;
    public final String hubName;
    public final Map<String, SubscriptionHandler<JsonElement>> handlers = new ConcurrentHashMap<>();
    public int nextCallId;

    public HubProxy(HubConnection connection, String hubName) {
        this.connection = connection;
        this.hubName = hubName;
    }

    /** Subscribes to the hub method: its first argument, as the type asked (an Object is the JSON element itself). */
    public <E> void e(String methodName, final SubscriptionHandler<E> handler, final Class<E> type) {
        handlers.put(methodName.toLowerCase(), new SubscriptionHandler<JsonElement>() {
            @Override
            public void onResult(JsonElement argument) {
                handler.onResult(type == Object.class ? type.cast(argument) : new Gson().fromJson(argument, type));
            }
        });
    }

    public void invoke(String methodName, Object argument) throws IOException {
        JsonObject call = new JsonObject();
        call.addProperty("H", hubName);
        call.addProperty("M", methodName);
        JsonArray args = new JsonArray();
        args.add(new Gson().toJsonTree(argument));
        call.add("A", args);
        call.addProperty("I", nextCallId++);
        connection.send(call.toString());
    }

    /** A hub message from the server: the handler of its method gets its first argument. */
    public void dispatch(JsonObject message) {
        SubscriptionHandler<JsonElement> handler = handlers.get(message.get("M").getAsString().toLowerCase());
        JsonArray args = message.getAsJsonArray("A");
        if (handler != null) {
            handler.onResult(args != null && args.size() > 0 ? args.get(0) : null);
        }
    }
}
