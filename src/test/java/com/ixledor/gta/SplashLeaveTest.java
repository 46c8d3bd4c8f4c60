/*
 * Launches the app, taps through the daily bonus while the main looper runs in 50 ms steps until
 * the lobby state is current, and notes whether PREPARE_LOBBY's progress label was ever shown. It
 * then checks that the lobby's view is created and that the label is gone from the content view.
 */
package com.ixledor.gta;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixledor.gta.app.states.StateLobby;
import com.ixledor.gta.app.states.StatePrepareLobby;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start as the app runs it (the daily bonus tapped through, as StartRun does): when the resumed
 * splash pushes the lobby, PREPARE_LOBBY's view leaves the view tree (its progress label with it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class SplashLeaveTest {

    @Test
    public void splashLeavesTheViewTreeWhenTheLobbyShows() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            LobbyGameTest.activity = StartRun.launchApp(RuntimeEnvironment.getApplication());
            View content = LobbyGameTest.activity.findViewById(android.R.id.content);
            // Button ids already tapped, so that tapDailyBonus taps each button only once.
            java.util.Set<Integer> tapped = new java.util.HashSet<>();
            boolean splashShown = false;
            // At most 800 steps of 50 ms (40 s), ending early once the current state is a
            // StateLobby.
            for (int ms = 0; ms < 40000 && !(LobbyGameTest.state() instanceof StateLobby); ms += 50) {
                LobbyGameTest.idle(50);
                // Sticky flag: one sighting of the label in any step is enough.
                splashShown |= content.findViewWithTag(StatePrepareLobby.LABEL_PROGRESS) != null;
                StartRun.tapDailyBonus(LobbyGameTest.activity, LobbyGameTest.state(), tapped);
            }
            // A further 500 ms lets the lobby finish showing after it becomes the current state,
            // before the splash's absence is checked.
            LobbyGameTest.idle(500);
            assertTrue(splashShown);
            assertTrue(LobbyGameTest.state() instanceof StateLobby);
            assertTrue(LobbyGameTest.state().getStateView().isCreated());
            assertNull(content.findViewWithTag(StatePrepareLobby.LABEL_PROGRESS));
        } finally {
            backend.stop();
        }
    }
}
