/*
 * Launches the app, waits out PREPARE_LOBBY and shows the lobby. It then pushes a GAME state with
 * hand-built launch data and feeds the slot the bet, win and uncollected-win properties a page
 * would send. The test checks that StateGTAGame builds a mega BigWinLayer that is the game view's
 * active animation, and that the overlay is released once it has played.
 */
package com.ixledor.gta;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixledor.gta.app.states.game.StateGTAGame;

import java.util.ArrayList;
import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AbstractSlotGame;
import unnamed.Animatable;
import unnamed.AppContext;
import unnamed.AppStateRouter;
import unnamed.BigWinLayer;
import unnamed.Engine;
import unnamed.GameConfig;
import unnamed.GameLaunchData;
import unnamed.GameStateHolder;

/**
 * A mega win in a running game, from the launched app: the game reports its bet, its win and the
 * uncollected win as its page does (AbstractSlotGame.onPropertyChanged), StateGTAGame builds its
 * overlay, the BigWinLayer, which plays in the game screen's overlay view and, once played out
 * (4 s), tells the game, which lets it go.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class BigWinTest {

    @Test
    public void megaWinPlaysTheBigWinLayerOverTheGame() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            // Stored in GameLevelUpTest's static field, which its helpers read.
            GameLevelUpTest.activity = StartRun.launchApp(RuntimeEnvironment.getApplication());
            // Keeps running while there is no state yet or the state is still PREPARE_LOBBY.
            GameLevelUpTest.run(30000, () -> GameLevelUpTest.state() == null || GameLevelUpTest.state().getStateId() == AppStateRouter.StateType.PREPARE_LOBBY);
            AppContext app = (AppContext) Engine.getInstance().getApp();
            AppStateRouter router = (AppStateRouter) app.getComponents().get(AppStateRouter.COMPONENT_KEY);
            router.showLobby();
            // A condition of true runs the full 500 ms, which lets the lobby settle.
            GameLevelUpTest.run(500, () -> true);
            GameLaunchData launch = new GameLaunchData();
            launch.session = new GameConfig("fruit_fiesta", 103, "Fruit Fiesta", "", new Hashtable(), "slots", "fruit-fiesta", "fruit_fiesta", false, true, true);
            launch.headers = new Hashtable<>();
            launch.authType = new GameStateHolder.UiConfig();
            launch.authType.rules = new ArrayList<>();
            // The same launch data is stored in the session store and passed with the push, so the
            // state and the store agree.
            router.getModel().getSessionStore().setLaunchData(launch);
            Engine.getInstance().getStateMachine().push(AppStateRouter.StateType.GAME, launch);
            GameLevelUpTest.run(3000, () -> true);
            StateGTAGame game = (StateGTAGame) GameLevelUpTest.state();

            AbstractSlotGame slot = game.getGame();
            // A bet of 1 makes the win equal the ratio, so a multiplier of 50 sends WIN "50",
            // exactly the mega threshold.
            int mega = app.getAppSettings().getMegaWinMultiplier();
            slot.onPropertyChanged("BET", "1");
            slot.onPropertyChanged("WIN", String.valueOf(mega));
            slot.onPropertyChanged("UNCOLLECTED_WIN", String.valueOf(mega));
            GameLevelUpTest.run(500, () -> true);

            BigWinLayer layer = game.overlay;
            assertTrue(layer != null && layer.mega);
            // The overlay must be the very instance the game view is animating.
            assertSame(layer, ((Animatable) game.getStateManager().getView()).getActiveAnimation());
            // Runs while the overlay is still present, allowing up to 6 s.
            GameLevelUpTest.run(6000, () -> game.overlay != null);
            assertNull(game.overlay);
        } finally {
            backend.stop();
        }
    }
}
