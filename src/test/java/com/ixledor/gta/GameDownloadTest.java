package com.ixledor.gta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rennonex.app.android.native_downloader.base.NativeDownloaderBase.DownloadStatus.ErrorKind;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.AppContext;
import unnamed.GameDownloadManagerImpl;
import unnamed.DownloadUtils;
import unnamed.Engine;
import unnamed.GameConfig;
import unnamed.GameHost;
import unnamed.ObserverListener;
import unnamed.StorageUtils;

/**
 * A game package from the stand-in through the launched app's downloader: the startup's InitDownloader
 * has bound the DownloaderService, the host hands its downloader the game (updateItems) and the game
 * state's download call (DownloadUtils.startDownload) fetches and unpacks it, with progress to the
 * host's download listeners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class GameDownloadTest {

    @Test
    public void aGamePackageDownloadsWithProgressAndIsUnpacked() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        List<String> events = new ArrayList<>();
        try {
            StartRun.launchApp(RuntimeEnvironment.getApplication());
            AppContext app = Engine.getInstance().getApp();
            GameHost host = (GameHost) app.getComponents().get(GameHost.COMPONENT_KEY);
            // Until the startup's catalogue games reached the downloader (GameCatalogueTask hands them on after filling the catalogue).
            for (int ms = 0; ms < 30000 && (!host.getFilterState().isDownloaderReady() || ((GameDownloadManagerImpl) host.getFilterState().getDownloader()).items.isEmpty()); ms += 50) {
                idle();
            }
            GameConfig game = new GameConfig("twists", 101, "twists", "", null, "1",
                    backend.baseUrl() + "assets/games/twists_1.zip", "twists_1.zip", false, true, true);
            // The device's free space (Robolectric's file system reports none).
            ShadowStatFs.registerStats(StorageUtils.getStorageDirectory(), 1000, 1000, 1000);
            host.updateItems(Arrays.asList(game));
            host.getFilterState().addListener(new ObserverListener() {
                public void putObject(String id, ErrorKind error) { events.add("error " + error); }
                public void removeKey(String id) { events.add("done " + id); }
                public void putInt(String id, int percent) { events.add("progress " + percent); }
                public void reset(String id) { }
                public void putBoolean(String id, boolean flag) { }
            });
            idle();
            assertTrue(DownloadUtils.startDownload("twists", app));
            for (int ms = 0; ms < 10000 && !events.contains("done twists"); ms += 50) {
                idle();
            }
            assertEquals(events.toString(), "done twists", events.get(events.size() - 1));
            assertTrue(events.toString(), events.size() > 3 && events.contains("progress 100"));
            assertTrue(new File(StorageUtils.getStorageDirectory(), "twists/game.html").exists());
            assertTrue(DownloadUtils.isGameDownloaded(app, game));
        } finally {
            backend.stop();
        }
    }

    /** The user taps the lobby's first game tile (Book of Twists), whose package the stand-in holds. */
    private static void tapFirstTile() throws Exception {
        com.ixledor.gta.app.views.GameIconControl tile = LobbyGameTest.launchToTile();
        tile.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        tile.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void aPackageTheServerFailsIsNotKept() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        backend.failingPackages.add("bookoftwists_1.zip");
        try {
            tapFirstTile();
            for (int ms = 0; ms < 15000 && !(LobbyGameTest.state() instanceof com.rennonex.app.mvc.components.message_box.states.StateMessageBox); ms += 50) {
                LobbyGameTest.idle(50);
            }
            assertTrue(LobbyGameTest.state() instanceof com.rennonex.app.mvc.components.message_box.states.StateMessageBox);
            // The server's error page is no package: nothing was written, so a later download starts afresh.
            assertEquals("[.nomedia]", Arrays.toString(StorageUtils.getStorageDirectory().list()));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aPartlyDownloadedPackageIsResumed() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            // An earlier download of the package stopped half way (the app was closed).
            byte[] whole = standin.StandInBackend.gamePackage("bookoftwists_1.zip");
            StorageUtils.getStorageDirectory().mkdirs();
            java.nio.file.Files.write(new File(StorageUtils.getStorageDirectory(), "bookoftwists_1.zip").toPath(), Arrays.copyOf(whole, whole.length / 2));
            tapFirstTile();
            for (int ms = 0; ms < 20000 && !(LobbyGameTest.state() instanceof com.ixledor.gta.app.states.game.StateGameBase); ms += 50) {
                LobbyGameTest.idle(50);
            }
            assertEquals(Arrays.asList("/assets/games/bookoftwists_1.zip bytes " + whole.length / 2 + "-" + (whole.length - 1) + "/" + whole.length), backend.ranges);
            assertTrue(LobbyGameTest.state() instanceof com.ixledor.gta.app.states.game.StateGameBase);
            // Unpacked whole into the game's folder (its downloader key).
            assertTrue(new File(StorageUtils.getStorageDirectory(), "book of twists/game.html").exists());
        } finally {
            backend.stop();
        }
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
