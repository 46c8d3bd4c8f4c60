package com.ixledor.gta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.ixledor.gta.app.states.StateChallengesInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

import unnamed.AppContext;
import unnamed.AppStateRouter;
import unnamed.Engine;
import unnamed.GameConfig;
import unnamed.GameThumbsView;

/**
 * The challenges information's game thumbnails: its GameThumbsPresenter (view id GAME_THUMBS_HORIZONTAL)
 * gets its view, built by GameThumbsView in the container the state's screen tags with that id,
 * and the games the widget is given become the list's cells.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class GameThumbsTest {

    @Test
    public void challengesInformationShowsTheGivenGamesAsThumbs() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            LobbyGameTest.launchToLobby();
            LobbyGameTest.idle(500);
            // The state is entered directly, with no argument, not by a tap in the lobby.
            Engine.getInstance().getStateMachine().changeState(AppStateRouter.StateType.CHALLENGES_INFORMATION, null);
            LobbyGameTest.idle(1500);

            assertTrue(LobbyGameTest.state() instanceof StateChallengesInformation);
            // Takes the collection's first game, so the collection must hold at least one game.
            GameConfig game = ((AppContext) Engine.getInstance().getApp()).getGameCollection().getGames()[0];
            ((StateChallengesInformation) LobbyGameTest.state()).gameThumbs.setGameIds(Collections.singletonList(game.getGameId()));
            LobbyGameTest.idle(1000);

            View root = LobbyGameTest.activity.findViewById(android.R.id.content);
            // One game id given, so exactly one child is expected.
            ViewGroup list = (ViewGroup) root.findViewWithTag(GameThumbsView.PARTICIPATING_GAMES_LIST_LAYOUT);
            assertEquals(1, list.getChildCount());
        } finally {
            // Runs even when an assertion fails, so the backend is always stopped.
            backend.stop();
        }
    }
}
