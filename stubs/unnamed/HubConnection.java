// Stand-in for the SignalR Java client's connection (microsoft.aspnet.signalr client, not served),
// under the name the code gives it. Long polling only, over the platform's HTTP connection
// (PlatformConfig): connect gets a connection token and the first messages, then polls for more
// until stopped; send posts a message. Paths <url>/connect, /poll, /send, /abort with
// transport=longPolling, connectionToken and the query string.
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class HubConnection {
    public final String url;
    public final String queryString;
    public final SignalRLogger logger;
    public final int reconnectDelay;
    public final int maxReconnectAttempts;
    public String initialData;
    public Runnable connectedHandler;
    public Runnable closedHandler;
    public ErrorListener errorHandler;
    public EventCallback receivedHandler;
    public volatile String connectionToken;
    /** Set by stop or a cancelled connect: polling ends and its failures are not errors. */
    public volatile boolean stopped;

    public HubConnection(String url, String queryString, SignalRLogger logger, int reconnectDelay, int maxReconnectAttempts) {
        this.url = url;
        this.queryString = queryString;
        this.logger = logger;
        this.reconnectDelay = reconnectDelay;
        this.maxReconnectAttempts = maxReconnectAttempts;
    }

    public void setInitialData(String initialData) { this.initialData = initialData; }
    public void setConnectedHandler(Runnable handler) { this.connectedHandler = handler; }
    public void setClosedHandler(Runnable handler) { this.closedHandler = handler; }
    public void setErrorHandler(ErrorListener handler) { this.errorHandler = handler; }
    public void setReceivedHandler(EventCallback handler) { this.receivedHandler = handler; }

    public String address(String path) {
        return url + "/" + path + "?transport=longPolling"
                + (connectionToken != null ? "&connectionToken=" + URLEncoder.encode(connectionToken, StandardCharsets.UTF_8) : "")
                + (queryString != null ? "&" + queryString : "");
    }

    public String request(String method, String path, String body) throws IOException {
        logger.onResult(method + " " + path, EventPayload.Verbose);
        return PlatformConfig.getPlatformProvider().createView(logger).request(method, address(path), body);
    }

    /** Connects, then polls on this thread until stop or cancel; a failure goes to the error handler. */
    public void start(SignalRConnectionType type) {
        try {
            logger.onResult("connect, transport " + type, EventPayload.Information);
            JsonObject answer = JsonParser.parseString(request("GET", "connect", null)).getAsJsonObject();
            connectionToken = answer.get("C").getAsString();
            if (connectedHandler != null) {
                connectedHandler.run();
            }
            received(answer);
            while (!stopped) {
                received(JsonParser.parseString(request("GET", "poll", null)).getAsJsonObject());
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            stopped = true;
        } catch (Exception e) {
            if (stopped) {
                return;
            }
            logger.onResult(String.valueOf(e), EventPayload.Critical);
            if (errorHandler != null) {
                errorHandler.onError(e);
            }
        }
    }

    public void received(JsonObject answer) {
        if (answer.has("M")) {
            for (JsonElement message : answer.getAsJsonArray("M")) {
                logger.onResult("received " + message, EventPayload.Verbose);
                onReceived(message);
            }
        }
    }

    public void onReceived(JsonElement message) {
        if (receivedHandler != null) {
            receivedHandler.handle(message);
        }
    }

    public void send(String message) throws IOException {
        request("POST", "send", message);
    }

    public void stop() {
        boolean wasConnected = connectionToken != null;
        stopped = true;
        if (wasConnected) {
            try {
                request("POST", "abort", null);
            } catch (IOException e) {
                logger.onResult(String.valueOf(e), EventPayload.Critical);
            }
            connectionToken = null;
            if (closedHandler != null) {
                closedHandler.run();
            }
        }
    }
}
