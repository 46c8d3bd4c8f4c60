package com.ixledor.gta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import com.ixledor.gta.app.states.StateGenericBonus;
import com.ixledor.gta.app.states.StateLobby;
import com.ixledor.gta.app.states.StateRacesRules;
import com.ixledor.gta.app.states.StateRacesScore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.ActionBarController.ActionBarItem;
import unnamed.AppContext;
import unnamed.AppStateRouter;
import unnamed.BigWinRulesScreen;
import unnamed.BonusWinLine;
import unnamed.Engine;
import unnamed.LeaderboardEntry;
import unnamed.LeaderboardPresenter;
import unnamed.RaceListItemView;
import unnamed.TaggedContainerView;
import unnamed.TextWidget;
import unnamed.ViewWidget;
import unnamed.WidgetIds;

/**
 * The races information popup from the launched app: with races on (the stand-in's setting) and a
 * daily race running and one upcoming (as the races' socket answer hands them to
 * RaceManager.applyRaces), the daily tab's LeaderboardPresenter has its own view, built
 * by RaceListScreen in the tab's container, that shows the running race's kind and the upcoming
 * race's row (RaceListItemView).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class RaceListTest {
    @Test
    public void raceListShowsTheRaces() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            AppContext app = launchWithRaces(backend);
            long now = System.currentTimeMillis();
            ViewWidget list = openDailyTab(app, race(7, "Daily Dash", now - 60000, now + 3600000, 99), race(8, "Tomorrow's Race", now + 86400000, now + 90000000));
            assertEquals(app.getLocalizer().localize("loc_leaderboards_event_type_bigwin").toUpperCase(),
                    ((TextWidget) list.findByTag(LeaderboardPresenter.LABEL_TITLE)).getText());
            assertEquals("Tomorrow's Race", ((TextWidget) list.findByTag(RaceListItemView.LABEL_NAME)).getText());
            // The running race asks a higher level than the player's: its restrictions (RaceRequirementsPanel) show it.
            ViewWidget restrictions = ((TaggedContainerView) LobbyGameTest.state().getStateManager().findChild(AppStateRouter.UiElementIds.RACES_RESTRICTIONS).getView()).getContent().getRootWidget();
            assertEquals(app.getLocalizer().localize("loc_leaderboard_required_level", new java.util.Hashtable<>(java.util.Collections.singletonMap("level", "99"))).toUpperCase(),
                    ((TextWidget) restrictions.findByTag(WidgetIds.LABEL_REQUIRED_LEVEL)).getText());
        } finally {
            backend.stop();
        }
    }

    /**
     * The hub announces the backend's race (a big win race with its points per band) and the app
     * fetches it; the user taps the action bar's races item, the race's tab and its rules button:
     * the rules popup (StateRacesRules, built by RacesRulesPopup) opens with the page of the race's
     * kind, a big win race's BigWinRulesPage, showing the race's points per win band.
     */
    @Test
    public void rulesButtonOpensTheRacesRules() throws Exception {
        standin.StandInBackend backend = SocketTest.launchWithRaces();
        try {
            backend.hub.startRace(7, "Daily Dash");
            AppStateRouter router = (AppStateRouter) Engine.getInstance().getApp().getComponents().get(AppStateRouter.COMPONENT_KEY);
            for (int ms = 0; ms < 15000 && router.getModelsProvider().getTournamentModel().getRaces().isEmpty(); ms += 100) {
                LobbyGameTest.idle(100);
            }
            touchItem(ActionBarItem.Races);
            for (int ms = 0; ms < 15000 && !tapText(LobbyGameTest.activity.getWindow().getDecorView(), "DAILY"); ms += 100) {
                LobbyGameTest.idle(100);
            }
            // The header's time left reads apart from the race's description, centred between it and the rules button.
            ViewWidget daily = ((TaggedContainerView) LobbyGameTest.state().getStateManager().findChild(AppStateRouter.UiElementIds.slotIds.get(BonusWinLine.RankStyle.Daily.ordinal())).getView()).getContent().getRootWidget();
            android.view.View time = (android.view.View) daily.findByTag(LeaderboardPresenter.LABEL_TIME_LEFT).getView();
            android.view.View desc = (android.view.View) daily.findByTag(LeaderboardPresenter.LABEL_DESC).getView();
            AccountTest.until(() -> time.isShown() && desc.isShown() && desc.getWidth() > 0);
            StartRun.screenshot(LobbyGameTest.activity, new java.io.File("target/races.png"));
            assertTrue(!android.graphics.Rect.intersects(LobbyGameTest.onScreen(time), LobbyGameTest.onScreen(desc)));
            for (int ms = 0; ms < 15000 && !tapText(LobbyGameTest.activity.getWindow().getDecorView(), "RULES"); ms += 100) {
                LobbyGameTest.idle(100);
            }
            for (int ms = 0; ms < 15000 && !(LobbyGameTest.state() instanceof StateRacesRules); ms += 100) {
                LobbyGameTest.idle(100);
            }
            LobbyGameTest.idle(1000);
            ViewWidget page = ((TaggedContainerView) LobbyGameTest.state().getStateManager()
                    .findChild(AppStateRouter.UiElementIds.RACES_RULES_BIGWIN).getView()).getContent().getRootWidget();
            assertEquals("5", ((TextWidget) page.findById(BigWinRulesScreen.LABEL_POINTS_SCORE_3_RIGHT)).getText());
            // The points column's header reads uncovered: the diamond stands in the row above it.
            android.view.View points = (android.view.View) page.findById(BigWinRulesScreen.LABEL_POINTS_POINTS).getView();
            android.view.ViewGroup box = (android.view.ViewGroup) points.getParent();
            for (int i = 0; i < box.getChildCount(); i++) {
                android.view.View image = box.getChildAt(i);
                assertTrue(!(image instanceof android.widget.ImageView) || !new android.graphics.RectF(image.getX(), image.getY(), image.getX() + image.getWidth(), image.getY() + image.getHeight())
                        .intersects(points.getX(), points.getY(), points.getX() + points.getWidth(), points.getY() + points.getHeight()));
            }
        } finally {
            Engine.getInstance().getApp().closeSocket(1);
            backend.stop();
        }
    }

    /**
     * A race of another kind (total win: no big win bands) opens its rules too, with its own page,
     * and the rules' close goes back to the races popup; a number of spins race's rules show its points.
     */
    @Test
    public void otherRaceKindsRulesOpenAndCloseBackToTheRaces() throws Exception {
        standin.StandInBackend backend = SocketTest.launchWithRaces();
        try {
            backend.hub.startRace(8, "Daily Dash", "TotalWin");
            AppStateRouter router = (AppStateRouter) Engine.getInstance().getApp().getComponents().get(AppStateRouter.COMPONENT_KEY);
            AccountTest.until(() -> !router.getModelsProvider().getTournamentModel().getRaces().isEmpty());
            touchItem(ActionBarItem.Races);
            for (int ms = 0; ms < 15000 && !tapText(LobbyGameTest.activity.getWindow().getDecorView(), "DAILY"); ms += 100) {
                LobbyGameTest.idle(100);
            }
            for (int ms = 0; ms < 15000 && !tapText(LobbyGameTest.activity.getWindow().getDecorView(), "RULES"); ms += 100) {
                LobbyGameTest.idle(100);
            }
            AccountTest.until(() -> LobbyGameTest.state() instanceof StateRacesRules && LobbyGameTest.state().isInputReady());
            // Its page's title reads whole.
            GameLevelUpTest.activity = LobbyGameTest.activity;
            AccountTest.until(() -> StartRun.button(LobbyGameTest.activity, unnamed.TotalWinRules.LABEL_SUBTITLE) != null
                    && GameLevelUpTest.whole(unnamed.TotalWinRules.LABEL_SUBTITLE));
            StartRun.screenshot(LobbyGameTest.activity, new java.io.File("target/race_rules.png"));
            AccountTest.tap(com.rennonex.app.mvc.components.states.StatePopupBase.BUTTON_CLOSE);
            AccountTest.until(() -> LobbyGameTest.state() instanceof com.ixledor.gta.app.states.StateRacesInformation);
            // A number of spins race follows: its rules show their title, its number of winners (the hub's ten) and its points per spin and per win.
            backend.hub.endRace(8);
            backend.hub.startRace(9, "Daily Dash", "NrOfSpins", "NOS_Spin", "2", "NOS_Win", "15");
            AccountTest.until(() -> router.getModelsProvider().getTournamentModel().getCurrentRace(BonusWinLine.RankStyle.Daily) != null
                    && router.getModelsProvider().getTournamentModel().getCurrentRace(BonusWinLine.RankStyle.Daily).id == 9);
            AccountTest.until(() -> tapText(LobbyGameTest.activity.getWindow().getDecorView(), "RULES"));
            AccountTest.until(() -> ChallengeTest.texts().containsAll(Arrays.asList("NUMBER OF SPINS RULES", "2 points per spin", "15 points per win")));
            AccountTest.until(() -> ChallengeTest.texts().contains("The first 10 players win."));
            // The title reads whole, inside its page (which clips what lies out of it).
            assertTrue(GameLevelUpTest.whole(unnamed.RaceRulesScreen.LABEL_TITLE) && LobbyGameTest.onScreen(StartRun.button(LobbyGameTest.activity,
                    AppStateRouter.UiElementIds.RACES_RULES_NROFSPINS)).contains(LobbyGameTest.onScreen(StartRun.button(LobbyGameTest.activity, unnamed.RaceRulesScreen.LABEL_TITLE))));
        } finally {
            Engine.getInstance().getApp().closeSocket(1);
            backend.stop();
        }
    }

    /**
     * The player scored in the hub's race, which ends: the hub tells the lobby's socket of the
     * player's race bonus, the lobby fetches its reward (the backend's GenericReward) and opens the
     * race's score (RACES_SCORE), whose OK claims the reward: the balance grows by it. A bonus pushed
     * while it shows comes on a later lobby pass and pays once; the race's is not offered again from the list.
     */
    @Test
    public void raceEndShowsTheRaceScore() throws Exception {
        standin.StandInBackend backend = SocketTest.launchWithRaces();
        try {
            AppStateRouter router = (AppStateRouter) Engine.getInstance().getApp().getComponents().get(AppStateRouter.COMPONENT_KEY);
            standin.StandInBackend.Player player = backend.playersByDevice.values().iterator().next();
            backend.hub.startRace(7, "Daily Dash");
            backend.hub.addRaceScore(7, player.id, player.nickname, 120);
            for (int ms = 0; ms < 15000 && router.getModelsProvider().getTournamentModel().getRaces().isEmpty(); ms += 100) {
                LobbyGameTest.idle(100);
            }
            long balance = Engine.getInstance().getGameContext().getWallet().getBalance();
            backend.hub.endRace(7);
            for (int ms = 0; ms < 15000 && StartRun.button(LobbyGameTest.activity, StateRacesScore.BUTTON_OK) == null; ms += 100) {
                LobbyGameTest.idle(100);
            }
            assertTrue(String.valueOf(LobbyGameTest.state()), LobbyGameTest.state() instanceof StateRacesScore);
            // The reward and its label show whole, the amount centred on the popup.
            GameLevelUpTest.activity = LobbyGameTest.activity;
            assertTrue(GameLevelUpTest.whole(StateRacesScore.LABEL_PRICE) && GameLevelUpTest.whole(StateRacesScore.LABEL_VALUE));
            // The race's kind reads whole above the final position's row.
            android.widget.TextView event = (android.widget.TextView) StartRun.button(LobbyGameTest.activity, StateRacesScore.LABEL_EVENT);
            assertTrue(LobbyGameTest.onScreen(event).top + (event.getHeight() + event.getLayout().getHeight()) / 2
                    <= LobbyGameTest.onScreen(StartRun.button(LobbyGameTest.activity, StateRacesScore.LABEL_FINAL_POSITION_TITLE)).top);
            android.graphics.Rect amount = LobbyGameTest.onScreen(StartRun.button(LobbyGameTest.activity, StateRacesScore.LABEL_VALUE));
            assertTrue(amount.toString(), Math.abs(amount.centerX() - LobbyGameTest.activity.getWindow().getDecorView().getWidth() / 2) < amount.width());
            // The lobby fetched the player's state a moment ago (the client keeps it a few seconds): the claim's refresh asks anew.
            long stateCalls = backend.calls.stream().filter(call -> call.contains("/user/state-v1")).count();
            // A bonus pushed while the popup shows (a fetch of the list now would hold the race's bonus, not yet claimed, too).
            long fetches = backend.calls.stream().filter(call -> call.contains("/claimableBonuses-v1")).count();
            backend.addClaimable(player, "Compensation", 300);
            for (int ms = 0; ms < 2000 && backend.calls.stream().filter(call -> call.contains("/claimableBonuses-v1")).count() == fetches; ms += 100) {
                LobbyGameTest.idle(100);
            }
            assertTrue(StartRun.tap(LobbyGameTest.activity, StateRacesScore.BUTTON_OK));
            for (int ms = 0; ms < 15000 && Engine.getInstance().getGameContext().getWallet().getBalance() == balance; ms += 100) {
                LobbyGameTest.idle(100);
            }
            assertEquals(balance + 10000, Engine.getInstance().getGameContext().getWallet().getBalance());
            assertTrue(backend.calls.stream().filter(call -> call.contains("/user/state-v1")).count() > stateCalls);
            String shown = String.format(java.util.Locale.US, "%,d", balance + 10000);
            AccountTest.until(() -> shown.equals(ChallengeTest.text(unnamed.UserBar.LABEL_BALANCE)));
            StartRun.screenshot(LobbyGameTest.activity, new java.io.File("target/race_claimed.png"));
            // The lobby's next passes (a game played and closed each): the pushed bonus shows and pays; the race's, paid, is not offered again.
            long rewards = backend.calls.stream().filter(call -> call.contains("/GenericReward")).count();
            player.lastDailyCollect = System.currentTimeMillis();
            closeAGame();
            BonusPopupTest.claim("300");
            closeAGame();
            AccountTest.until(() -> LobbyGameTest.state() instanceof StateLobby && Engine.getInstance().getGameContext().getWallet().getBalance() == balance + 10300);
            for (int ms = 0; ms < 3000 && backend.calls.stream().filter(call -> call.contains("/GenericReward")).count() == rewards; ms += 100) {
                LobbyGameTest.idle(100);
            }
            assertEquals(rewards, backend.calls.stream().filter(call -> call.contains("/GenericReward")).count());
            assertEquals(balance + 10300, Engine.getInstance().getGameContext().getWallet().getBalance());
            assertEquals((long) player.funMoney, Engine.getInstance().getGameContext().getWallet().getBalance());
        } finally {
            Engine.getInstance().getApp().closeSocket(1);
            backend.stop();
        }
    }

    /**
     * The race ends while the app is in the background (its hub connection closed): back, a pushed
     * bonus makes the app fetch its claimable bonuses, which hold the race's reward (LeaderboardV2).
     * The pushed bonus shows first; on the lobby's next message pass (a game closed) GENERIC_REWARD
     * claims the race's reward and RACES_SCORE shows its rank and coins, whose OK credits them, once.
     */
    @Test
    public void aRaceEndedWhileAwayIsPaidThroughTheClaimableBonuses() throws Exception {
        standin.StandInBackend backend = SocketTest.launchWithRaces();
        try {
            AppStateRouter router = (AppStateRouter) Engine.getInstance().getApp().getComponents().get(AppStateRouter.COMPONENT_KEY);
            standin.StandInBackend.Player player = backend.playersByDevice.values().iterator().next();
            player.lastDailyCollect = System.currentTimeMillis();
            backend.hub.startRace(7, "Daily Dash");
            backend.hub.addRaceScore(7, player.id, player.nickname, 900);
            AccountTest.until(() -> !router.getModelsProvider().getTournamentModel().getRaces().isEmpty());
            org.robolectric.android.controller.ActivityController<?> shown = StartRun.controller(LobbyGameTest.activity);
            shown.pause().stop();
            AccountTest.until(() -> backend.hub.users.isEmpty());
            backend.hub.endRace(7);
            shown.restart().resume();
            AccountTest.until(() -> !backend.hub.users.isEmpty());
            double before = player.funMoney;
            backend.addClaimable(player, "Compensation", 300);
            AccountTest.tap(StateGenericBonus.BUTTON_CLAIM);
            AccountTest.until(() -> player.funMoney == before + 300 && LobbyGameTest.state() instanceof StateLobby && LobbyGameTest.state().isInputReady());
            closeAGame();
            AccountTest.until(() -> StartRun.button(LobbyGameTest.activity, StateRacesScore.BUTTON_OK) != null && LobbyGameTest.state().isInputReady());
            assertEquals("1", ChallengeTest.text(StateRacesScore.LABEL_RANK_TITLE));
            assertEquals("10,000", ChallengeTest.text(StateRacesScore.LABEL_VALUE));
            StartRun.screenshot(LobbyGameTest.activity, new java.io.File("target/race_missed.png"));
            AccountTest.tap(StateRacesScore.BUTTON_OK);
            String balance = String.format(java.util.Locale.US, "%,d", (long) before + 10300);
            AccountTest.until(() -> player.funMoney == before + 10300 && balance.equals(ChallengeTest.text(unnamed.UserBar.LABEL_BALANCE)));
            // Not offered again: the stand-in holds it no more, and the next pass shows nothing.
            assertTrue(backend.hub.raceRewards.isEmpty());
            closeAGame();
            AccountTest.until(() -> LobbyGameTest.state() instanceof StateLobby && LobbyGameTest.state().isInputReady());
            LobbyGameTest.idle(2000);
            assertTrue(String.valueOf(LobbyGameTest.state()), LobbyGameTest.state() instanceof StateLobby);
            assertEquals(before + 10300, player.funMoney, 0);
        } finally {
            Engine.getInstance().getApp().closeSocket(1);
            backend.stop();
        }
    }

    /** The races popup's daily tab shows while no race runs; the hub starts one, and the tab shows it (its kind as the title). */
    @Test
    public void aRaceStartedWhileTheTabShowsIsShown() throws Exception {
        standin.StandInBackend backend = SocketTest.launchWithRaces();
        try {
            AppContext app = (AppContext) Engine.getInstance().getApp();
            ((AppStateRouter) app.getComponents().get(AppStateRouter.COMPONENT_KEY)).showRacesInformation(BonusWinLine.RankStyle.Daily);
            int slot = AppStateRouter.UiElementIds.slotIds.get(BonusWinLine.RankStyle.Daily.ordinal());
            java.util.function.Supplier<String> title = () -> {
                unnamed.StateManager<?> tab = LobbyGameTest.state().getStateManager().findChild(slot);
                ViewWidget shown = tab != null && tab.getView() instanceof TaggedContainerView && ((TaggedContainerView) tab.getView()).getContent() != null
                        ? ((TaggedContainerView) tab.getView()).getContent().getRootWidget() : null;
                return shown != null && shown.findByTag(LeaderboardPresenter.LABEL_TITLE) != null ? ((TextWidget) shown.findByTag(LeaderboardPresenter.LABEL_TITLE)).getText() : null;
            };
            AccountTest.until(() -> app.getLocalizer().localize("loc_leaderboard_stay_tuned").toUpperCase().equals(title.get()));
            backend.hub.startRace(7, "Daily Dash");
            AccountTest.until(() -> app.getLocalizer().localize("loc_leaderboards_event_type_bigwin").toUpperCase().equals(title.get()));
        } finally {
            Engine.getInstance().getApp().closeSocket(1);
            backend.stop();
        }
    }

    /** A lobby pass: the lobby's first game (room on the storage for its download) opens from its tile and closes by the user bar's close. */
    static void closeAGame() throws InterruptedException {
        org.robolectric.shadows.ShadowStatFs.registerStats(unnamed.StorageUtils.getStorageDirectory(), 1000, 1000, 1000);
        AccountTest.until(() -> LobbyGameTest.state() instanceof StateLobby && LobbyGameTest.state().isInputReady()
                && LobbyGameTest.tile(LobbyGameTest.activity.getWindow().getDecorView()) != null);
        assertTrue(ShopTest.touch(LobbyGameTest.onScreen(LobbyGameTest.tile(LobbyGameTest.activity.getWindow().getDecorView()))));
        AccountTest.until(() -> LobbyGameTest.state() instanceof com.ixledor.gta.app.states.game.StateGameBase
                && StartRun.button(LobbyGameTest.activity, unnamed.UserBar.BUTTON_CLOSE_GAME) != null);
        GameStartTest.playGame(LobbyGameTest.activity);
        AccountTest.tap(unnamed.UserBar.BUTTON_CLOSE_GAME);
        android.webkit.WebView page = GameStartTest.webView(LobbyGameTest.activity.getWindow().getDecorView());
        AccountTest.until(() -> String.valueOf(org.robolectric.Shadows.shadowOf(page).getLastEvaluatedJavascript()).contains("LEAVE_GAME"));
        GameStartTest.page(LobbyGameTest.activity, "GAME_MODE=CLOSED");
    }

    /**
     * A finger's touch at the lobby action bar's item, once it shows and the lobby takes input: the
     * item is finger-sized and its title reads whole inside the window.
     */
    static void touchItem(ActionBarItem item) throws InterruptedException {
        AccountTest.until(() -> StartRun.button(LobbyGameTest.activity, item.getLabelId()) != null && LobbyGameTest.state().isInputReady());
        android.graphics.Rect shown = LobbyGameTest.onScreen(StartRun.button(LobbyGameTest.activity, item.getLabelId()));
        android.widget.TextView title = (android.widget.TextView) StartRun.button(LobbyGameTest.activity, item.getCounterLabelId());
        android.view.View window = LobbyGameTest.activity.getWindow().getDecorView();
        android.graphics.Rect label = title != null ? LobbyGameTest.onScreen(title) : null;
        assertTrue(item + " " + shown + " " + label, shown.height() >= 32 && title != null && title.getText().length() > 0
                && title.getPaint().measureText(title.getText().toString()) <= title.getWidth() && title.getLayout().getHeight() <= title.getHeight()
                && new android.graphics.Rect(0, 0, window.getWidth(), window.getHeight()).contains(label));
        assertTrue(StartRun.touch(LobbyGameTest.activity, item.getLabelId()));
    }

    /** Taps the shown view whose text holds the word (its nearest clickable view), as a finger would; false if none shows. */
    static boolean tapText(android.view.View view, String word) {
        if (view instanceof android.widget.TextView && view.isShown() && ((android.widget.TextView) view).getText().toString().contains(word)) {
            for (android.view.View v = view; v != null; v = v.getParent() instanceof android.view.View ? (android.view.View) v.getParent() : null) {
                if (v.isClickable()) {
                    return v.performClick();
                }
            }
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (tapText(((android.view.ViewGroup) view).getChildAt(i), word)) {
                return true;
            }
        }
        return false;
    }

    /** The stand-in with races on, the app launched until its start reaches the lobby. */
    static AppContext launchWithRaces(standin.StandInBackend backend) throws Exception {
        backend.putSetting("races_supported", "ON");
        LobbyGameTest.activity = StartRun.launchApp(RuntimeEnvironment.getApplication());
        for (int ms = 0; ms < 30000 && !(LobbyGameTest.state() instanceof StateLobby); ms += 50) {
            LobbyGameTest.idle(50);
        }
        return (AppContext) Engine.getInstance().getApp();
    }

    /** The races handed to the app as its socket answer does, then the races popup opened: the daily tab's widgets. */
    static ViewWidget openDailyTab(AppContext app, BonusWinLine... races) throws Exception {
        app.getAccountManager().applyRaces(new ArrayList<>(Arrays.asList(races)));
        ((AppStateRouter) app.getComponents().get(AppStateRouter.COMPONENT_KEY)).showRacesInformation(BonusWinLine.RankStyle.Daily);
        LobbyGameTest.idle(2000);
        int slot = AppStateRouter.UiElementIds.slotIds.get(BonusWinLine.RankStyle.Daily.ordinal());
        return ((TaggedContainerView) LobbyGameTest.state().getStateManager().findChild(slot).getView()).getContent().getRootWidget();
    }

    static BonusWinLine race(int id, String name, long start, long end) {
        return race(id, name, start, end, 0);
    }

    static BonusWinLine race(int id, String name, long start, long end, int minimumLevel) {
        LeaderboardEntry entry = new LeaderboardEntry();
        entry.minimumLevel = minimumLevel;
        entry.leaderboardId = id;
        entry.leaderboardTypeCode = "Daily";
        entry.name = name;
        entry.winnersCount = 50;
        entry.nrgsIds = new ArrayList<>();
        entry.topRanks = new ArrayList<>();
        return new BonusWinLine(entry, start, end);
    }
}
