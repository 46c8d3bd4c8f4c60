package com.ixledor.gta;

import static com.ixledor.gta.GameLevelUpTest.run;
import static com.ixledor.gta.GameLevelUpTest.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import unnamed.UserBar;

/**
 * Free spins: the stand-in gives the player a package of free spins for a game, which the lobby fetches when the app
 * comes back to the foreground (players/me/packages, then the game's packages); a tap on the game's tile offers them
 * (FREE_SPINS_USER_CONFIRMATION), whose yes accepts them, and the game starts with them (the stand-in plays them out);
 * the game page's FREE_SPINS_FINISHED closes the game and the lobby shows their result (FREE_SPINS_FINISHED), and
 * the user bar the balance with their win. A second package in the session is offered and played the same way; a
 * rejected one is gone from the app's free spins, and the game it opens shows the balance.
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
            StandInBackend.Player player = backend.playersByDevice.values().iterator().next();
            ActivityController<? extends Activity> shown = StartRun.started.get(StartRun.started.size() - 1);
            ListSource freeSpins = ((AppStateRouter) Engine.getInstance().getApp().getComponents().get(AppStateRouter.COMPONENT_KEY)).getModels().getFreeSpins();
            int first = backend.grantFreeSpins(player, 102, 5);
            offer(activity, shown, freeSpins, first);
            StartRun.screenshot(activity, new File("target/freespins-offer.png"));
            assertEquals("5", text(activity, StateFreeSpinsUserConfirmation.LABEL_NUM_SPINS));
            assertTrue(text(activity, StateFreeSpinsUserConfirmation.LABEL_MESSAGE).startsWith("Accept 5 free spins? They expire on "));
            assertTrue(StartRun.tap(activity, StateFreeSpinsUserConfirmation.BUTTON_YES));

            run(20000, () -> !(state() instanceof StateGTAGame) || GameStartTest.webView(activity.getWindow().getDecorView()) == null);
            // The game started with the package, which the stand-in played out.
            assertEquals("Finished", player.freeSpins.get(first).getString("state"));
            finish(activity);
            StartRun.screenshot(activity, new File("target/freespins-finished.png"));
            assertEquals("You played 5 free spins.", text(activity, StateFreeSpinsFinished.LABEL_MESSAGE_2));
            assertEquals("250", text(activity, StateFreeSpinsFinished.LABEL_TWISTS));
            assertTrue(StartRun.tap(activity, StateFreeSpinsFinished.BUTTON_OPTION_1));
            String balance = String.format(java.util.Locale.US, "%,d", (long) player.funMoney);
            run(10000, () -> !(state() instanceof StateLobby) || !balance.equals(text(activity, UserBar.LABEL_BALANCE)));
            assertEquals(balance, text(activity, UserBar.LABEL_BALANCE));

            // A second package in the same session: its tile offers it (the lobby's list is back), and it plays.
            int second = backend.grantFreeSpins(player, 102, 3);
            offer(activity, shown, freeSpins, second);
            assertEquals("3", text(activity, StateFreeSpinsUserConfirmation.LABEL_NUM_SPINS));
            assertTrue(StartRun.tap(activity, StateFreeSpinsUserConfirmation.BUTTON_YES));
            run(20000, () -> !(state() instanceof StateGTAGame) || GameStartTest.webView(activity.getWindow().getDecorView()) == null);
            assertEquals("Finished", player.freeSpins.get(second).getString("state"));
            finish(activity);
            assertTrue(StartRun.tap(activity, StateFreeSpinsFinished.BUTTON_OPTION_1));
            run(10000, () -> !(state() instanceof StateLobby));

            // A third one rejected: gone from the app's model too, and the game it opens shows the balance.
            int third = backend.grantFreeSpins(player, 102, 4);
            offer(activity, shown, freeSpins, third);
            assertTrue(StartRun.tap(activity, StateFreeSpinsUserConfirmation.BUTTON_NO));
            run(20000, () -> !(state() instanceof StateGTAGame) || GameStartTest.webView(activity.getWindow().getDecorView()) == null);
            assertEquals("Rejected", player.freeSpins.get(third).getString("state"));
            assertFalse(freeSpins.contains(102) || freeSpins.hasUsableFreespins(102));
            GameStartTest.playGame(activity);
            String now = String.format(java.util.Locale.US, "%,d", (long) player.funMoney);
            run(5000, () -> !now.equals(text(activity, UserBar.LABEL_BALANCE)));
            assertEquals(now, text(activity, UserBar.LABEL_BALANCE));
        } finally {
            backend.stop();
        }
    }

    /** The user leaves the app and comes back to it: the lobby's reload fetches the player's free spins, and a tap on the game's tile offers the package. */
    static void offer(Activity activity, ActivityController<? extends Activity> shown, ListSource freeSpins, int packageId) throws Exception {
        shown.pause().stop();
        LobbyGameTest.idle(1500);
        shown.restart().resume();
        run(20000, () -> freeSpins.getPackage(102) == null || freeSpins.getPackage(102).packageId != packageId
                || LobbyGameTest.tileOf(102) == null || !state().isInputReady());
        GameIconControl tile = LobbyGameTest.tileOf(102);
        tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        run(20000, () -> StartRun.button(activity, StateFreeSpinsUserConfirmation.BUTTON_YES) == null);
    }

    /** The game's page plays and reports its free spins finished: the lobby shows their result. */
    static void finish(Activity activity) throws Exception {
        GameStartTest.playGame(activity);
        run(500, () -> true);
        GameStartTest.page(activity, "FREE_SPINS_FINISHED=1");
        run(30000, () -> StartRun.button(activity, StateFreeSpinsFinished.BUTTON_OPTION_1) == null);
    }

    static String text(Activity activity, int tag) {
        return ((TextView) activity.findViewById(android.R.id.content).findViewWithTag(tag)).getText().toString();
    }
}
