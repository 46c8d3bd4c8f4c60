package com.ixledor.gta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/** The app started as StartRun starts it: the startup sequence's steps run in their order, the first start as a guest. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class StartupSequenceTest {

    @Test
    public void stepsRunInOrderAndLogInAsGuest() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            StartRun.launchApp(org.robolectric.RuntimeEnvironment.getApplication());
            // The looper runs until the last step is entered (the lobby after it is left to other tests).
            runUntil(() -> steps().size() == 20);
        } finally {
            backend.stop();
        }
        List<String> order = Arrays.asList("ConfigureUpdate", "WaitForDeviceAlias", "FetchGeoIP", "FetchSettings",
                "CheckMaintenance", "DownloadThemeAssets", "FetchAppNews", "InitDownloader", "FetchGameList", "Login",
                "FetchLastPlayedGames", "FetchPromotions", "AskForUserConsent", "FetchDailyBonus", "ResumePurchase",
                "FetchTimedBonus", "FetchJackpotSlots", "FetchGameIconDownloadSize", "DownloadGameIcons", "UnfinishedSession");
        assertEquals(order, steps());
        assertTrue(backend.calls.contains("/nrgs/gta/1.0/api/anonymous/login-v1"));
        // Logged in as the guest: the player's state gave the user id, so no welcome popup asks for a login.
        assertEquals("1000", unnamed.Engine.getInstance().getGameContext().getUserModel().getUserId());
        assertTrue(unnamed.Engine.getInstance().getGameContext().getUserModel().isGuestUser());
        assertTrue(ShadowLog.getLogsForTag("GTA").stream().noneMatch(item -> item.msg.contains("onEnter - currentState: State [name=StateWelcome")));
    }

    /** Runs the main looper, with the backend answering in real time, until the condition holds. */
    static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        org.robolectric.shadows.ShadowLooper looper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper());
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            if (looper.isIdle()) {
                Thread.sleep(10);
                looper.idleFor(java.time.Duration.ofMillis(10));
            } else {
                looper.runOneTask();
            }
        }
        assertTrue(done.getAsBoolean());
    }

    static List<String> steps() {
        List<String> steps = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GTA")) {
            if (item.msg.startsWith("[CSTATE] enter ") && item.msg.contains(".startupsequence.StartupSequenceState")) {
                steps.add(item.msg.substring(item.msg.lastIndexOf("StartupSequenceState") + "StartupSequenceState".length()));
            }
        }
        return steps;
    }
}
