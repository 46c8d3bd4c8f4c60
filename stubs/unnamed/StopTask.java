// Stand-in for the SignalR Java client's stop (microsoft.aspnet.signalr client, not served), under the
// name the code gives it: stops the connection on its own thread (a connection never made: nothing).
package unnamed;

public class StopTask extends Thread {
    public final HubConnection connection;

    public StopTask(HubConnection connection) {
        super("SignalR-stop");
        this.connection = connection;
    }

    public static StopTask create(HubConnection connection) {
        return new StopTask(connection);
    }

    @Override
    public void run() {
        if (connection != null) {
            connection.stop();
        }
    }
}
