// Stand-in for the SignalR Java client's send (microsoft.aspnet.signalr client, not served), under the
// name the code gives it: posts the object as JSON over the connection on its own thread.
package unnamed;

import com.google.gson.Gson;

public class SendTask extends Thread {
    public final HubConnection connection;
    public final Object message;

    public SendTask(HubConnection connection, Object message) {
        super("SignalR-send");
        this.connection = connection;
        this.message = message;
    }

    public static SendTask create(HubConnection connection, Object message) {
        return new SendTask(connection, message);
    }

    @Override
    public void run() {
        try {
            connection.send(message instanceof String ? (String) message : new Gson().toJson(message));
        } catch (Exception e) {
            if (connection.errorHandler != null) {
                connection.errorHandler.onError(e);
            }
        }
    }

    public boolean cancel() {
        interrupt();
        return true;
    }
}
