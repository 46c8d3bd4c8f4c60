package com.ixledor.gta;

import static com.ixledor.gta.GameLevelUpTest.run;
import static com.ixledor.gta.GameLevelUpTest.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.ixledor.gta.app.states.StateFreeSpinsFinished;
import com.ixledor.gta.app.states.StateFreeSpinsUserConfirmation;
import com.ixledor.gta.app.states.StateLobby;
import com.ixledor.gta.app.states.game.StateGTAGame;
import com.ixledor.gta.app.views.GameIconControl;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import standin.StandInBackend;
import unnamed.AppStateRouter;
import unnamed.Engine;
import unnamed.ListSource;
import unnamed.StorageUtils;

/**
 * Free spins: the stand-in gives the player a package of free spins for a game, which the lobby fetches when the app
 * comes back to the foreground (players/me/packages, then the game's packages); a tap on the game's tile offers them
 * (FREE_SPINS_USER_CONFIRMATION), whose yes accepts them, and the game starts with them (the stand-in plays them out);
 * the game page's FREE_SPINS_FINISHED closes the game and the lobby shows their result (FREE_SPINS_FINISHED), and
 * the user bar the balance with their win.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class FreeSpinsTest {

    @Test
    public void freeSpinsAreOfferedPlayedAndFinished() throws Exception {
        StandInBackend backend = new StandInBackend().start(StandInBackend.DEFAULT_PORT);
        try {
            ShadowStatFs.registerStats(StorageUtils.getStorageDirectory(), 1000, 1000, 1000);
            Activity activity = GameLevelUpTest.activity = DeepLinkTest.open(AppEntriesTest.launcher(),
                    () -> state() instanceof StateLobby && state().isInputReady() && LobbyGameTest.tileOf(102) != null);
            backend.grantFreeSpins(backend.playersByDevice.values().iterator().next(), 102, 5);
            // The user leaves the app and comes back to it: the lobby's reload fetches the player's free spins.
            ActivityController<? extends Activity> shown = StartRun.started.get(StartRun.started.size() - 1);
            shown.pause().stop();
            LobbyGameTest.idle(1500);
            shown.restart().resume();
            ListSource freeSpins = ((AppStateRouter) Engine.getInstance().getApp().getComponents().get(AppStateRouter.COMPONENT_KEY)).getModels().getFreeSpins();
            run(20000, () -> freeSpins.getPackage(102) == null || !state().isInputReady());
            GameIconControl tile = LobbyGameTest.tileOf(102);
            tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
            run(20000, () -> StartRun.button(activity, StateFreeSpinsUserConfirmation.BUTTON_YES) == null);
            StartRun.screenshot(activity, new File("target/freespins-offer.png"));
            assertEquals("5", text(activity, StateFreeSpinsUserConfirmation.LABEL_NUM_SPINS));
            assertTrue(text(activity, StateFreeSpinsUserConfirmation.LABEL_MESSAGE).startsWith("Accept 5 free spins? They expire on "));
            assertTrue(StartRun.tap(activity, StateFreeSpinsUserConfirmation.BUTTON_YES));

            run(20000, () -> !(state() instanceof StateGTAGame) || GameStartTest.webView(activity.getWindow().getDecorView()) == null);
            // The game started with the package, which the stand-in played out.
            assertEquals("Finished", backend.playersByDevice.values().iterator().next().freeSpins.values().iterator().next().getString("state"));
            GameStartTest.playGame(activity);
            run(500, () -> true);
            GameStartTest.page(activity, "FREE_SPINS_FINISHED=1");
            run(30000, () -> StartRun.button(activity, StateFreeSpinsFinished.BUTTON_OPTION_1) == null);
            StartRun.screenshot(activity, new File("target/freespins-finished.png"));
            assertEquals("You played 5 free spins.", text(activity, StateFreeSpinsFinished.LABEL_MESSAGE_2));
            assertEquals("250", text(activity, StateFreeSpinsFinished.LABEL_TWISTS));
            assertTrue(StartRun.tap(activity, StateFreeSpinsFinished.BUTTON_OPTION_1));
            String balance = String.format(java.util.Locale.US, "%,d", (long) backend.playersByDevice.values().iterator().next().funMoney);
            run(10000, () -> !(state() instanceof StateLobby) || !balance.equals(text(activity, unnamed.UserBar.LABEL_BALANCE)));
            assertEquals(balance, text(activity, unnamed.UserBar.LABEL_BALANCE));
        } finally {
            backend.stop();
        }
    }

    static String text(Activity activity, int tag) {
        return ((TextView) activity.findViewById(android.R.id.content).findViewWithTag(tag)).getText().toString();
    }
}
