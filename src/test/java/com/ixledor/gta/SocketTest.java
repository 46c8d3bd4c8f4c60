package com.ixledor.gta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AppStateRouter;
import unnamed.BonusRoundInfo;
import unnamed.Engine;

/**
 * The mobilecore socket from the launched app: the lobby connects it (UserWebSocketController, with
 * the user's id) over SignalR long polling to the stand-in's hub; the races presenter's at-play query
 * (EventBatcher's "RecieveEventV1", event type 22) reaches the hub, whose answer pushed over the
 * socket (type 16, MessageFactory's AtPlayQueryResponseMessage) fills the races model.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class SocketTest {

    @Test
    public void hubAnswersTheAppsRaceQueryOverTheSocket() throws Exception {
        standin.StandInBackend backend = launchWithRaces();
        try {
            AppStateRouter router = (AppStateRouter) Engine.getInstance().getApp().getComponents().get(AppStateRouter.COMPONENT_KEY);
            BonusRoundInfo races = router.getModelsProvider().getTournamentModel();
            backend.hub.startRace(7, "Daily race");
            for (int ms = 0; ms < 10000 && races.getRaces().isEmpty(); ms += 50) {
                LobbyGameTest.idle(50);
                // An earlier test's app may have connected first: the announcement is made again to each connection.
                if (ms % 2000 == 1950) {
                    for (String token : backend.hub.users.keySet().toArray(new String[0])) {
                        backend.hub.push(token, new JSONObject().put("type", 21));
                    }
                }
            }
            JSONObject call = backend.hub.received.get(0);
            assertEquals("RecieveEventV1", call.getString("M"));
            assertEquals(22, call.getJSONArray("A").getJSONObject(0).getInt("EventType"));
            assertTrue(backend.hub.users.containsValue(router.getSessionModel().getUserId()));
            assertEquals(1, races.getRaces().size());
            assertEquals("Daily race", races.getRaces().get(0).name);
        } finally {
            Engine.getInstance().getApp().closeSocket(1);
            backend.stop();
        }
    }

    /** A guest at the lobby logs in from its profile: the lobby's socket connects again with the player's id. */
    @Test
    public void theSocketConnectsAgainAsThePlayerLoggedIn() throws Exception {
        Engine.instance = null;
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            standin.StandInBackend.Player alice = AccountTest.registered(backend, "Alice", "Secret1234");
            AccountTest.logInFromTheProfile(alice, "Secret1234");
            AccountTest.until(() -> { synchronized (backend.hub) { return backend.hub.users.containsValue(String.valueOf(alice.id)); } });
        } finally {
            Engine.getInstance().getApp().closeSocket(1);
            backend.stop();
        }
    }

    /** The stand-in with races on (fetched soon), the app launched to the lobby and connected to the stand-in's hub. */
    static standin.StandInBackend launchWithRaces() throws Exception {
        Engine.instance = null;
        standin.StandInBackend backend = new standin.StandInBackend();
        backend.putSetting("races_supported", "ON");
        backend.putSetting("races_min_fetch_delay_in_ms", "100");
        backend.putSetting("races_max_fetch_delay_in_ms", "200");
        backend.start(standin.StandInBackend.DEFAULT_PORT);
        try {
            LobbyGameTest.launchToLobby();
        } catch (Exception | Error e) {
            backend.stop();
            throw e;
        }
        for (int ms = 0; ms < 10000 && backend.hub.users.isEmpty(); ms += 50) {
            LobbyGameTest.idle(50);
        }
        return backend;
    }

    /**
     * The nrgs socket from the launched app (connected as the game launch dependencies are made,
     * over a plain websocket): the stand-in's player earns a level, and the player update it pushes
     * reaches the user model through GameSocketListener.
     */
    @Test
    public void nrgsSocketPlayerUpdateReachesTheUser() throws Exception {
        Engine.instance = null;
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            LobbyGameTest.launchToLobby();
            AppStateRouter router = (AppStateRouter) Engine.getInstance().getApp().getComponents().get(AppStateRouter.COMPONENT_KEY);
            for (int ms = 0; ms < 10000 && backend.nrgsSocket.clients.isEmpty(); ms += 50) {
                LobbyGameTest.idle(50);
            }
            backend.addLevelPoints(backend.playersByDevice.values().iterator().next(), 1200);
            // The level-ups and the player update come as separate messages.
            for (int ms = 0; ms < 15000 && (router.getUser().getLevel() != 2 || router.getUser().getExperience() != 200); ms += 50) {
                LobbyGameTest.idle(50);
            }
            assertEquals(2, router.getUser().getLevel());
            assertEquals(200, router.getUser().getExperience(), 0);
            assertEquals(3000, router.getUser().getNextLevelMaxXp(), 0);
        } finally {
            Engine.getInstance().getApp().closeSocket(2);
            backend.stop();
        }
    }
}
