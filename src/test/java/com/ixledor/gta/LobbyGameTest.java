package com.ixledor.gta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixledor.gta.app.states.StateLobby;
import com.ixledor.gta.app.states.game.StateGameBase;
import com.ixledor.gta.app.views.GameIconControl;
import com.ixledor.gta.app.views.GtaViewBase;
import com.rennonex.app.mvc.components.game_list.views.ViewBuilderGameList;
import com.rennonex.app.mvc.components.message_box.states.StateMessageBox;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.AppContext;
import unnamed.AppStateRouter;
import unnamed.Bounds2;
import unnamed.Content;
import unnamed.DownloadUtils;
import unnamed.Engine;
import unnamed.GameConfig;
import unnamed.GameHost;
import unnamed.GameIconWidget;
import unnamed.GameListItem;
import unnamed.GameListState;
import unnamed.GameListView;
import unnamed.GameLobbyView;
import unnamed.LobbyLevelBar;
import unnamed.RefreshModes;
import unnamed.RoomTileLayout;
import unnamed.StateManager;
import unnamed.StorageUtils;
import unnamed.TextWidget;
import unnamed.UserBar;
import unnamed.UserBarView;
import unnamed.ViewState;

/**
 * The lobby from the launched app (pushed as the startup's end does, AppStateRouter.showLobby): the
 * program's view factories give its view the lobby's builder and its game list presenter its own
 * view with the game list's builder, and the list holds the stand-in's games (its game list's, looked
 * up in the game core's catalogue that the startup's FetchGameList step fetched) with their icons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class LobbyGameTest {

    @Test
    public void lobbyGetsItsViewAndGameList() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            launchToLobby();
        } finally {
            backend.stop();
        }
        ViewState lobby = state();
        assertTrue(lobby instanceof StateLobby);
        assertTrue(((GtaViewBase) lobby.getStateView().getView(-1, null)).getContent() instanceof GameLobbyView);
        StateManager list = lobby.getStateManager().findChild(GameHost.ViewId.GAMES_LIST);
        assertTrue(list.getView() instanceof GameListView);
        assertTrue(((GameListView) list.getView()).getContent() instanceof ViewBuilderGameList);
        GameConfig[] games = ((GameListState) list).gameCollection.getGames();
        assertEquals("[101, 102, 103]", Arrays.toString(Arrays.stream(games).mapToInt(GameConfig::getGameId).sorted().toArray()));
        // Each has its own icon, named after the game (a name with spaces too), downloaded from the stand-in and unpacked where the list loads it from.
        for (GameConfig game : games) {
            assertEquals(game.getDisplayName(), game.getIconName());
            assertTrue(game.getIconName(), Engine.getInstance().getGameContext().getPreferenceStore().fileExists(game.buildIconPath(false) + ".png"));
        }
    }

    /** A tile draws its game's icon (the unpacked image, which the list names without its extension), not the game's name in its stead. */
    @Test
    public void tilesShowTheirIcons() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            GameIconControl tile = launchToTile();
            for (int ms = 0; ms < 15000 && tile.images.get(RoomTileLayout.IMAGE_LORES_ICON) == null; ms += 50) {
                idle(50);
            }
            assertTrue(tile.images.get(RoomTileLayout.IMAGE_LORES_ICON).drawable.getIntrinsicWidth() > 0);
            assertFalse(tile.visibility.get(RoomTileLayout.LABEL_PLACEHOLDER_TEXT));
        } finally {
            backend.stop();
        }
    }

    /** A tile's image set shows its thumbnail until, on a device of the normal tier, its full image (given no animation) takes its place. */
    @Test
    public void anImageSetShowsItsThumbnailThenItsImage() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            launchToLobby();
            int id = RoomTileLayout.LOD_ITEM_LINKED_JACKPOT_TOP_OVERLAY;
            GameIconWidget tile = new GameIconWidget(activity);
            tile.setBounds(id, new Bounds2(0, 0, 100, 100));
            tile.setImageSet(id, "icon_fav", "button_download", null);
            GameIconControl.LodItem item = tile.control().lodItems.get(id);
            idle(200);
            assertEquals("icon_fav", tile.control().images.get(item.frameId).name);
            tile.control().showLodItems();
            idle(200);
            assertEquals("button_download", tile.control().images.get(item.imageId).name);
        } finally {
            backend.stop();
        }
    }

    /**
     * A game opens from its tile, its page plays (the bridge calls a game page makes), and the user
     * bar's close button ends it (the page answers the app's LEAVE_GAME with CLOSED): the lobby
     * shows its tiles again. A second game the same, ended by the back key. The last-played filter
     * then lists the two, the latest first; the first had the stand-in's jackpot, whose pool the
     * play fed: after a restart its tile shows the larger amount.
     */
    @Test
    public void aGamePlaysAndClosesBackToTheLobbysTiles() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            launchToTile();
            // Today's daily bonus is taken (else the lobby offers it when it shows after a game).
            backend.playersByDevice.values().iterator().next().lastDailyCollect = System.currentTimeMillis();
            int[] played = {101, 102};
            for (int ms = 0; ms < 15000 && jackpotOf(101) == 0; ms += 50) {
                idle(50);
            }
            assertTrue(jackpotOf(101) >= 50000 && jackpotOf(101) < 50000 + standin.StandInBackend.JACKPOT_SHARE);
            for (int round = 0; round < 2; round++) {
                GameIconControl tile = tileOf(played[round]);
                tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
                tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
                for (int ms = 0; ms < 20000 && !(state() instanceof StateGameBase && StartRun.button(activity, UserBar.BUTTON_CLOSE_GAME) != null); ms += 50) {
                    idle(50);
                }
                GameStartTest.playGame(activity);
                idle(200);
                // The user bar over the game is a strip at its top.
                assertTrue(StartRun.button(activity, UserBar.BUTTON_CLOSE_GAME).getHeight() < activity.getWindow().getDecorView().getHeight() / 4);
                if (round == 0) {
                    assertTrue(StartRun.tap(activity, UserBar.BUTTON_CLOSE_GAME));
                } else {
                    activity.onBackPressed();
                }
                android.webkit.WebView page = GameStartTest.webView(activity.getWindow().getDecorView());
                for (int ms = 0; ms < 15000 && !String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("LEAVE_GAME"); ms += 50) {
                    idle(50);
                }
                GameStartTest.page(activity, "GAME_MODE=CLOSED");
                // Back in the lobby, which refreshes: the daily bonus, when due, is collected as a user does.
                java.util.Set<Integer> tapped = new java.util.HashSet<>();
                for (int ms = 0; ms < 30000 && (!(state() instanceof StateLobby) || tile(activity.getWindow().getDecorView()) == null || !state().isInputReady()); ms += 50) {
                    StartRun.tapDailyBonus(activity, state(), tapped);
                    idle(50);
                }
                assertTrue(String.valueOf(state()), state() instanceof StateLobby);
                assertEquals(3, tiles(activity.getWindow().getDecorView()).size());
            }
            assertTrue(StartRun.tap(activity, RefreshModes.filterInfos.get(RefreshModes.RefreshMode.Recent).getId()));
            for (int ms = 0; ms < 15000 && tiles(activity.getWindow().getDecorView()).size() != 2; ms += 50) {
                idle(50);
            }
            List<GameIconControl> recent = tiles(activity.getWindow().getDecorView());
            assertEquals(Arrays.asList(played[1], played[0]), Arrays.asList(gameOf(recent.get(0)), gameOf(recent.get(1))));
            launchToTile();
            for (int ms = 0; ms < 15000 && jackpotOf(101) < 50000; ms += 50) {
                idle(50);
            }
            assertTrue(jackpotOf(101) >= 50000 + standin.StandInBackend.JACKPOT_SHARE);
        } finally {
            backend.stop();
        }
    }

    /** A filter's box narrows the list to its games; the user bar's home shows them all again. */
    @Test
    public void aFilterNarrowsTheListAndHomeShowsAllAgain() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            launchToTile();
            // The daily bonus, when it shows over the lobby, is collected as a user does.
            java.util.Set<Integer> tapped = new java.util.HashSet<>();
            assertTrue(StartRun.tap(activity, RefreshModes.filterInfos.get(RefreshModes.RefreshMode.Jackpot).getId()));
            for (int ms = 0; ms < 15000 && tiles(activity.getWindow().getDecorView()).size() != 1; ms += 50) {
                StartRun.tapDailyBonus(activity, state(), tapped);
                idle(50);
            }
            assertEquals(1, tiles(activity.getWindow().getDecorView()).size());
            assertEquals(101, gameOf(tile(activity.getWindow().getDecorView())));
            // Home shows unchecked while a filter is on; the lobby takes the tap once the filter's reorder is done (not busy).
            for (int ms = 0; ms < 15000 && (!(state() instanceof StateLobby && state().isInputReady()) || ((android.widget.CompoundButton) StartRun.button(activity, UserBar.CHECKBOX_HOME)).isChecked()); ms += 50) {
                StartRun.tapDailyBonus(activity, state(), tapped);
                idle(50);
            }
            assertTrue(StartRun.tap(activity, UserBar.CHECKBOX_HOME));
            for (int ms = 0; ms < 15000 && tiles(activity.getWindow().getDecorView()).size() != 3; ms += 50) {
                StartRun.tapDailyBonus(activity, state(), tapped);
                idle(50);
            }
            assertEquals(3, tiles(activity.getWindow().getDecorView()).size());
        } finally {
            backend.stop();
        }
    }

    /** The id of the game the tile shows (its list item's game). */
    static int gameOf(GameIconControl tile) {
        GameListState list = (GameListState) state().getStateManager().findChild(GameHost.ViewId.GAMES_LIST);
        for (Object item : list.listAdapter.getItems()) {
            if (item instanceof GameListItem && ((GameListItem) item).getView() == tile.clickHandler) {
                return ((GameListItem) item).getChallenge().getGameId();
            }
        }
        return -1;
    }

    static GameIconControl tileOf(int gameId) {
        for (GameIconControl tile : tiles(activity.getWindow().getDecorView())) {
            if (gameOf(tile) == gameId) {
                return tile;
            }
        }
        return null;
    }

    /** The jackpot amount the game's tile shows (0 without one). */
    static long jackpotOf(int gameId) {
        String text = tileOf(gameId).texts.get(GameListItem.LABEL_JACKPOT);
        return text == null || text.replaceAll("\\D", "").isEmpty() ? 0 : Long.parseLong(text.replaceAll("\\D", ""));
    }

    /** A game's download that fails (the stand-in answers errors) shows an error; its OK goes back to the lobby, with its tiles. */
    @Test
    public void aFailedDownloadLeavesTheLobbyItsTiles() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            GameIconControl tile = launchToTile();
            // Every try of the downloader fails.
            backend.setUnavailable(20);
            tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
            for (int ms = 0; ms < 20000 && StartRun.button(activity, StateMessageBox.BUTTON_OPT1) == null; ms += 50) {
                idle(50);
            }
            backend.setUnavailable(0);
            assertTrue(String.valueOf(state()), StartRun.tap(activity, StateMessageBox.BUTTON_OPT1));
            for (int ms = 0; ms < 15000 && (!(state() instanceof StateLobby) || tile(activity.getWindow().getDecorView()) == null); ms += 50) {
                idle(50);
            }
            assertEquals(3, tiles(activity.getWindow().getDecorView()).size());
        } finally {
            backend.stop();
        }
    }

    /** The lobby's user bar gets its builder (LobbyLevelBar), whose balance label shows the player's balance as UserBar formats it. */
    @Test
    public void lobbyUserBarIsBuilt() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            launchToLobby();
            UserBar userBar = ((StateLobby) state()).userBar;
            Content bar = ((UserBarView) userBar.getView()).getContent();
            assertTrue(bar instanceof LobbyLevelBar);
            // Built once the lobby's screen is laid out.
            for (int ms = 0; ms < 15000 && bar.getRootWidget() == null; ms += 50) {
                idle(50);
            }
            // A balance change (as a game's balance update sets it; the server has it too, which the lobby's user state
            // fetches read) reaches the label through updateBalanceLabel.
            // (A user state fetch already under way when the server's balance changed may still answer the old one: set again.)
            backend.playersByDevice.values().iterator().next().funMoney = 123456;
            for (int ms = 0; ms < 15000 && !userBar.currencyFormatter.format(123456L, true).equals(
                    ((TextWidget) bar.getRootWidget().findByTag(UserBar.LABEL_BALANCE)).getText()); ms += 100) {
                userBar.userProfile.setFunMoney(123456L);
                idle(100);
            }
            assertEquals(userBar.currencyFormatter.format(123456L, true),
                ((TextWidget) bar.getRootWidget().findByTag(UserBar.LABEL_BALANCE)).getText());
            // The balance and the level are on screen, left and right of the shop button in the bar's middle.
            android.graphics.Rect shop = onScreen(StartRun.button(activity, UserBar.BUTTON_BUY_BIG));
            android.graphics.Rect balance = onScreen(StartRun.button(activity, UserBar.LABEL_BALANCE));
            android.graphics.Rect level = onScreen(StartRun.button(activity, UserBar.LABEL_CURRENT_LEVEL));
            assertTrue(balance + " " + shop + " " + level, balance.width() > 0 && balance.left >= 0 && balance.centerX() < shop.left
                    && shop.centerX() == activity.getWindow().getDecorView().getWidth() / 2
                    && level.width() > 0 && level.centerX() > shop.right && level.right <= activity.getWindow().getDecorView().getWidth());
        } finally {
            backend.stop();
        }
    }

    /** A tap on a game tile downloads the game from the stand-in and enters GAME, whose web view loads the game's start url. */
    @Test
    public void aTapOnAGameTileDownloadsAndStartsIt() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            GameIconControl tile = launchToTile();
            tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
            for (int ms = 0; ms < 20000 && !(state() instanceof StateGameBase); ms += 50) {
                idle(50);
            }
            idle(50);
        } finally {
            backend.stop();
        }
        assertTrue(String.valueOf(state()), state() instanceof StateGameBase);
        int id = ((StateGameBase) state()).getCurrentGameConfig().getGameId();
        String url = shadowOf(GameStartTest.webView(activity.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://localhost:18080/game/" + id + "?session="));
    }

    /** A long press on a downloaded game's tile asks whether to delete the game (GameListItem.onLongPress, GameListState.confirmDeleteGame); its yes deletes the game's files. */
    @Test
    public void aLongPressOnADownloadedTileDeletesTheGame() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            GameIconControl tile = launchToTile();
            GameListState list = (GameListState) state().getStateManager().findChild(GameHost.ViewId.GAMES_LIST);
            GameConfig game = null;
            for (Object item : list.listAdapter.getItems()) {
                if (item instanceof GameListItem && ((GameListItem) item).getView() == tile.clickHandler) {
                    game = ((GameListItem) item).getChallenge();
                }
            }
            AppContext app = Engine.getInstance().getApp();
            assertTrue(DownloadUtils.startDownload(game.getGameKey(), app));
            for (int ms = 0; ms < 10000 && !DownloadUtils.isGameDownloaded(app, game); ms += 50) {
                idle(50);
            }
            File files = new File(StorageUtils.getStorageDirectory(), game.getGameKey());
            assertTrue(files.isDirectory());
            // The finger stays on the tile past the long press time, then lifts.
            tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            idle(1000);
            tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
            for (int ms = 0; ms < 15000 && !(state() instanceof StateMessageBox && StartRun.button(activity, StateMessageBox.BUTTON_OPT1) != null); ms += 50) {
                idle(50);
            }
            assertTrue(String.valueOf(state()), state() instanceof StateMessageBox);
            assertTrue(StartRun.tap(activity, StateMessageBox.BUTTON_OPT1));
            for (int ms = 0; ms < 15000 && (files.exists() || state() instanceof StateMessageBox); ms += 50) {
                idle(50);
            }
            assertFalse(files.exists());
            assertFalse(DownloadUtils.isGameDownloaded(app, game));
            // The box closed, and the release after the long press asked nothing more.
            assertFalse(String.valueOf(state()), state() instanceof StateMessageBox);
        } finally {
            backend.stop();
        }
    }

    /** The icon download prompt opened over the lobby builds: its builder lays its prompt label out in the
     * popup's container and then moves it into the row box (BoxLayout.add takes it from its first parent). */
    @Test
    public void iconDownloadPromptShowsItsText() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            launchToLobby();
            idle(1000);
            ((AppStateRouter) Engine.getInstance().getApp().getComponents().get(AppStateRouter.COMPONENT_KEY)).showStartupIconDownload(1L);
            for (int ms = 0; ms < 15000 && StartRun.button(activity, com.ixledor.gta.app.states.StateIconDownloadConfirmation.LABEL_MSG) == null; ms += 50) {
                idle(50);
            }
            assertEquals(AppStateRouter.StateType.ICON_DOWNLOAD_CONFIRMATION, state().getStateId());
            android.widget.TextView prompt = (android.widget.TextView) StartRun.button(activity, com.ixledor.gta.app.states.StateIconDownloadConfirmation.LABEL_MSG);
            // The startup prompt, then its referral to the settings.
            assertTrue(prompt.getText().toString().startsWith("Download the game icons now?"));
        } finally {
            backend.stop();
        }
    }

    /** A tap on a tile's star makes its game a favourite at the backend and checks the star; after a restart the star is still checked; a second tap removes it. */
    @Test
    public void aFavouriteIsSetSurvivesARestartAndIsRemoved() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            tapStar(launchToTile());
            standin.StandInBackend.Player player = backend.playersByDevice.values().iterator().next();
            for (int ms = 0; ms < 15000 && (player.favourites.isEmpty() || starred().size() != 1); ms += 50) {
                idle(50);
            }
            assertEquals(1, player.favourites.size());
            assertEquals(1, starred().size());
            // The app starts again: the startup fetches the player's favourites.
            launchToTile();
            for (int ms = 0; ms < 15000 && starred().size() != 1; ms += 50) {
                idle(50);
            }
            assertEquals(1, starred().size());
            tapStar(starred().get(0));
            for (int ms = 0; ms < 15000 && (!player.favourites.isEmpty() || !starred().isEmpty()); ms += 50) {
                idle(50);
            }
            assertTrue(player.favourites.isEmpty());
            assertTrue(starred().isEmpty());
        } finally {
            backend.stop();
        }
    }

    static void tapStar(GameIconControl tile) {
        unnamed.Bounds2 star = tile.getFrame(GameListItem.CHECKBOX_FAVOURITE);
        tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, (float) star.getCenterX(), (float) star.getCenterY(), 0));
        tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, (float) star.getCenterX(), (float) star.getCenterY(), 0));
    }

    /** The tiles whose star is checked. */
    static java.util.List<GameIconControl> starred() {
        java.util.List<GameIconControl> starred = new java.util.ArrayList<>();
        for (GameIconControl tile : tiles(activity.getWindow().getDecorView())) {
            if (tile.checkStates.get(GameListItem.CHECKBOX_FAVOURITE) != null && tile.checkStates.get(GameListItem.CHECKBOX_FAVOURITE).checked) {
                starred.add(tile);
            }
        }
        return starred;
    }

    /** The tiles that show, in the view tree's order. */
    static java.util.List<GameIconControl> tiles(View view) {
        java.util.List<GameIconControl> tiles = new java.util.ArrayList<>();
        if (view instanceof GameIconControl && view.isShown()) {
            tiles.add((GameIconControl) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            tiles.addAll(tiles(((ViewGroup) view).getChildAt(i)));
        }
        return tiles;
    }

    /** Where the view is on the screen. */
    static android.graphics.Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new android.graphics.Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    static GameIconControl tile(View view) {
        if (view instanceof GameIconControl && view.isShown()) {
            return (GameIconControl) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GameIconControl found = tile(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The label's text lies whole in it: all its lines within its height. */
    static void assertWhole(android.widget.TextView label) {
        assertTrue(label.getText() + ": " + label.getLayout().getHeight() + " > " + label.getHeight(), label.getLayout().getHeight() <= label.getHeight());
    }

    static android.app.Activity activity;

    /** Launches the app and pushes the lobby as the startup's end does (AppStateRouter.showLobby). */
    /** The app at the lobby (with room on the storage for a download) once it takes taps on its laid out list (not busy): its first tile. */
    static GameIconControl launchToTile() throws Exception {
        ShadowStatFs.registerStats(StorageUtils.getStorageDirectory(), 1000, 1000, 1000);
        launchToLobby();
        GameIconControl tile = null;
        for (int ms = 0; ms < 15000 && ((tile = tile(activity.getWindow().getDecorView())) == null || !state().isInputReady()); ms += 50) {
            idle(50);
        }
        return tile;
    }

    static void launchToLobby() throws Exception {
        activity = StartRun.launchApp(RuntimeEnvironment.getApplication());
        for (int ms = 0; ms < 30000 && (state() == null || state().getStateId() == AppStateRouter.StateType.PREPARE_LOBBY); ms += 50) {
            idle(50);
        }
        ((AppStateRouter) Engine.getInstance().getApp().getComponents().get(AppStateRouter.COMPONENT_KEY)).showLobby();
    }

    static void idle(int ms) throws InterruptedException {
        for (int t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            StartRun.drawFrame(activity);
        }
    }

    static ViewState state() {
        return Engine.getInstance() == null || Engine.getInstance().getStateMachine() == null ? null
                : Engine.getInstance().getStateMachine().getCurrentState();
    }
}
