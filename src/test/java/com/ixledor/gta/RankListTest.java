package com.ixledor.gta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppContext;
import unnamed.AppStateRouter;
import unnamed.BonusWinLine;
import unnamed.Engine;
import unnamed.LeaderboardPresenter;
import unnamed.RankListView;
import unnamed.RankView;
import unnamed.TaggedContainerView;
import unnamed.TextWidget;
import unnamed.ViewWidget;

/**
 * The running race's ranks in the races popup, from the launched app: the stand-in's hub computes
 * the race's ranks from its players' scores and hands them with the race (the at-play query's
 * answer); the daily tab's ranks presenter (RankingListWidget) has its own view, RankListView,
 * built in the tab's RACES_RANKS container, whose list shows a row per rank (LobbyBalanceBarWidget),
 * the best score first. The list's first fill comes from the app (the games' qualification load,
 * once the tabs show), and a new score the hub pushes (the race's top ranks) reaches the list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class RankListTest {
    @Test
    public void ranksListShowsTheRunningRacesRanks() throws Exception {
        standin.StandInBackend backend = SocketTest.launchWithRaces();
        try {
            AppContext app = (AppContext) Engine.getInstance().getApp();
            AppStateRouter router = (AppStateRouter) app.getComponents().get(AppStateRouter.COMPONENT_KEY);
            backend.hub.addRaceScore(7, 901, "Ann", 900);
            backend.hub.addRaceScore(7, 902, "Bob", 1500);
            backend.hub.startRace(7, "Daily race");
            for (int ms = 0; ms < 10000 && router.getModelsProvider().getTournamentModel().getRaces().isEmpty(); ms += 50) {
                LobbyGameTest.idle(50);
            }
            router.showRacesInformation(BonusWinLine.RankStyle.Daily);
            ViewWidget ranks = null;
            for (int ms = 0; ms < 15000 && (ranks == null || ranks.findByTag(RankView.LABEL_PLAYER) == null); ms += 50) {
                LobbyGameTest.idle(50);
                ranks = ranks();
            }
            assertEquals("Bob", ((TextWidget) ranks.findByTag(RankView.LABEL_PLAYER)).getText());
            assertEquals(app.getStatsCollector().format(1500L), ((TextWidget) ranks.findByTag(RankView.LABEL_SCORE)).getText());
            // A new best score while the popup shows: the hub pushes the race's new top ranks, and the list shows them
            // (a new list fades in over the old one, which stays hidden under another id).
            backend.hub.addRaceScore(7, 903, "Cid", 2000);
            for (int ms = 0; ms < 10000 && !"Cid".equals(firstPlayer(ranks)); ms += 50) {
                LobbyGameTest.idle(50);
            }
            assertEquals("Cid", firstPlayer(ranks));
        } finally {
            Engine.getInstance().getApp().closeSocket(1);
            backend.stop();
        }
    }

    /**
     * The player ranked below the top ranks, a gap between: the player's rows follow under a
     * separator bar, a band of 0.4 of a row (RankView.createSeparatorRow), so no row stands taller
     * than two rows.
     */
    @Test
    public void ownRankBelowTheTopFollowsUnderAThinSeparator() throws Exception {
        standin.StandInBackend backend = SocketTest.launchWithRaces();
        try {
            AppStateRouter router = (AppStateRouter) Engine.getInstance().getApp().getComponents().get(AppStateRouter.COMPONENT_KEY);
            for (int i = 0; i < 6; i++) {
                backend.hub.addRaceScore(7, 910 + i, "P" + i, 5000 - 100 * i);
            }
            backend.hub.addRaceScore(7, backend.playersByDevice.values().iterator().next().id, "Me", 100);
            backend.hub.startRace(7, "Daily race");
            for (int ms = 0; ms < 10000 && router.getModelsProvider().getTournamentModel().getRaces().isEmpty(); ms += 50) {
                LobbyGameTest.idle(50);
            }
            router.showRacesInformation(BonusWinLine.RankStyle.Daily);
            java.util.List<ViewWidget> rows = java.util.Collections.emptyList();
            for (int ms = 0; ms < 15000 && rows.size() < 4; ms += 50) {
                LobbyGameTest.idle(50);
                ViewWidget ranks = ranks();
                ViewWidget list = ranks == null ? null : ranks.findByTag(RankListView.getLayoutListId());
                rows = list == null ? rows : list.getChildren();
            }
            assertEquals(4, rows.size());
            double lowest = Double.MAX_VALUE;
            double highest = 0;
            for (ViewWidget row : rows) {
                lowest = Math.min(lowest, row.getHeight());
                highest = Math.max(highest, row.getHeight());
            }
            assertTrue(highest + " vs " + lowest, highest > lowest && highest <= 2 * lowest);
        } finally {
            Engine.getInstance().getApp().closeSocket(1);
            backend.stop();
        }
    }

    /** The ranks' view in the races popup's daily tab, once the popup shows it. */
    static ViewWidget ranks() {
        int slot = AppStateRouter.UiElementIds.slotIds.get(BonusWinLine.RankStyle.Daily.ordinal());
        Object tab = LobbyGameTest.state().getStateManager() == null ? null : LobbyGameTest.state().getStateManager().findChild(slot);
        if (!(tab instanceof LeaderboardPresenter) || !(((LeaderboardPresenter) tab).raceRanksPresenter.getView() instanceof TaggedContainerView)) {
            return null;
        }
        TaggedContainerView view = (TaggedContainerView) ((LeaderboardPresenter) tab).raceRanksPresenter.getView();
        return view.getContent() == null ? null : view.getContent().getRootWidget();
    }

    /** The first row's player of the ranks' current list. */
    static String firstPlayer(ViewWidget ranks) {
        return ((TextWidget) ranks.findByTag(RankListView.getLayoutListId()).findByTag(RankView.LABEL_PLAYER)).getText();
    }
}
