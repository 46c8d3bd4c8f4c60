/*
 * Runs a game in its own GameActivity and closes it back to the lobby. Robolectric only records
 * intents for started activities, so the test builds GameActivity from the recorded intent and
 * drives both activities' lifecycles by hand, in the order Android would. LobbyGameTest.activity
 * follows whichever activity is in front.
 */
package com.ixledor.gta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.ixledor.gta.app.states.StateLobby;
import com.ixledor.gta.app.states.game.StateGameBase;
import com.ixledor.gta.app.views.GameIconControl;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import resources.R;

import unnamed.UserBar;

/**
 * With the app config's show_game_in_main_activity false (as the backend's settings give it), a game
 * opened from its tile starts GameActivity, plays in its game container, and its close button
 * finishes that activity: the lobby shows its tiles again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class GameActivityTest {

    @Test
    public void aGameOutsideTheMainActivityPlaysInGameActivityAndClosesToTheLobby() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            // Set before launch, so the app reads this setting at startup.
            backend.putSetting("show_game_in_main_activity", "false");
            LobbyGameTest.launchToTile();
            backend.playersByDevice.values().iterator().next().lastDailyCollect = System.currentTimeMillis();
            Activity main = LobbyGameTest.activity;
            GameIconControl tile = LobbyGameTest.tileOf(101);
            // A down then an up at (5, 5) inside the tile makes one tap.
            tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
            Intent started = null;
            // getNextStartedActivity returns the next recorded intent, or null while none has been
            // recorded; the loop polls for up to 20 s.
            for (int ms = 0; ms < 20000 && (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null; ms += 50) {
                LobbyGameTest.idle(50);
            }
            assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
            // Android brings the started activity over the main one, as it does the game's.
            ActivityController<? extends Activity> mainController = StartRun.controller(main);
            // The main activity is paused before the game activity is set up and stopped only
            // after it, as when one activity covers another.
            mainController.pause();
            ActivityController<GameActivity> gameController = Robolectric.buildActivity(GameActivity.class, started).setup();
            mainController.stop();
            Activity game = LobbyGameTest.activity = gameController.get();
            for (int ms = 0; ms < 20000 && StartRun.button(game, UserBar.BUTTON_CLOSE_GAME) == null; ms += 50) {
                LobbyGameTest.idle(50);
            }
            GameStartTest.playGame(game);
            LobbyGameTest.idle(200);
            StartRun.screenshot(game, new File("target/game_activity.png"));
            WebView page = GameStartTest.webView(game.findViewById(R.id.game_container));
            assertTrue(LobbyGameTest.state() instanceof StateGameBase);
            // The game's WebView lives in the game activity's container, and the main window holds
            // none.
            assertTrue(page != null && GameStartTest.webView(main.getWindow().getDecorView()) == null);
            assertTrue(StartRun.tap(game, UserBar.BUTTON_CLOSE_GAME));
            // Closing starts with the app asking the page to leave; the page's GAME_MODE=CLOSED
            // reply is sent only after LEAVE_GAME shows up in the evaluated script.
            for (int ms = 0; ms < 15000 && !String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("LEAVE_GAME"); ms += 50) {
                LobbyGameTest.idle(50);
            }
            GameStartTest.page(game, "GAME_MODE=CLOSED");
            for (int ms = 0; ms < 15000 && !game.isFinishing(); ms += 50) {
                LobbyGameTest.idle(50);
            }
            assertTrue(game.isFinishing());
            // Android brings the main activity back and ends the finished one.
            gameController.pause();
            mainController.restart().resume();
            gameController.stop().destroy();
            LobbyGameTest.activity = main;
            // Waits up to 30 s until the lobby is back, has a tile and accepts input.
            for (int ms = 0; ms < 30000 && (!(LobbyGameTest.state() instanceof StateLobby) || LobbyGameTest.tile(main.getWindow().getDecorView()) == null || !LobbyGameTest.state().isInputReady()); ms += 50) {
                LobbyGameTest.idle(50);
            }
            assertTrue(String.valueOf(LobbyGameTest.state()), LobbyGameTest.state() instanceof StateLobby);
            assertEquals(3, LobbyGameTest.tiles(main.getWindow().getDecorView()).size());
        } finally {
            backend.stop();
        }
    }
}
