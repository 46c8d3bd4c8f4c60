// Stand-in for the SignalR Java client's connect (microsoft.aspnet.signalr client, not served), under
// the name the code gives it: connects on its own thread and keeps polling there; cancel ends it.
package unnamed;

public class ConnectTask extends Thread {
    public final SignalRConnectionType type;
    public final HubConnection connection;
    public final SignalRLogger logger;

    public ConnectTask(SignalRConnectionType type, HubConnection connection, SignalRLogger logger) {
        super("SignalR-connect");
        this.type = type;
        this.connection = connection;
        this.logger = logger;
    }

    public static ConnectTask create(SignalRConnectionType type, HubConnection connection, SignalRLogger logger) {
        return new ConnectTask(type, connection, logger);
    }

    @Override
    public void run() {
        connection.start(type);
    }

    public boolean cancel() {
        connection.stopped = true;
        interrupt();
        return true;
    }
}
