/*
 * Checks how Android and the push SDK reach the app while it runs, on Robolectric against a
 * StandInBackend started on its default port and stopped in each test's finally block. One test
 * counts the lobby's notifications-v1 requests before and after the activity goes to the
 * background and returns. Another checks that the device registers for push with its FCM token,
 * and a third follows an inbox deep link into InboxActivity. Every wait idles the looper in 50 ms
 * steps, up to a limit of 15 s.
 */
package com.ixledor.gta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.work.WorkManager;

import ie.nordavex.extremepush.ui.InboxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.google.firebase.messaging.FirebaseMessaging;

import unnamed.AppStateRouter;

/**
 * What Android does around the app as it runs: the manifest's providers start its initializers
 * (WorkManager, the process lifecycle whose foreground and background reach the state machine),
 * and the push SDK registers the device with its FCM token.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class AppEntriesTest {

    /**
     * The intent the package manager returns for the app's own package, meaning its launcher entry
     * in the manifest, so the app opens the way a home-screen tap would open it.
     */
    static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * Matches recorded calls by prefix, so a request still counts when the path carries a query
     * string.
     */
    static long calls(standin.StandInBackend backend, String call) {
        return backend.calls.stream().filter(c -> c.startsWith(call)).count();
    }

    @Test
    public void theLobbyLeftAndReturnedToAsksForThePlayersNotifications() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            Activity main = DeepLinkTest.open(launcher(), () -> DeepLinkTest.shows(AppStateRouter.StateType.LOBBY));
            // WorkManager was started by its initializer (it throws when it was not).
            WorkManager.getInstance(main);
            // Waits until at least two notification requests have arrived, or 300 idles of 50 ms,
            // so the count taken next is a settled baseline.
            for (int ms = 0; ms < 15000 && calls(backend, "/nrgs/gta/1.0/api/notifications-v1") < 2; ms += 50) {
                LobbyGameTest.idle(50);
            }
            long asked = calls(backend, "/nrgs/gta/1.0/api/notifications-v1");

            // The user leaves the app (home), then comes back to it.
            ActivityController<? extends Activity> shown = StartRun.started.get(StartRun.started.size() - 1);
            // The newest started controller must drive the activity that was opened, or the pause
            // and stop below would act on some other activity.
            assertEquals(main, shown.get());
            // Pausing and stopping stand for the user pressing home, and the app then stays in the
            // background for 1.5 s before restart and resume bring it back.
            shown.pause().stop();
            LobbyGameTest.idle(1500);
            shown.restart().resume();
            // Polls until the count moves off the baseline.
            for (int ms = 0; ms < 15000 && calls(backend, "/nrgs/gta/1.0/api/notifications-v1") == asked; ms += 50) {
                LobbyGameTest.idle(50);
            }
            // Exactly one more request: returning asks once, not repeatedly.
            assertEquals(asked + 1, calls(backend, "/nrgs/gta/1.0/api/notifications-v1"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void theDeviceRegistersForPushWithItsToken() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            // Task.getResult throws if the task has not completed, so the token must already be
            // available here.
            String token = FirebaseMessaging.getInstance().getToken().getResult();
            DeepLinkTest.open(launcher(), () -> backend.pushDevices.values().stream().anyMatch(d -> token.equals(d.optString("token"))));
            // A single entry shows the device registered once, not once per attempt.
            assertEquals(1, backend.pushDevices.size());
            assertEquals(token, backend.pushDevices.values().iterator().next().optString("token"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void theCrmsOpenInboxLinkShowsThePushInbox() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        // Queued before launch so that the inbox fetch finds it.
        backend.inboxMessages.add("Spin the new Fruit Fiesta today!");
        try {
            // Robolectric only records the start the link causes, and peek leaves the record in
            // place for the next line to take.
            DeepLinkTest.open(DeepLinkTest.link("target=OPEN&value=inbox"), () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent inbox = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(InboxActivity.class.getName(), inbox.getComponent().getClassName());
            // Builds and sets up the recorded intent's activity, since the recorded start does not
            // run it.
            InboxActivity shown = Robolectric.buildActivity(InboxActivity.class, inbox).setup().get();
            for (int ms = 0; ms < 15000 && shadowOf(shown.webView).getLastLoadDataWithBaseURL() == null; ms += 50) {
                LobbyGameTest.idle(50);
            }
            // The message must appear wrapped as a paragraph in the HTML the web view was given.
            assertTrue(shadowOf(shown.webView).getLastLoadDataWithBaseURL().data.contains("<p>Spin the new Fruit Fiesta today!</p>"));
        } finally {
            backend.stop();
        }
    }
}
