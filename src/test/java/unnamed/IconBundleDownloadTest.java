/*
 * Serves a one-entry zip from a loopback HttpServer and checks that AppFileDownloader, given a
 * temp root, unpacks the archive into the named folder and reports the file name to the
 * dispatcher. When the path is missing, it reports the HTTP status instead. The dispatcher turns
 * each callback into a string on a queue, so the asynchronous outcome is read with a timed poll.
 * The server, its port and the temp root are created anew before each test, so url() must be
 * called only after serve() has run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Icon and theme archives as IconDownloader/ThemeUpdater fetch them: downloaded, then unpacked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IconBundleDownloadTest {
    private HttpServer server;
    private File root;
    /**
     * Capacity two: add throws IllegalStateException once two outcomes are queued and not yet
     * polled.
     */
    private final BlockingQueue<String> outcome = new ArrayBlockingQueue<>(2);
    private final ActionDispatcher dispatcher = new ActionDispatcher() {
        public void onActionComplete(int action, Object result) {
            outcome.add("done " + result);
        }

        public void onActionError(int action, int status, String message) {
            outcome.add("error " + status);
        }
    };

    @Before
    public void serve() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("slots@hero.png"));
            out.write("icon".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        final byte[] bundle = zip.toByteArray();
        // Port 0 lets the system choose a free port, and url() reads it back, so runs never clash
        // on a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only paths starting with /game_icons/hero.zip reach this handler. /game_icons/none.zip
        // matches no context, so HttpServer answers it with 404, which the second test expects as
        // "error 404".
        server.createContext("/game_icons/hero.zip", exchange -> {
            exchange.sendResponseHeaders(200, bundle.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(bundle);
            }
        });
        server.start();
        root = Files.createTempDirectory("files").toFile();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Builds the address from the port actually bound, so it is valid only while the server
     * started in serve() is running.
     */
    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void aZipIsUnpackedIntoItsFolderAndReported() throws Exception {
        new AppFileDownloader(root).download(dispatcher, null, url("/game_icons/hero.zip"), null, "hero.zip", "game_icons", true);

        assertEquals("done hero.zip", outcome.poll(10, TimeUnit.SECONDS));
        assertEquals("icon", new String(Files.readAllBytes(new File(root, "game_icons/slots@hero.png").toPath()), StandardCharsets.UTF_8));
        // Once unpacked, the downloaded archive itself is expected to be gone, leaving only its
        // entries in the folder.
        assertFalse(new File(root, "game_icons/hero.zip").exists());
    }

    @Test
    public void aMissingFileIsAnErrorWithItsStatus() throws Exception {
        new AppFileDownloader(root).download(dispatcher, null, url("/game_icons/none.zip"), null, "none.zip", "game_icons", true);

        assertEquals("error 404", outcome.poll(10, TimeUnit.SECONDS));
        // A failed download must leave no partial file under the target folder.
        assertFalse(new File(root, "game_icons/none.zip").exists());
    }
}
