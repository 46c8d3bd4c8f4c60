package com.ixledor.gta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixledor.gta.app.states.StatePrepareLobby;
import com.rennonex.app.animation.AnimationView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import resources.R;
import unnamed.Engine;
import unnamed.Game;

/** The start as StartRun makes it: the splash of PREPARE_LOBBY in MainActivity's state container, its intro played as the screen is drawn, then the progress label shown, centred, with a step's text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class StartTest {

    @Test
    public void splashShowsAfterTheLauncher() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            Activity activity = StartRun.launchApp(RuntimeEnvironment.getApplication());
            assertTrue(activity instanceof MainActivity);
            assertTrue(Engine.getInstance().getApp() instanceof Game);
            ViewGroup container = activity.findViewById(R.id.state_container);
            AnimationView anim = (AnimationView) find(container, AnimationView.class).get(0);
            TextView label = (TextView) find(container, TextView.class).get(0);
            // Undrawn, the intro stands still: the splash keeps the label hidden and holds the steps' results.
            for (int i = 0; i < 75; i++) {
                Thread.sleep(20);
                Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            assertTrue(Engine.getInstance().getStateMachine().getCurrentState() instanceof StatePrepareLobby && !label.isShown());
            // The intro plays as the screen is drawn; when it ends the state shows the progress label.
            for (int i = 0; i < 150 && !label.isShown(); i++) {
                Thread.sleep(20);
                Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                StartRun.drawFrame(activity);
            }
            assertTrue(label.isShown() && anim.getActiveAnimation() != null);

            // It holds a step's progress text (the steps answer on the backend's threads).
            List<String> steps = new ArrayList<>();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GTA")) {
                if (item.msg.startsWith("[Startup] ")) {
                    steps.add(item.msg.substring(10));
                }
            }
            assertTrue(label.getText() + " in " + steps, steps.contains(label.getText().toString()));
            assertEquals(Gravity.CENTER_HORIZONTAL, label.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        } finally {
            backend.stop();
        }
    }

    private static List<View> find(View view, Class<?> type) {
        List<View> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(find(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }
}
