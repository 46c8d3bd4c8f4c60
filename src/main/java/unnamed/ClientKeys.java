package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

/**
 * The client's update configuration: where this build's platform settings are published, and what
 * shows the update's dialogs and images.
 */
public class ClientKeys {
    public NetworkEnvironment environment;
    public String updateUrl;
    public AppSwitches dialogs;
    public EventLogger images;

    public void configure(NetworkEnvironment environment, String updateUrl, AppSwitches dialogs, EventLogger images) {
        this.environment = environment;
        this.updateUrl = updateUrl;
        this.dialogs = dialogs;
        this.images = images;
    }

    /**
     * Reads the platform settings published for this build at the update URL into the settings
     * model; without an update URL the settings stay as the app's config gives them.
     */
    public CompletionCallback createConfigTask(final SizeProvider store, final Object buildNumber, final PlatformSettingsModel settings) {
        return new CompletionCallback() {
            @Override
            public void process(Object input) {
                if (updateUrl == null) {
                    complete();
                    return;
                }
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(updateUrl + "?build=" + buildNumber).openConnection();
                    if (connection.getResponseCode() != NetworkCallContext.HTTP_OK) {
                        accept(connection.getResponseCode(), connection.getResponseMessage());
                        return;
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            body.write(buffer, 0, n);
                        }
                    }
                    Object table = new JsonParser(body.toString("UTF-8")).parseValue();
                    if (table instanceof Hashtable) {
                        settings.initFromJson((Hashtable) table, false);
                    }
                    complete();
                } catch (Exception e) {
                    accept(10, e.getMessage());
                }
            }
        };
    }

    /** Hands on an update event the host reports (by its id) to the log. */
    public void send(String eventId) {
        Logger.info("[ClientKeys] event " + eventId);
    }
}
