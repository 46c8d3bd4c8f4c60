package com.ixledor.gta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ixledor.gta.app.states.StateChallengesComplete;
import com.ixledor.gta.app.states.StateChallengesInformation;
import com.rennonex.app.mvc.components.states.StatePopupBase;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInBackend;
import unnamed.ActionBarController.ActionBarItem;
import unnamed.AppContext;
import unnamed.AppStateRouter;
import unnamed.Engine;
import unnamed.UserBar;

/**
 * A challenge the mobilecore backend runs (the stand-in hub's, with its milestones): the lobby
 * fetches the player's challenges over its socket (the at-play query of ChallengesV2), the action
 * bar's challenges item opens CHALLENGES_INFORMATION with the challenge's milestones; in a game,
 * the rounds the game server counts reach a milestone, whose reward shows over the game, and the
 * last one completes the challenge: CHALLENGES_COMPLETE shows in the lobby.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class ChallengeTest {

    @Test
    public void challengesInformationShowsTheFetchedChallenge() throws Exception {
        StandInBackend backend = start();
        try {
            LobbyGameTest.launchToLobby();
            AppContext app = (AppContext) Engine.getInstance().getApp();
            for (int ms = 0; ms < 20000 && app.getSessionStarter().bonusState().getActiveChallenge() == null; ms += 100) {
                LobbyGameTest.idle(100);
            }
            RaceListTest.touchItem(ActionBarItem.Challenges);
            // The first milestone, three spins, is the active one; the second is listed too.
            for (int ms = 0; ms < 15000 && !texts().contains("Spins left: 3"); ms += 100) {
                LobbyGameTest.idle(100);
            }
            StartRun.screenshot(LobbyGameTest.activity, new File("target/challenges.png"));
            assertTrue(LobbyGameTest.state() instanceof StateChallengesInformation);
            assertTrue(texts().toString(), texts().contains("Spins left: 3"));
            assertTrue(texts().toString(), texts().contains("Spin 3 times"));
            assertFalse(texts().contains("No challenge is active right now."));
            // It closes by its close button, and, opened again, by the back key.
            AccountTest.tap(StatePopupBase.BUTTON_CLOSE);
            AccountTest.until(() -> LobbyGameTest.state().getStateId() == AppStateRouter.StateType.LOBBY);
            RaceListTest.touchItem(ActionBarItem.Challenges);
            AccountTest.until(() -> LobbyGameTest.state() instanceof StateChallengesInformation && LobbyGameTest.state().isInputReady());
            LobbyGameTest.activity.onBackPressed();
            AccountTest.until(() -> LobbyGameTest.state().getStateId() == AppStateRouter.StateType.LOBBY);
        } finally {
            backend.stop();
        }
    }

    @Test
    public void gameRoundsReachMilestonesAndCompleteTheChallenge() throws Exception {
        StandInBackend backend = start();
        try {
            GameLevelUpTest.openGameByTap();
            StandInBackend.Player player = backend.playersByDevice.values().iterator().next();
            // A spin counts for the first milestone: the user bar shows the challenge's progress.
            backend.playRound(player, 100, 0);
            GameLevelUpTest.run(15000, () -> !"33%".equals(text(UserBar.LABEL_CHALLENGE_VALUE_1)));
            assertEquals("33%", text(UserBar.LABEL_CHALLENGE_VALUE_1));
            backend.playRound(player, 100, 0);
            backend.playRound(player, 100, 0);
            GameLevelUpTest.run(15000, () -> !texts().contains("Milestone completed") || !texts().contains("500  "));
            StartRun.screenshot(LobbyGameTest.activity, new File("target/challenge_milestone.png"));
            assertTrue(texts().toString(), texts().contains("500  "));
            // The milestone's reward shows until its animation has played; then a win of 2,500 reaches the last one.
            GameLevelUpTest.run(15000, () -> texts().contains("Milestone completed"));
            backend.playRound(player, 100, 2500);
            GameLevelUpTest.run(15000, () -> !texts().contains("1,500  "));
            assertTrue(texts().toString(), texts().contains("1,500  "));
            // Closed while the last reward shows: the lobby tells of the completed challenge.
            assertTrue(StartRun.tap(LobbyGameTest.activity, UserBar.BUTTON_CLOSE_GAME));
            GameLevelUpTest.run(15000, () -> !String.valueOf(shadowOf(GameStartTest.webView(LobbyGameTest.activity.getWindow().getDecorView())).getLastEvaluatedJavascript()).contains("LEAVE_GAME"));
            GameStartTest.page(LobbyGameTest.activity, "GAME_MODE=CLOSED");
            GameLevelUpTest.run(20000, () -> !texts().contains("You completed all challenges."));
            GameLevelUpTest.run(1000, () -> true);
            StartRun.screenshot(LobbyGameTest.activity, new File("target/challenge_complete.png"));
            assertTrue(GameLevelUpTest.state() instanceof StateChallengesComplete);
            assertTrue(texts().toString(), texts().contains("You completed all challenges."));
            assertTrue(StartRun.tap(LobbyGameTest.activity, StatePopupBase.BUTTON_CLOSE));
            GameLevelUpTest.run(10000, () -> GameLevelUpTest.state() instanceof StateChallengesComplete);
            assertEquals(AppStateRouter.StateType.LOBBY, GameLevelUpTest.state().getStateId());
            // The milestones' rewards are in the balance the user bar shows.
            String balance = String.format(java.util.Locale.US, "%,d", (long) player.funMoney);
            GameLevelUpTest.run(10000, () -> !balance.equals(text(UserBar.LABEL_BALANCE)));
            assertEquals(balance, text(UserBar.LABEL_BALANCE));
        } finally {
            backend.stop();
        }
    }

    static String text(int tag) {
        android.view.View view = LobbyGameTest.activity.findViewById(android.R.id.content).findViewWithTag(tag);
        return view instanceof android.widget.TextView && view.isShown() ? ((android.widget.TextView) view).getText().toString() : null;
    }

    static java.util.List<String> texts() {
        return DeepLinkTest.texts(LobbyGameTest.activity.getWindow().getDecorView());
    }

    /** The stand-in with challenges on and a challenge of two milestones running: three spins, then a win of 2,000. */
    static StandInBackend start() throws Exception {
        StandInBackend backend = new StandInBackend().start(StandInBackend.DEFAULT_PORT);
        backend.putSetting("challenges_supported", "ON");
        backend.hub.startChallenge(7, "Spin Fever", "Spin", 3, 500, "TotalWin", 2000, 1500);
        return backend;
    }
}
