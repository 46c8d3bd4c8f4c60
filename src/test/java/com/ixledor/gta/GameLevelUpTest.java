package com.ixledor.gta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixledor.gta.app.states.game.StateGTAGame;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AppContext;
import unnamed.AppStateRouter;
import unnamed.ClaimableBonus;
import unnamed.Engine;
import unnamed.GameConfig;
import unnamed.GameLaunchData;
import unnamed.GameStateHolder;
import unnamed.LevelUpWidget;
import unnamed.SourcedResult;
import unnamed.TaggedContainerView;
import unnamed.ViewState;

/**
 * A level-up in a running game, from the launched app: the game is pushed as the game start's last
 * step does (with the launch data its loader stores), and the socket's level-up reaches it as
 * GameSocketListener dispatches it. The game's LevelUpController has its own view (LEVEL_UP),
 * built by LevelUpWidget in the game screen's container of that id, and the widget shows the new
 * level.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class GameLevelUpTest {

    @Test
    public void levelUpShowsOverTheGame() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            StartRun.launchApp(RuntimeEnvironment.getApplication());
            run(30000, () -> state() == null || state().getStateId() == AppStateRouter.StateType.PREPARE_LOBBY);
            AppContext app = (AppContext) Engine.getInstance().getApp();
            AppStateRouter router = (AppStateRouter) app.getComponents().get(AppStateRouter.COMPONENT_KEY);
            router.showLobby();
            run(500, () -> true);
            // The launch data the game's loader stores (GameLaunchUtils): a stand-in game without a skin.
            GameLaunchData launch = new GameLaunchData();
            launch.session = new GameConfig("fruit_fiesta", 103, "Fruit Fiesta", "", new Hashtable(), "slots", "fruit-fiesta", "fruit_fiesta", false, true, true);
            launch.headers = new Hashtable<>();
            launch.authType = new GameStateHolder.UiConfig();
            launch.authType.rules = new ArrayList<>();
            router.getModel().getSessionStore().setLaunchData(launch);
            Engine.getInstance().getStateMachine().push(AppStateRouter.StateType.GAME, launch);
            run(10000, () -> !(state() instanceof StateGTAGame) || view(state()).getContent().getGameSession() == null);
            System.out.println("[t] " + state() + " " + view(state()).getContent().getGameSession());

            // The socket's level-up as GameSocketListener hands it to the state machine.
            int level = router.getUser().getLevel() + 1;
            ClaimableBonus bonus = new ClaimableBonus();
            bonus.amount = 1500;
            bonus.type = ClaimableBonus.Type.LevelUp;
            Engine.getInstance().getStateMachine().dispatchEvent(SourcedResult.create(bonus, level));
            run(1000, () -> true);

            LevelUpWidget widget = (LevelUpWidget) view(state()).getContent();
            assertTrue(widget.rootGroup.isVisible());
            assertEquals(String.valueOf(level), widget.levelLabel.getText());
        } finally {
            backend.stop();
        }
    }

    static TaggedContainerView view(ViewState game) {
        return (TaggedContainerView) game.getStateManager().findChild(AppStateRouter.UiElementIds.LEVEL_UP).getView();
    }

    static void run(int max, java.util.function.BooleanSupplier whileTrue) throws Exception {
        for (int ms = 0; ms < max && whileTrue.getAsBoolean(); ms += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static ViewState state() {
        return Engine.getInstance() == null || Engine.getInstance().getStateMachine() == null ? null
                : Engine.getInstance().getStateMachine().getCurrentState();
    }
}
