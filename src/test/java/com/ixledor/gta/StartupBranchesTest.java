/*
 * Tests drive the app's start down its branches against a local backend, which each test sets up
 * before the launch or changes while it runs: settings, availability and stored login tokens. The
 * tests then read the current state of the engine's state machine, the step names that
 * StartupSequenceTest.steps collects from the log, and the backend's recorded calls. Each test
 * starts the backend on the default port and stops it in finally, so the next test finds the port
 * free. The retry test is the exception: it launches with no backend at all, so the first step
 * fails. Where a later call reads the launched activity, the test first stores it in
 * LobbyGameTest.activity.
 */
package com.ixledor.gta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import com.ixledor.gta.app.states.StateUpdateApp;
import com.google.android.ump.UserMessagingPlatform;
import com.rennonex.app.mvc.components.message_box.states.StateMessageBox;
import com.rennonex.app.mvc.components.nrgs_user_core.states.StateWelcome;
import com.rennonex.app.mvc.components.states.StatePopupBase;

import standin.StandInBackend;
import unnamed.AppStateRouter;
import unnamed.ChallengeNotifier;
import unnamed.Engine;
import unnamed.GameHost;
import unnamed.RoomListUtils;

/** The startup sequence's branches, from the start as StartRun runs it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class StartupBranchesTest {

    /**
     * Gives null while no Engine instance exists. Polling loops can therefore call it before the
     * launch has created the engine without hitting a NullPointerException.
     */
    static Object current() {
        return unnamed.Engine.getInstance() == null ? null : unnamed.Engine.getInstance().getStateMachine().getCurrentState();
    }

    @Test
    public void maintenanceStopsTheSequenceUntilItEnds() throws Exception {
        StandInBackend backend = new StandInBackend().start(StandInBackend.DEFAULT_PORT);
        try {
            backend.putSetting("maintenance_mode", "1");
            LobbyGameTest.activity = StartRun.launchApp(RuntimeEnvironment.getApplication());
            // Idles in 50 ms steps for a budget of 15000 ms, which is at most 300 passes. It stops
            // as soon as the message box is the current state.
            for (int ms = 0; ms < 15000 && !(current() instanceof StateMessageBox); ms += 50) {
                LobbyGameTest.idle(50);
            }
            // The box has no close: it ends when the maintenance does.
            assertNull(StartRun.button(LobbyGameTest.activity, StatePopupBase.BUTTON_CLOSE));
            // The list ends at CheckMaintenance: while maintenance is on, no step after it is
            // entered.
            assertEquals(Arrays.asList("ConfigureUpdate", "WaitForDeviceAlias", "FetchGeoIP", "FetchSettings", "CheckMaintenance"),
                    StartupSequenceTest.steps());
            // The maintenance ends; the user leaves the app and comes back to it.
            backend.putSetting("maintenance_mode", "0");
            // The activity's controller drives lifecycle callbacks directly. Pausing and stopping,
            // idling one second, then restarting and resuming models leaving the app and coming
            // back, after which the test expects the lobby.
            org.robolectric.android.controller.ActivityController<? extends android.app.Activity> main = StartRun.controller(LobbyGameTest.activity);
            main.pause().stop();
            LobbyGameTest.idle(1000);
            main.restart().resume();
            RelaunchTest.untilLobby();
        } finally {
            backend.stop();
        }
    }

    @Test
    public void olderThanTheMinimumVersionShowsTheForcedUpdate() throws Exception {
        StandInBackend backend = new StandInBackend().start(StandInBackend.DEFAULT_PORT);
        try {
            // This build's version code is 1.
            backend.putSetting("min_version_required", "2");
            StartRun.launchApp(RuntimeEnvironment.getApplication());
            // The update state is the only exit the test waits for; it fails after runUntil's pass
            // budget if the state never comes.
            StartupSequenceTest.runUntil(() -> current() instanceof StateUpdateApp);
        } finally {
            backend.stop();
        }
        // The check runs after the backend has stopped because the steps are read from the log,
        // not from the backend. The list ends at FetchSettings, so the version check leads to the
        // update state before CheckMaintenance is entered.
        assertEquals(Arrays.asList("ConfigureUpdate", "WaitForDeviceAlias", "FetchGeoIP", "FetchSettings"), StartupSequenceTest.steps());
    }

    @Test
    public void optionalUpdateClosedGoesOnToTheLobby() throws Exception {
        StandInBackend backend = new StandInBackend().start(StandInBackend.DEFAULT_PORT);
        try {
            // This build's version code is 1: a newer one is out, not required.
            backend.putSetting("max_version_available", "2");
            LobbyGameTest.activity = StartRun.launchApp(RuntimeEnvironment.getApplication());
            // Closing the optional update popup is the only input the test gives; from there the
            // start goes on by itself to the lobby.
            AccountTest.tap(com.rennonex.app.mvc.components.states.StatePopupBase.BUTTON_CLOSE);
            RelaunchTest.untilLobby();
        } finally {
            backend.stop();
        }
        // Asked once.
        assertEquals(1, org.robolectric.shadows.ShadowLog.getLogsForTag("GTA").stream()
                .filter(item -> item.msg.startsWith("[State] onEnter - currentState: State [name=StateUpdateApp")).count());
    }

    @Test
    public void failedStepShowsRetryAndRetryGoesOnToTheLobby() throws Exception {
        // The backend is not reachable when the app starts: the first step fails while the splash's intro plays.
        LobbyGameTest.activity = StartRun.launchApp(RuntimeEnvironment.getApplication());
        // Waits for the RETRY button (OPT1) itself rather than for a state, so that the tap below
        // has a button to hit.
        for (int ms = 0; ms < 15000 && StartRun.button(LobbyGameTest.activity, StateMessageBox.BUTTON_OPT1) == null; ms += 50) {
            LobbyGameTest.idle(50);
        }
        // The box stays up as long as the splash's intro would play; it offers RETRY and no close (closed, the start would stop).
        LobbyGameTest.idle(3000);
        assertEquals("RETRY", ChallengeTest.text(StateMessageBox.BUTTON_OPT1));
        assertNull(StartRun.button(LobbyGameTest.activity, StatePopupBase.BUTTON_CLOSE));
        StartRun.screenshot(LobbyGameTest.activity, new java.io.File("target/startup_retry.png"));
        // The backend starts only after the box is up, so the tap on RETRY is the first request
        // that can reach it.
        StandInBackend backend = new StandInBackend().start(StandInBackend.DEFAULT_PORT);
        try {
            assertTrue(StartRun.tap(LobbyGameTest.activity, StateMessageBox.BUTTON_OPT1));
            RelaunchTest.untilLobby();
        } finally {
            backend.stop();
        }
        // UnfinishedSession is the last of the 20 steps in StartupSequenceTest's order, so finding
        // it shows the retry carried the sequence to its end.
        assertTrue(StartupSequenceTest.steps().contains("UnfinishedSession"));
    }

    @Test
    public void stepFailingAtEachRetryIsRunAgainUntilTheBackendIsBack() throws Exception {
        StandInBackend backend = new StandInBackend().start(StandInBackend.DEFAULT_PORT);
        int callsBeforeBack = 0;
        try {
            LobbyGameTest.activity = StartRun.launchApp(RuntimeEnvironment.getApplication());
            // Waiting until InitDownloader has been entered makes the failure land on the steps
            // after it rather than at the start.
            StartupSequenceTest.runUntil(() -> StartupSequenceTest.steps().contains("InitDownloader"));
            // The backend answers 503 from the game list on (from the login on when the list came in first);
            // the first failure and two retries show the box.
            backend.setUnavailable(1000);
            // Each pass waits until the log holds as many message-box entries as the pass number.
            // Pass 1 sees the first failure, and passes 2 and 3 see the boxes after each retry.
            // Only on pass 3 is the backend made available again, before RETRY is tapped.
            for (int tries = 1; tries <= 3; tries++) {
                // A lambda can capture only effectively final locals, and tries changes on every
                // pass, so its value is copied here.
                final long runs = tries;
                AccountTest.until(() -> org.robolectric.shadows.ShadowLog.getLogsForTag("GTA").stream()
                        .filter(item -> item.msg.startsWith("[State] onEnter - currentState: State [name=StateMessageBox")).count() == runs);
                if (tries == 3) {
                    // The final assertion counts calls from this index on, that is, only the calls
                    // made after recovery.
                    callsBeforeBack = backend.calls.size();
                    backend.setUnavailable(0);
                }
                AccountTest.tap(StateMessageBox.BUTTON_OPT1);
            }
            RelaunchTest.untilLobby();
        } finally {
            backend.stop();
        }
        // Once back, the guest account is registered once.
        assertEquals(1, backend.calls.subList(callsBeforeBack, backend.calls.size()).stream().filter(call -> call.contains("anonymous/register")).count());
    }

    @Test
    public void secondStartLogsInWithTheStoredLoginAndOffersTheUnfinishedSession() throws Exception {
        StandInBackend backend = new StandInBackend().start(StandInBackend.DEFAULT_PORT);
        try {
            StartRun.launchApp(RuntimeEnvironment.getApplication());
            // Waiting for all 20 steps of the first start ensures the guest is registered and its
            // auto-login stored before the second launch.
            StartupSequenceTest.runUntil(() -> StartupSequenceTest.steps().size() == 20);
            // The guest opened game 501 (as a game start records it) and left a round open.
            Engine.getInstance().getGameContext().getUserModel().setLastPlayedGameName(501);
            // Takes the player that the backend holds for the first start's device and records
            // open session 77 for game 501.
            backend.playersByDevice.values().iterator().next().unfinishedSessions.put(501, 77L);

            StartRun.launchApp(RuntimeEnvironment.getApplication());
            // The account model from the app state router serves as the notifier of lobby
            // messages. The test waits for its unfinished-session message and then checks that the
            // message's range points to game 501.
            ChallengeNotifier hints = ((AppStateRouter) Engine.getInstance().getApp().getComponents().get(AppStateRouter.COMPONENT_KEY)).getModelsProvider().getAccountModel();
            StartupSequenceTest.runUntil(() -> hints.hasMessage(ChallengeNotifier.NotificationType.UNFINISHED_SESSION, ChallengeNotifier.QueueTarget.LOBBY));
            assertEquals(501, ((RoomListUtils.SessionRange) hints.getMessageData(ChallengeNotifier.NotificationType.UNFINISHED_SESSION, ChallengeNotifier.QueueTarget.LOBBY)).getToId());
        } finally {
            backend.stop();
        }
        // The same guest, logged in with its stored auto-login token.
        assertEquals(1, backend.calls.stream().filter(call -> call.contains("anonymous/register")).count());
        assertTrue(backend.calls.stream().anyMatch(call -> call.contains("auth/autologin")));
        // User id 1000 is the first start's guest, as StartupSequenceTest also expects, and
        // session id 77 is the one put on the backend above.
        assertEquals("1000", Engine.getInstance().getGameContext().getUserModel().getUserId());
        assertEquals(Long.valueOf(77), ((GameHost) Engine.getInstance().getApp().getComponents().get(GameHost.COMPONENT_KEY)).getSessionRecord().getGameSessionId());
    }

    @Test
    public void storedLoginAnswered401EndsTheSessionAtTheWelcomeScreen() throws Exception {
        StandInBackend backend = new StandInBackend().start(StandInBackend.DEFAULT_PORT);
        try {
            StartRun.launchApp(RuntimeEnvironment.getApplication());
            StartupSequenceTest.runUntil(() -> StartupSequenceTest.steps().size() == 20);
            // The backend no longer knows the stored auto-login token: the login fails, the renewal too.
            backend.autoLoginTokens.clear();
            // The second launch reuses the token stored by the first start, which the backend no
            // longer accepts.
            StartRun.launchApp(RuntimeEnvironment.getApplication());
            // The expired session resets the user and shows the welcome screen, which asks the account status and stays.
            StartupSequenceTest.runUntil(() -> current() instanceof StateWelcome && backend.calls.stream().anyMatch(call -> call.contains("anonymous/status")));
            // A real second of sleep plus one simulated second of idling give any later transition
            // the chance to run. The state still being StateWelcome afterwards shows the screen
            // stays.
            Thread.sleep(1000);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            assertTrue(current() instanceof StateWelcome);
        } finally {
            backend.stop();
        }
    }

    @Test
    public void consentStepShowsTheFormAndGoesOnWithTheAnswer() throws Exception {
        StandInBackend backend = new StandInBackend().start(StandInBackend.DEFAULT_PORT);
        try {
            // With this setting on, the start shows the consent step.
            backend.putSetting("show_google_user_consent", "1");
            StartRun.launchApp(RuntimeEnvironment.getApplication());
            // The consent form is shown as an AlertDialog, so the latest dialog appearing is the
            // signal that the form is up.
            StartupSequenceTest.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            // AskForUserConsent is the last step entered while the form is open: the sequence
            // waits on the answer.
            assertEquals("AskForUserConsent", StartupSequenceTest.steps().get(StartupSequenceTest.steps().size() - 1));
            // The positive button gives consent, and the sequence goes on to FetchDailyBonus.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            StartupSequenceTest.runUntil(() -> StartupSequenceTest.steps().contains("FetchDailyBonus"));
        } finally {
            backend.stop();
        }
        // After consent is given, the platform's consent information allows ad requests.
        assertTrue(UserMessagingPlatform.getConsentInformation(RuntimeEnvironment.getApplication()).canRequestAds());
    }
}
