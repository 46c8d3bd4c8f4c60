/*
 * Implements Transport over a SignalR client. connect builds either a hub-proxy connection or a
 * plain one, wires its connected, closed, error and message handlers to a ConnectionListener, and
 * starts a ConnectTask. It stores the connection and proxy in fields that invoke and stop use
 * later, so those calls act on the most recent connect. Incoming messages pass through
 * deliverMessage to notifyListener, which runs the listener on the callbackExecutor thread pool.
 * Connect, send and invoke each run as a task, and the task's cancel is returned as a Cancellable.
 */
package unnamed;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import com.google.gson.JsonElement;

import microsoft.aspnet.signalr.client.hubs.HubProxy;

public class SignalRConnection implements Transport {

    public final int reconnectDelay;
    public final int maxReconnectAttempts;
    public final SignalRConnectionType config;
    public final boolean debugLogging;
    public HubConnection hubConnection;
    public HubProxy hubProxy;
    public final Executor callbackExecutor;

    @Override
    public Cancellable invoke(Object obj, String methodName) {
        // With a proxy and a method name, obj is sent as a hub method call through HubInvokeTask;
        // otherwise it goes through SendTask on hubConnection.
        if(hubProxy!=null && methodName!=null) {
            final HubInvokeTask hubTask = HubInvokeTask.create(hubProxy, methodName, obj);
            hubTask.start();

            return new Cancellable() {
                @Override
                public boolean cancel() {
                    return hubTask.cancel();
                }
            };
        }

        final SendTask task = SendTask.create(hubConnection, obj);

        task.start();

        return new Cancellable() {
            @Override
            public boolean cancel() {
                return task.cancel();
            }
        };
    }

    public SignalRConnection(boolean debugLogging,
                             SignalRConnectionType config,
                             int reconnectDelay,
                             int maxReconnectAttempts,
                             int threadPoolSize) {

        this.debugLogging = debugLogging;
        this.config = config;
        this.reconnectDelay = reconnectDelay;
        this.maxReconnectAttempts = maxReconnectAttempts;

        // A non-positive threadPoolSize falls back to a single thread, so 0 or -3 both give one
        // worker.
        this.callbackExecutor = Executors.newFixedThreadPool(threadPoolSize > 0 ? threadPoolSize : 1);

        // Registers an AndroidPlatformProvider with PlatformConfig on each construction, before
        // any connection is built.
        PlatformConfig.setPlatformProvider(new AndroidPlatformProvider());
    }

    /**
     * Runs on a callbackExecutor thread, not the caller's. A JsonElement reaches the listener as
     * its JSON text through toString, other objects arrive as they are, and null messages are
     * dropped.
     */
    public final void notifyListener(final ConnectionListener listener, final Object message) {
        this.callbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (message instanceof JsonElement) {
                    listener.onMessage(message.toString());
                } else if (message != null) {
                    listener.onMessage(message);
                }
            }
        });
    }

    public static void deliverMessage(final SignalRConnection self, final ConnectionListener listener, final Object message) {
        self.notifyListener(listener, message);
    }

    @Override
    public Cancellable connect(String url,
                              Map<String, String> queryParameters,
                              final ConnectionListener listener,
                              boolean useHubProxy,
                              String initialData) {

        // Captured so the anonymous handlers below can pass this instance to deliverMessage.
        final SignalRConnection thisSelf = this;

        // With debugLogging, each logger event is written to the verbose log under tag SR as
        // payload then key; otherwise a NoOpEventHandler is used.
        final SignalRLogger signalRdispatcher =
                debugLogging ?
                new SignalRLogger() {
                    @Override
                    public void onResult(String key, EventPayload payload) {
                        Log.v("SR", String.format("%s: %s", payload.toString(), key));
                    }
                } :
                new NoOpEventHandler();


        // Each connect replaces hubConnection and hubProxy, so invoke and stop afterwards act on
        // this new connection.
        if (useHubProxy) {
            hubConnection = new ProxyHubConnection(
                    url,
                    buildQueryString(queryParameters),
                    false,
                    signalRdispatcher,
                    reconnectDelay,
                    maxReconnectAttempts);

            hubProxy = ((ProxyHubConnection) hubConnection).createHubProxy("hubProxy");
        } else {
            hubProxy = null;
            hubConnection = new HubConnection(
                    url,
                    buildQueryString(queryParameters),
                    signalRdispatcher,
                    reconnectDelay,
                    maxReconnectAttempts);
        }

        // Initial data is set only when given, and before the connection is started below.
        if(initialData != null)
            hubConnection.setInitialData(initialData);

        // Handlers are installed before ConnectTask starts, so events raised during start-up find
        // them; each one checks listener for null because callers may pass none.
        hubConnection.setConnectedHandler(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onConnected();
                }
            }
        });

        hubConnection.setClosedHandler(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDisconnected();
                }
            }
        });

        hubConnection.setErrorHandler(new ErrorListener() {
            @Override
            public void onError(Throwable error) {
                if (listener != null) {
                    // Passes only the error's message text, or null when no Throwable is given.
                    listener.onError(error != null ? error.getMessage() : null);
                }
            }
        });

        // With a proxy, the handler given to hubProxy.e forwards objects to deliverMessage;
        // without one, the received handler forwards raw JsonElement data, which notifyListener
        // turns into text.
        if (hubProxy != null) {
            hubProxy.e("receiveMessage", new SubscriptionHandler<Object>() {
                @Override
                public void onResult(final Object obj) {
                    if (listener != null) {
                        deliverMessage(thisSelf, listener, obj);
                    }
                }
            }, Object.class);
        } else {
            hubConnection.setReceivedHandler(new EventCallback() {
                @Override
                public void handle(final JsonElement data) {
                    if (listener != null) {
                        deliverMessage(thisSelf, listener, data);
                    }
                }
            });
        }

        // The returned Cancellable cancels only this connect task.
        final ConnectTask task = ConnectTask.create(config, hubConnection, signalRdispatcher);

        task.start();

        return new Cancellable() {
            @Override
            public boolean cancel() {
                return task.cancel();
            }
        };
    }

    @Override
    public void stop() {
        // Stops the connection created by the latest connect, in a separate task.
        StopTask.create(hubConnection).start();
    }

    /**
     * Joins entries as key=value with &, URL-encoding only the values in UTF-8: {q: "a b", n: "1"}
     * gives q=a+b&n=1, in the map's iteration order. A null or empty map yields null.
     */
    public String buildQueryString(Map<String, String> queryParameters) {
        if (queryParameters != null && !queryParameters.isEmpty()) {
            StringBuilder sb = new StringBuilder();

            for (Map.Entry<String, String> entry : queryParameters.entrySet()) {
                if (sb.length() > 0) {
                    sb.append("&");
                }

                try {
                    String value = URLEncoder.encode(entry.getValue(), "UTF-8");
                    sb.append(String.format("%s=%s", entry.getKey(), value));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            return sb.toString();
        } else {
            return null;
        }
    }

}
