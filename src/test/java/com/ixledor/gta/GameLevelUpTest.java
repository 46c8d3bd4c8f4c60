package com.ixledor.gta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import com.ixledor.gta.app.states.StateLevelUpBonus;
import com.ixledor.gta.app.states.game.StateGTAGame;
import com.ixledor.gta.app.views.GameIconControl;
import com.rennonex.app.game.html5.AndroidHTML5GameInterface;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AppStateRouter;
import unnamed.Engine;
import unnamed.GameComponentBase;
import unnamed.LevelUpWidget;
import unnamed.TaggedContainerView;
import unnamed.TextWidget;
import unnamed.UserBar;
import unnamed.ViewState;

/**
 * A level-up in a game, from the launched app: a tap on a lobby tile opens the game, whose page
 * reports itself loaded and ready through the game's bridge; the stand-in's player earns a level,
 * which its nrgs socket pushes. The game's LevelUpController has its own view (LEVEL_UP), built by
 * LevelUpWidget in the game screen's container of that id, which shows the new level and its
 * bonus. The bonus waits as a claimable bonus: once the game is closed the lobby fetches it and
 * opens LEVEL_UP_BONUS, whose claim adds it to the app's balance.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class GameLevelUpTest {
    static android.app.Activity activity;

    @Test
    public void levelUpShowsOverTheGameAndItsBonusIsClaimedInTheLobby() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            openGameByTap();
            StateGTAGame game = (StateGTAGame) state();
            int level = game.getOwner().getUser().getLevel() + 1;
            backend.addLevelPoints(backend.playersByDevice.values().iterator().next(), 1200);
            LevelUpWidget widget = (LevelUpWidget) view(game).getContent();
            run(15000, () -> widget.bonusBox == null || !String.valueOf(level).equals(widget.levelLabel.getText())
                    || !"1,000".equals(((TextWidget) widget.bonusBox.getChildren().get(0)).getText()));
            assertTrue(widget.rootGroup.isVisible());
            assertEquals(String.valueOf(level), widget.levelLabel.getText());
            // The bonus value, in its box beside the coin.
            assertEquals("1,000", ((TextWidget) widget.bonusBox.getChildren().get(0)).getText());

            long balance = Engine.getInstance().getGameContext().getWallet().getBalance();
            assertTrue(StartRun.tap(activity, UserBar.BUTTON_CLOSE_GAME));
            run(20000, () -> StartRun.button(activity, StateLevelUpBonus.BUTTON_CLAIM) == null);
            assertTrue(String.valueOf(state()), state() instanceof StateLevelUpBonus);
            // Its title and bonus show whole (once its panel's intro played), on top of the lobby's tiles.
            run(15000, () -> !(whole(StateLevelUpBonus.LABEL_LEVEL_HEADER) && whole(StateLevelUpBonus.LABEL_LEVEL_VALUE) && whole(StateLevelUpBonus.LABEL_BONUS_HEADER)));
            assertTrue(whole(StateLevelUpBonus.LABEL_LEVEL_HEADER) && whole(StateLevelUpBonus.LABEL_LEVEL_VALUE) && whole(StateLevelUpBonus.LABEL_BONUS_HEADER));
            // The lobby's refresh after the game keeps the player's state a few seconds (CachedNrgsApiClient): the
            // claim's refresh reads it anew once that ran out, as a user who first reads the popup does.
            unnamed.CacheManager cache = ((unnamed.CachedNrgsApiClient) Engine.getInstance().getGameContext().getGameClient()).cacheService;
            String userId = Engine.getInstance().getGameContext().getUserModel().getUserId();
            run(10000, () -> cache.get(new android.util.Pair<>(userId, "nrgs_userstate")) != null);
            assertTrue(StartRun.tap(activity, StateLevelUpBonus.BUTTON_CLAIM));
            run(15000, () -> Engine.getInstance().getGameContext().getWallet().getBalance() == balance);
            assertEquals(balance + 1000, Engine.getInstance().getGameContext().getWallet().getBalance());
        } finally {
            backend.stop();
        }
    }

    /** The game's page reports its free spins finished: the game closes back to the lobby (it read the open game where the game start stores it). */
    @Test
    public void freeSpinsFinishedInTheGameLeavesIt() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            AndroidHTML5GameInterface page = openGameByTap();
            page.notifyPropertyChanged("FREE_SPINS_FINISHED", "1");
            run(20000, () -> state() instanceof StateGTAGame);
            assertEquals(AppStateRouter.StateType.LOBBY, state().getStateId());
        } finally {
            backend.stop();
        }
    }

    /**
     * A sound the game plays once (one second of audio, as its player reads the file) is done when it has played
     * out: the page stopping its slot after that leaves the same sound, played again on another slot, sounding.
     */
    @Test
    public void aSoundThatPlayedOutIsNoLongerStoppedByItsSlot() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            AndroidHTML5GameInterface page = openGameByTap();
            java.io.File file = new java.io.File(unnamed.StorageUtils.getStorageDirectory(), "sfx/spin.mp3");
            file.getParentFile().mkdirs();
            java.nio.file.Files.write(file.toPath(), new byte[44100 * 4]);
            unnamed.Sound spin = page.createSoundObject();
            page.loadSound("sfx/spin.mp3", spin);
            page.soundsLoaded.put("spin", spin);
            page.playSound("win", "spin", 100, 1, 0, false, 0, 0);
            run(1500, () -> true);
            page.playSound("reel", "spin", 100, 1, 0, false, 0, 0);
            page.stopGame("win", 0);
            assertTrue(((unnamed.BassSound) spin).mp.handles.stream().anyMatch(unnamed.AudioChannel::isPlaying));
        } finally {
            backend.stop();
        }
    }

    /**
     * The app at the lobby, a tap on its first tile, and the game's page, which reports through the
     * game's bridge (the web view's "stateBridge"; Robolectric's web view runs no script) what a
     * page does as it loads: run, loading, its GUI created, ready; returns the bridge.
     */
    static AndroidHTML5GameInterface openGameByTap() throws Exception {
        GameIconControl tile = LobbyGameTest.launchToTile();
        activity = LobbyGameTest.activity;
        tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        run(20000, () -> !(state() instanceof StateGTAGame) || GameStartTest.webView(activity.getWindow().getDecorView()) == null);
        AndroidHTML5GameInterface page = (AndroidHTML5GameInterface) shadowOf(GameStartTest.webView(activity.getWindow().getDecorView()))
                .getJavascriptInterface(GameComponentBase.GAME_HOST_BRIDGE_INTERFACE);
        page.run();
        page.notifyPropertyChanged("GAME_MODE", "LOADING");
        page.notifyPropertyChanged("GAMEGUICREATED", "1");
        page.notifyPropertyChanged("GAME_MODE", "READY");
        run(500, () -> true);
        return page;
    }

    static TaggedContainerView view(ViewState game) {
        return (TaggedContainerView) game.getStateManager().findChild(AppStateRouter.UiElementIds.LEVEL_UP).getView();
    }

    static void run(int max, java.util.function.BooleanSupplier whileTrue) throws Exception {
        for (int ms = 0; ms < max && whileTrue.getAsBoolean(); ms += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            StartRun.drawFrame(activity);
        }
    }

    /** The text of the widget of that id fits in its view, which lies inside the window. */
    static boolean whole(int id) {
        android.widget.TextView label = (android.widget.TextView) StartRun.button(activity, id);
        android.graphics.Rect shown = LobbyGameTest.onScreen(label);
        return label.getPaint().measureText(label.getText().toString()) <= label.getWidth() && shown.left >= 0
                && shown.right <= activity.getWindow().getDecorView().getWidth();
    }

    static ViewState state() {
        return Engine.getInstance() == null || Engine.getInstance().getStateMachine() == null ? null
                : Engine.getInstance().getStateMachine().getCurrentState();
    }
}
