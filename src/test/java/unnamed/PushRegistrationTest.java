/*
 * Checks push device registration three ways: a full app launch against the local StandInBackend
 * on its default port, and RegisterOnServerHandler's failure handling called directly. The third
 * is a restore through XPBeaconReceiver against a loopback HttpServer that records each request.
 * Registration is asynchronous, so the launch and restore tests poll
 * PushPreferences.getServerDeviceId, idling the main looper, until it is not empty.
 * ConnectionManager.instance, PushConnector.instance and PushConnector.builder are nulled before
 * use, because state left in these statics by an earlier test in the same JVM would otherwise be
 * reused.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import ie.nordavex.extremepush.receivers.XPBeaconReceiver;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The push SDK, restored by its broadcast receiver, registers the device with its server (here a
 * loopback server) and sends its details.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushRegistrationTest {
    /**
     * Unbounded queue; each entry is the request path, a space, then the body, split apart again
     * by the assertions.
     */
    final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    HttpServer server;

    /** The app launched by the first test leaves network threads that may bind the downloader service in a later test. */
    @org.junit.Before
    public void setUp() {
        com.ixledor.gta.StartRun.bindServices(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Only the loopback test creates a server; the others leave it null.
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    @Config(application = com.ixledor.gta.AndroidApplication.class)
    public void theAppsStartRegistersTheDeviceWithThePushServer() throws Exception {
        // Uses the fixed default port rather than 0, since launchApp is given no backend address.
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        ConnectionManager.instance = null;
        PushConnector.setInAppRequested(false);
        try {
            com.ixledor.gta.StartRun.launchApp(RuntimeEnvironment.getApplication());
            // Up to 100 rounds of 100 ms looper time plus 50 ms real sleep, ending as soon as a
            // device id is stored.
            for (int i = 0; i < 100 && PushPreferences.getServerDeviceId(RuntimeEnvironment.getApplication()).isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
        } finally {
            // Stopped in finally, so a failed launch does not leave the port bound for later
            // tests.
            backend.stop();
        }
        // The api config's key, registered with the stand-in, whose device id the SDK keeps.
        String id = PushPreferences.getServerDeviceId(RuntimeEnvironment.getApplication());
        assertEquals("gta", backend.pushDevices.get(id).getString("appkey"));
    }

    @Test
    public void aPermanentErrorKeepsTheIdAndRetriesRunOutByClearingIt() {
        Application app = RuntimeEnvironment.getApplication();
        PushPreferences.setServerDeviceId(app, "dev1");
        RegisterOnServerHandler handler = new RegisterOnServerHandler(app);
        // One retry allowed, so the second 500 failure exhausts it.
        handler.maxRetries = 1;

        // A 404 code in the body counts as permanent: no retry is counted and the stored id stays.
        handler.onFailure(400, null, "{\"code\":404}", new Exception("not found"));
        assertEquals(0, handler.retryCount);
        assertEquals("dev1", PushPreferences.getServerDeviceId(app));

        handler.onFailure(500, null, "{\"code\":500}", new Exception("busy"));
        assertEquals(1, handler.retryCount);
        assertEquals("dev1", PushPreferences.getServerDeviceId(app));
        handler.onFailure(500, null, "{\"code\":500}", new Exception("busy"));
        // With the retries run out, the stored device id is cleared to empty.
        assertEquals("", PushPreferences.getServerDeviceId(app));
    }

    @Test
    public void registersAndStoresTheServersDeviceId() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path under /push/api/ lands here and gets the same answer carrying device_id
        // dev42, so both deviceCreate and the later deviceUpdate are served.
        server.createContext("/push/api/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestURI().getPath() + " " + body);
            byte[] answer = "{\"code\":200,\"device_id\":\"dev42\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();

        Application app = RuntimeEnvironment.getApplication();
        ConnectionManager.instance = null; // a fresh manager (and worker thread) for this test
        PushConnector.Builder builder = new PushConnector.Builder("app1", "");
        builder.serverUrl = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        // The server URL must be saved before the receiver restores the connector from its
        // settings.
        builder.saveSettings(app);
        PushPreferences.setRegistrationId("token1", app);
        PushPreferences.setPropertyAppVersion(app, ConnectionManager.getInstance().getAppVersion(app));

        PushConnector.instance = null;
        PushConnector.builder = null; // an app start earlier in this JVM leaves its builder, which restore would apply
        new XPBeaconReceiver().onReceive(app, new Intent()); // restores the connector from its settings

        // The first request must be deviceCreate, carrying the app key and the stored push token.
        String register = requests.poll(10, TimeUnit.SECONDS);
        assertEquals("/push/api/deviceCreate", register.split(" ")[0]);
        JSONObject body = new JSONObject(register.substring(register.indexOf(' ') + 1));
        assertEquals("app1", body.getString("appkey"));
        assertEquals("token1", body.getString("token"));

        for (int i = 0; i < 100 && PushPreferences.getServerDeviceId(app).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals("dev42", PushPreferences.getServerDeviceId(app));

        // Once the id is stored, a deviceUpdate follows, addressed by that id and carrying the
        // token in its tags.
        String update = requests.poll(10, TimeUnit.SECONDS);
        assertEquals("/push/api/deviceUpdate", update.split(" ")[0]);
        JSONObject tags = new JSONObject(update.substring(update.indexOf(' ') + 1));
        assertEquals("dev42", tags.getString("id"));
        assertEquals("token1", tags.getJSONObject("tags").getString("token"));
    }
}
