package com.ixledor.gta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.ixledor.gta.app.states.StateDailyBonus;
import com.ixledor.gta.app.states.StateDailyBonusConfirmation;

import standin.StandInBackend;
import unnamed.Engine;
import unnamed.WheelOfFortuneScene;

/**
 * The daily bonus on a new install, from the launched app: the wheel's spin button tapped, the
 * wheel stops on the stand-in's winning value, the collect adds it to the balance, and the bonus
 * closes on to the lobby. Robolectric draws no frames: the window is drawn on each loop, as the
 * display would, so the splash and the wheel (AnimationView layers) move on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class DailyBonusTest {

    @Test
    public void spinCollectsTheWinningValueAndGoesOnToTheLobby() throws Exception {
        StandInBackend backend = new StandInBackend().start(StandInBackend.DEFAULT_PORT);
        try {
            Activity activity = StartRun.launchApp(RuntimeEnvironment.getApplication());
            playFrames(activity, () -> StartupBranchesTest.current() instanceof StateDailyBonus
                    && StartRun.button(activity, StateDailyBonus.BUTTON_START) != null);
            StateDailyBonus bonus = (StateDailyBonus) StartupBranchesTest.current();
            WheelOfFortuneScene wheel = bonus.wheel;
            long prize = bonus.getRouter().getDailyBonus().getWinningValue();
            int segment = bonus.getRouter().getDailyBonus().getSpinTarget();
            long balance = Engine.getInstance().getGameContext().getWallet().getBalance();

            assertTrue(StartRun.tap(activity, StateDailyBonus.BUTTON_START));
            playFrames(activity, () -> StartupBranchesTest.current() instanceof StateDailyBonusConfirmation);
            // The segment under the stopper (top) is the winning one: segment i sits at the wheel's
            // rotation plus i + 0.5 steps from the right, clockwise.
            double steps = wheel.spriteRects[0].getRotation() / (2 * Math.PI / WheelOfFortuneScene.NUMBER_OF_SEGMENTS);
            assertEquals(segment, Math.floorMod(Math.round(-steps - 3), WheelOfFortuneScene.NUMBER_OF_SEGMENTS));
            assertEquals(balance + prize, Engine.getInstance().getGameContext().getWallet().getBalance());

            // The confirmation counts up to the prize, then its collect button closes it.
            String shown = Engine.getInstance().getGameContext().getStatsCollector().format(prize, false);
            TextView count = activity.findViewById(android.R.id.content).findViewWithTag(StateDailyBonusConfirmation.LABEL_TWISTS_VALUE);
            playFrames(activity, () -> count.getText().toString().equals(shown) && StartRun.button(activity, StateDailyBonusConfirmation.BUTTON_COLLECT) != null);
            // Laid out inside the window, where the user sees the whole button.
            android.view.View collect = StartRun.button(activity, StateDailyBonusConfirmation.BUTTON_COLLECT);
            android.graphics.Rect shownRect = new android.graphics.Rect();
            assertTrue(collect.getGlobalVisibleRect(shownRect) && shownRect.height() == collect.getHeight() && shownRect.bottom <= activity.getWindow().getDecorView().getHeight());
            assertTrue(StartRun.tap(activity, StateDailyBonusConfirmation.BUTTON_COLLECT));
            // The wheel's outro plays, the bonus closes and the resumed splash pushes the lobby.
            playFrames(activity, () -> Engine.getInstance().getStateMachine().getStackNames().contains("StateLobby"));
            assertFalse(Engine.getInstance().getStateMachine().getStackNames().contains("StateDailyBonus"));
            assertTrue(backend.calls.contains("/social/gta/1.0/api/dailyBonus/collect-v1"));
        } finally {
            backend.stop();
        }
    }

    /** Frames of the window, 20 ms apart in real and looper time, until the condition holds (at most 40 s). */
    static void playFrames(Activity activity, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 40000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            StartRun.drawFrame(activity);
        }
        assertTrue(done.getAsBoolean());
    }
}
