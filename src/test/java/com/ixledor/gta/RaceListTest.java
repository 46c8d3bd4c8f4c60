package com.ixledor.gta;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import com.ixledor.gta.app.states.StateLobby;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AppContext;
import unnamed.AppStateRouter;
import unnamed.BonusWinLine;
import unnamed.Engine;
import unnamed.LeaderboardEntry;
import unnamed.LeaderboardPresenter;
import unnamed.RaceListItemView;
import unnamed.TaggedContainerView;
import unnamed.TextWidget;
import unnamed.ViewWidget;

/**
 * The races information popup from the launched app: with races on (the stand-in's setting) and a
 * daily race running and one upcoming (as the races' socket answer hands them to
 * LeaderboardPresenter2.applyRaces), the daily tab's LeaderboardPresenter has its own view, built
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
            backend.putSetting("races_supported", "ON");
            LobbyGameTest.activity = StartRun.launchApp(RuntimeEnvironment.getApplication());
            for (int ms = 0; ms < 30000 && !(LobbyGameTest.state() instanceof StateLobby); ms += 50) {
                LobbyGameTest.idle(50);
            }
            AppContext app = (AppContext) Engine.getInstance().getApp();
            long now = System.currentTimeMillis();
            app.getAccountManager().applyRaces(new ArrayList<>(Arrays.asList(
                    race(7, "Daily Dash", now - 60000, now + 3600000), race(8, "Tomorrow's Race", now + 86400000, now + 90000000))));
            ((AppStateRouter) app.getComponents().get(AppStateRouter.COMPONENT_KEY)).showRacesInformation(BonusWinLine.RankStyle.Daily);
            LobbyGameTest.idle(2000);

            int slot = AppStateRouter.UiElementIds.slotIds.get(BonusWinLine.RankStyle.Daily.ordinal());
            ViewWidget list = ((TaggedContainerView) LobbyGameTest.state().getStateManager().findChild(slot).getView()).getContent().getGameSession();
            assertEquals(app.getLocalizer().localize("loc_leaderboards_event_type_bigwin").toUpperCase(),
                    ((TextWidget) list.findByTag(LeaderboardPresenter.LABEL_TITLE)).getText());
            assertEquals("Tomorrow's Race", ((TextWidget) list.findByTag(RaceListItemView.LABEL_NAME)).getText());
        } finally {
            backend.stop();
        }
    }

    static BonusWinLine race(int id, String name, long start, long end) {
        LeaderboardEntry entry = new LeaderboardEntry();
        entry.leaderboardId = id;
        entry.leaderboardTypeCode = "Daily";
        entry.name = name;
        entry.winnersCount = 50;
        entry.nrgsIds = new ArrayList<>();
        entry.topRanks = new ArrayList<>();
        return new BonusWinLine(entry, start, end);
    }
}
