/*
 * Sits between a WebSocketConnector and another ConnectionListener. It forwards each callback and
 * schedules a delayed reconnect after an error. onError starts a ReconnectThread only when the
 * connection is down and the shouldReconnect flag is set. onConnected and onError cancel any
 * pending thread first, so at most one is referenced at a time. The lock field guards only
 * shouldReconnect; connected and reconnectThread are guarded by this object's monitor.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.Callable;

public class ReconnectingListener implements ConnectionListener {

    /**
     * Waits delaySeconds, then runs task once while holding lock, and keeps the returned
     * Cancellable. Because the call runs under lock, a concurrent cancel waits for it to finish
     * and then cancels its result.
     */
    public static class ReconnectThread extends Thread {
        public final Object lock = new Object();
        public final int delaySeconds;
        public Callable<Cancellable> task;
        public Cancellable connection;
        /**
         * Shared counter used only to number thread names, starting at 1.
         */
        public static int threadCount = 1;

        public ReconnectThread(int delaySeconds, final Callable<Cancellable> task) {
            this.delaySeconds = delaySeconds;
            this.task = task;
            this.setName("ReconnectThread-" + threadCount++);
        }

        /**
         * The interrupt cuts the sleep short. Clearing task under lock means a run that has not
         * yet taken the lock finds no task and ends without connecting.
         */
        public synchronized void cancel() {
            if (!this.isInterrupted()) {
                this.interrupt();

                synchronized (lock) {
                    if (connection != null) {
                        connection.cancel();
                    }
                    connection = null;
                    task = null;
                }
            }
        }

        @Override
        public void run() {
            if (delaySeconds > 0) {
                try {
                    // The delay is converted to milliseconds, so 5 becomes 5000. An interrupt ends
                    // the sleep early and is ignored here; the task check under lock decides
                    // whether a connect still happens.
                    Thread.sleep(delaySeconds * 1000);
                } catch (InterruptedException ignored) {
                }
            }

            synchronized (lock) {
                if(task != null) {
                    try {
                        connection = task.call();
                    } catch (Exception ignored) {
                    }
                }

                // Clearing task makes each thread a one-shot attempt.
                task = null;
            }
        }
    }

    public final ConnectionListener listener;
    /**
     * onError passes this value to ReconnectThread as its delay in seconds, so 3 means one attempt
     * after three seconds. A negative value disables reconnecting.
     */
    public final int maxReconnectAttempts;
    /**
     * If the connector has been collected, the reconnect task receives null and does nothing.
     */
    public final WeakReference<WebSocketConnector> connectionRef;
    public ReconnectThread reconnectThread;
    public boolean connected;
    public boolean shouldReconnect;
    public final Object lock = new Object();
    public Map<String, String> headers;
    public String url;


    public ReconnectingListener( int maxReconnectAttempts, final ConnectionListener listener, WebSocketConnector connector) {
        this.listener = listener;
        this.maxReconnectAttempts = maxReconnectAttempts;
        connectionRef = new WeakReference<>(connector);
    }

    @Override
    public void onMessage(Object message) {
        if(listener != null) {
            listener.onMessage(message);
        }
    }

    public synchronized void cancelReconnect() {

        if (reconnectThread != null) {
            reconnectThread.cancel();
            reconnectThread = null;
        }
    }

    public void setShouldReconnect(boolean shouldReconnect) {
        synchronized (lock) {
            this.shouldReconnect = shouldReconnect;
        }
    }


    public boolean shouldReconnect(){
        synchronized (lock){
            return shouldReconnect;
        }
    }

    public void setUrl(String url){
        this.url = url;
    }

    public void setHeaders(Map<String, String> headers){
        this.headers = headers;
    }

    @Override
    public synchronized void onConnected() {
        connected = true;

        cancelReconnect();

        if(listener != null) {
            listener.onConnected();
        }
    }

    @Override
    public synchronized void onDisconnected() {
        connected = false;

        if(listener != null) {
            listener.onDisconnected();
        }
    }

    /**
     * The flag is copied under lock. Connector, headers and url are captured when the error
     * arrives, so a later setUrl or setHeaders call does not change this attempt.
     */
    @Override
    public synchronized void onError(String error) {
        cancelReconnect();

        if (listener != null) {
            listener.onError(error);
        }

        Logger.log("WEBSOCKET: #### error detected: " + error);

        final boolean shouldReconnect;

        synchronized (lock){
            shouldReconnect = this.shouldReconnect;
        }

        if (!connected && shouldReconnect) {
            if (maxReconnectAttempts >= 0 ) {
                reconnectThread = new ReconnectThread(maxReconnectAttempts,createReconnectTask(connectionRef.get(), headers, url, this));
                reconnectThread.start();
            }
        }
    }

    /**
     * The flag is read again when the task runs, so setShouldReconnect(false) during the delay
     * stops the connect.
     */
    public static Callable<Cancellable> createReconnectTask(final WebSocketConnector connector, final Map<String, String> headers, final String url, final ReconnectingListener listener) {
        return new Callable<Cancellable>() {
            @Override
            public Cancellable call() throws Exception {
                if (connector != null && listener.shouldReconnect()) {
                    Logger.log("WEBSOCKET: #### reconnecting: connect");
                    return connector.connect(headers, url);
                }
                return null;
            }
        };
    }

}
