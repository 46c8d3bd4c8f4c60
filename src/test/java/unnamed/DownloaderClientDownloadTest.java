/*
 * Runs whole downloads from a loopback HttpServer through DownloaderClient and a DownloaderService
 * bound under Robolectric, checking the file on disk, the Range headers received, and the
 * progress, finish and error events reported to Store. The file handler serves a 102400-byte body,
 * honours a Range start, can stall halfway until hold is released, or can cut the transfer after
 * 1000 bytes while switching the shadow network to Wi-Fi. Store turns reports into event strings
 * and counts down latches the test thread waits on, since transfers run on other threads. startApp
 * can be called again to model a restart that must go on from the partial file.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import com.rennonex.app.android.native_downloader.base.NativeDownloaderBase.DownloadStatus.ErrorKind;
import com.rennonex.downloader.base.DownloaderBase;
import com.rennonex.downloader.base.DownloaderService;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/** DownloaderClient binds the DownloaderService, which fetches from a loopback server with HttpFileDownloader. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloaderClientDownloadTest {
    /**
     * Filled in setUp with bytes counting up through every byte value, so a misplaced part in a
     * resumed file fails assertArrayEquals.
     */
    private final byte[] body = new byte[102400];
    private HttpServer server;
    /**
     * Range headers in the order received; requests without one are not logged.
     */
    private final List<String> ranges = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    /**
     * Released by the first finish or error report.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    /**
     * Released by the first report at position 50 or more.
     */
    private final CountDownLatch halfway = new CountDownLatch(1);
    /**
     * Released when Store.remove is called.
     */
    private final CountDownLatch stopped = new CountDownLatch(1);
    /**
     * Read on the server thread, hence volatile; while set, the first request without Range stops
     * after half the body until it is counted down.
     */
    private volatile CountDownLatch hold;
    /**
     * Read on the server thread, hence volatile; while set, a request without Range is cut after
     * 1000 bytes.
     */
    private volatile boolean dropForWifi;
    private DownloaderClient files;
    private final Hashtable<String, DownloadItem> items = new Hashtable<>();

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < body.length; i++) body[i] = (byte) i;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pkg/game1.bin", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            // Every non-digit is stripped, so "bytes=51200-" gives 51200; this holds only for a
            // header with a start and no end.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            if (range != null) ranges.add(range);
            // The length announced is what remains from the range start, the whole body without
            // Range.
            ex.getResponseHeaders().add("Content-Length", String.valueOf(body.length - from));
            if (ex.getRequestMethod().equals("HEAD")) {
                // A HEAD answer carries headers only; -1 tells HttpServer there is no body.
                ex.sendResponseHeaders(200, -1);
            } else if (dropForWifi && range == null) {
                // The connection drops after 1000 bytes as the device moves from mobile data to Wi-Fi.
                ex.sendResponseHeaders(200, body.length);
                // Only 1000 of the announced bytes are written, and the active network is switched
                // to Wi-Fi before the exchange closes, so the client sees a cut transfer; its
                // retry carries a Range and is served by the last branch.
                ex.getResponseBody().write(body, 0, 1000);
                shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            } else {
                // 206 answers a ranged request, 200 an unranged one.
                ex.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
                try (OutputStream os = ex.getResponseBody()) {
                    // Writing pauses at the middle for an unranged request while hold is set;
                    // otherwise half equals from, so the first write is empty and the second sends
                    // everything from the range start.
                    int half = hold != null && range == null ? body.length / 2 : from;
                    os.write(body, from, half - from);
                    os.flush();
                    if (hold != null && range == null) {
                        // The wait is bounded, so a test that never releases hold still ends.
                        try { hold.await(10, TimeUnit.SECONDS); } catch (InterruptedException e) { }
                    }
                    os.write(body, half, body.length - half);
                }
            }
            ex.close();
        });
        server.createContext("/pkg/broken.bin", ex -> {
            ex.getResponseHeaders().add("Content-Length", String.valueOf(body.length));
            // The full length is announced but only 1000 bytes are written, giving a truncated
            // transfer.
            ex.sendResponseHeaders(200, ex.getRequestMethod().equals("HEAD") ? -1 : body.length);
            if (!ex.getRequestMethod().equals("HEAD")) ex.getResponseBody().write(body, 0, 1000);
            ex.close();
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        Prefs.init(app);
        new StorageUtils(app);
        // Space queries for the storage directory now return these block counts.
        ShadowStatFs.registerStats(StorageUtils.getStorageDirectory(), 1000, 1000, 1000);
        startApp();
    }

    /** What a start of the app does for downloads: a new service, bound by a new DownloaderClient. */
    private void startApp() {
        Application app = RuntimeEnvironment.getApplication();
        DownloaderService service = Robolectric.buildService(DownloaderService.class).create().get();
        // Binding to the service's component returns this service's binder, so the client talks to
        // the instance built here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloaderService.class), service.onBind(null));
        files = new DownloaderClient(app, () -> null, new Store(), null);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * init registers the items and idling the main looper lets queued main-thread work run; after
     * removeItem the method waits for a finish or error unless hold is set, in which case the
     * caller waits on halfway itself.
     */
    private Item start(String path) throws Exception {
        Item item = new Item("http://127.0.0.1:" + server.getAddress().getPort() + path);
        items.put(item.getKey(), item);
        assertTrue(files.init(items));
        shadowOf(Looper.getMainLooper()).idle();
        files.removeItem(item.getKey(), null);
        if (hold == null) assertTrue(done.await(10, TimeUnit.SECONDS));
        return item;
    }

    @Test
    public void aPausedDownloadGoesOnFromItsPartAfterARestart() throws Exception {
        // Set before start, so the first request stalls at half the body and start does not wait
        // for done.
        hold = new CountDownLatch(1);
        start("/pkg/game1.bin");
        assertTrue(halfway.await(10, TimeUnit.SECONDS));
        // The pause is asked while the server is stalled; releasing hold then lets the server send
        // the rest, and stopped shows the task has ended with only part of the file written.
        files.pause();
        hold.countDown();
        assertTrue(stopped.await(10, TimeUnit.SECONDS));
        File file = new File(StorageUtils.getStorageDirectory(), "game1.bin");
        long part = file.length();
        assertTrue(part >= body.length / 2 && part < body.length);

        // A new service and client stand for a restart; with the same items the download must go
        // on with exactly one ranged request starting at the part's length.
        startApp();
        assertTrue(files.init(items));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("bytes=" + part + "-"), ranges);
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void downloadsTheFileWithProgress() throws Exception {
        Item item = new Item("http://127.0.0.1:" + server.getAddress().getPort() + "/pkg/game1.bin");
        items.put(item.getKey(), item);
        assertTrue(files.init(items));
        shadowOf(Looper.getMainLooper()).idle();
        // The size query (the lobby asks it before a download) only asks the size.
        assertEquals(body.length, files.startItem(item));
        assertTrue(!new File(StorageUtils.getStorageDirectory(), "game1.bin").exists());
        start("/pkg/game1.bin");
        assertArrayEquals(body, Files.readAllBytes(new File(StorageUtils.getStorageDirectory(), "game1.bin").toPath()));
        assertEquals("done game1", events.get(events.size() - 1));
        assertTrue(events.contains("progress game1 50"));
        // Consecutive events must rise strictly; the loop stops before the last event, "done
        // game1", which progressOf could not parse.
        for (int i = 1; i < events.size() - 1; i++) {
            assertTrue(events.get(i), progressOf(events.get(i - 1)) < progressOf(events.get(i)));
        }
    }

    @Test
    public void resumesAPartialFileFromItsLength() throws Exception {
        try (FileOutputStream os = new FileOutputStream(new File(StorageUtils.getStorageDirectory(), "game1.bin"))) {
            // Half the body is on disk before the start, so the request asks "bytes=51200-" and
            // progress starts at 50 or more.
            os.write(body, 0, 51200);
        }
        start("/pkg/game1.bin");
        assertEquals(Arrays.asList("bytes=51200-"), ranges);
        assertArrayEquals(body, Files.readAllBytes(new File(StorageUtils.getStorageDirectory(), "game1.bin").toPath()));
        assertTrue(events.contains("progress game1 75"));
        assertTrue(events.get(0), progressOf(events.get(0)) >= 50); // counted from the part on disk
    }

    @Test
    public void aBrokenTransferEndsInAnError() throws Exception {
        start("/pkg/broken.bin");
        // The truncated body must end in an UNKNOWN error report and never in a finish.
        assertEquals("error game1 UNKNOWN", events.get(events.size() - 1));
        assertTrue(!events.contains("done game1"));
    }

    @Test
    public void aTransferCutByTheMoveToWifiIsTriedAgain() throws Exception {
        // The cut after 1000 bytes must lead to one retry asking "bytes=1000-" and a complete
        // file.
        dropForWifi = true;
        start("/pkg/game1.bin");
        assertEquals("done game1", events.get(events.size() - 1));
        assertEquals(Arrays.asList("bytes=1000-"), ranges);
        assertArrayEquals(body, Files.readAllBytes(new File(StorageUtils.getStorageDirectory(), "game1.bin").toPath()));
    }

    @Test
    public void aStoppedTaskReportsTheStopThatWasAsked() throws Exception {
        Item item = new Item("http://127.0.0.1:" + server.getAddress().getPort() + "/pkg/game1.bin");
        // With cancel true the task reports CANCELLED; with it false isPaused answers true and the
        // task reports PAUSED.
        for (boolean cancel : new boolean[] {true, false}) {
            DownloaderBase.DownloadResult result = new HttpFileDownloader(new Prefs(RuntimeEnvironment.getApplication()), null)
                    .createTask(RuntimeEnvironment.getApplication(), item, new DownloaderBase.DownloadControl() {
                        public boolean isCancelled() { return cancel; }
                        public boolean isPaused() { return !cancel; }
                    });
            assertEquals(cancel ? DownloaderBase.DownloadResult.DownloadStatus.CANCELLED
                    : DownloaderBase.DownloadResult.DownloadStatus.PAUSED, result.status);
        }
    }

    private static int progressOf(String event) {
        // Takes the number after the last space; an event without a trailing number makes parseInt
        // throw.
        return Integer.parseInt(event.substring(event.lastIndexOf(' ') + 1));
    }

    private static class Item implements DownloadItem {
        final String url;
        Item(String url) { this.url = url; }
        /**
         * Every Item has the key "game1", so events, the items table and the file name all refer
         * to one download.
         */
        public String getKey() { return "game1"; }
        public String getPath() { return url; }
        public String getName() { return "game1.bin"; }
        public String getVersion() { return "1"; }
        public boolean needsUpdate() { return false; }
        public void setAutoUpdate(boolean autoUpdate) { }
    }

    private class Store implements DownloadStore {
        public void setFlag(String name, boolean status) { }
        public void update(String name, int position, boolean finished) {
            if (name == null) return; // the service's start reports a finish without a name
            synchronized (events) { events.add(finished ? "done " + name : "progress " + name + " " + position); }
            if (finished) done.countDown();
            // Any report at 50 or more, a finish included, releases halfway.
            if (position >= 50) halfway.countDown();
        }
        public void remove(String name) { stopped.countDown(); }
        public void clear() { }
        /**
         * Items are looked up by the key they were put under; null gives null.
         */
        public DownloadItem lookup(String uri) { return uri == null ? null : items.get(uri); }
        public void putValue(String uri, ErrorKind error, Object contentLength) {
            synchronized (events) { events.add("error " + uri + " " + error); }
            // An error report ends the wait in start just as a finish does.
            done.countDown();
        }
        public NotificationBuilder getState() { return null; }
    }
}
