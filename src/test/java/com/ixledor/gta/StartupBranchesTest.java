package com.ixledor.gta;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.ixledor.gta.app.states.StateUpdateApp;
import com.rennonex.app.mvc.components.message_box.states.StateMessageBox;

import standin.StandInBackend;

/** The startup sequence's branches, from the start as StartRun runs it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class StartupBranchesTest {

    static Object current() {
        return unnamed.Engine.getInstance() == null ? null : unnamed.Engine.getInstance().getStateMachine().getCurrentState();
    }

    @Test
    public void maintenanceStopsTheSequenceWithItsMessage() throws Exception {
        StandInBackend backend = new StandInBackend().start(StandInBackend.DEFAULT_PORT);
        try {
            backend.putSetting("maintenance_mode", "1");
            StartRun.launchApp(RuntimeEnvironment.getApplication());
            StartupSequenceTest.runUntil(() -> current() instanceof StateMessageBox);
        } finally {
            backend.stop();
        }
        assertEquals(Arrays.asList("ConfigureUpdate", "WaitForDeviceAlias", "FetchGeoIP", "FetchSettings", "CheckMaintenance"),
                StartupSequenceTest.steps());
    }

    @Test
    public void olderThanTheMinimumVersionShowsTheForcedUpdate() throws Exception {
        StandInBackend backend = new StandInBackend().start(StandInBackend.DEFAULT_PORT);
        try {
            // This build's version code is 1.
            backend.putSetting("min_version_required", "2");
            StartRun.launchApp(RuntimeEnvironment.getApplication());
            StartupSequenceTest.runUntil(() -> current() instanceof StateUpdateApp);
        } finally {
            backend.stop();
        }
        assertEquals(Arrays.asList("ConfigureUpdate", "WaitForDeviceAlias", "FetchGeoIP", "FetchSettings"), StartupSequenceTest.steps());
    }

    @Test
    public void failedStepShowsRetryAndRetryGoesOn() throws Exception {
        // The backend is not reachable when the app starts.
        StartRun.launchApp(RuntimeEnvironment.getApplication());
        StartupSequenceTest.runUntil(() -> current() instanceof StateMessageBox);
        StandInBackend backend = new StandInBackend().start(StandInBackend.DEFAULT_PORT);
        try {
            ((StateMessageBox) current()).onValue(StateMessageBox.BUTTON_OPT1);
            StartupSequenceTest.runUntil(() -> StartupSequenceTest.steps().contains("UnfinishedSession"));
        } finally {
            backend.stop();
        }
    }
}
