package com.ixledor.gta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixledor.gta.app.states.game.StateGameBase;
import com.rennonex.app.game.html5.AndroidHTML5GameInterface;

import java.time.Duration;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AppContext;
import unnamed.AppStateRouter;
import unnamed.Engine;
import unnamed.GameComponentBase;
import unnamed.GameHost;
import unnamed.GameLaunchData;
import unnamed.GameStateHolder;
import unnamed.WebViewHelper;

/**
 * A game started by id from the lobby (GameHost.startGame, the entry an unfinished session's
 * resume takes) goes through GameStartFlow and the stand-in's game start to the GAME state, whose
 * web view loads the start URL; and the game client config's close rules decide which of the
 * page's URLs end the game.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class GameStartTest {

    @Test
    public void aGameStartedFromTheLobbyLoadsItsStartUrl() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        Activity main;
        try {
            LobbyGameTest.launchToLobby();
            main = LobbyGameTest.activity;
            AppContext app = Engine.getInstance().getApp();
            ((GameHost) app.getComponents().get(GameHost.COMPONENT_KEY)).startGame(102);
            for (int ms = 0; ms < 15000 && !(LobbyGameTest.state() instanceof StateGameBase); ms += 50) {
                loop();
            }
            loop();
        } finally {
            backend.stop();
        }
        assertTrue(LobbyGameTest.state() instanceof StateGameBase);
        assertEquals(102, ((StateGameBase) LobbyGameTest.state()).getCurrentGameConfig().getGameId());
        String url = shadowOf(webView(main.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://localhost:18080/game/102?session="));
    }

    @Test
    public void aCloseRuleOfTheGameEndsItsPage() throws Exception {
        Hashtable rule = new Hashtable();
        rule.put("pattern", "/Lobby");
        rule.put("action", "closegame");
        Hashtable ignored = new Hashtable();
        ignored.put("pattern", "/help");
        ignored.put("action", "ignore");
        Vector rules = new Vector();
        rules.add(rule);
        rules.add(ignored);
        Hashtable config = new Hashtable();
        config.put("rules", rules);
        GameLaunchData launch = new GameLaunchData();
        launch.authType = GameStateHolder.UiConfig.build(config);
        int[] finished = {0};
        Runnable finish = () -> finished[0]++;

        assertTrue(WebViewHelper.createShouldOverrideCallable(launch, "http://host/game/lobby?x=1", finish).call());
        assertTrue(WebViewHelper.createShouldOverrideCallable(launch, "http://host/help", finish).call());
        assertEquals(false, WebViewHelper.createShouldOverrideCallable(launch, "http://host/game/102", finish).call());
        for (int i = 0; i < 100 && finished[0] == 0; i++) {
            Thread.sleep(10);
        }
        // Only the close rule ends the game; the ignored URL is just not loaded.
        assertEquals(1, finished[0]);
    }

    /**
     * The game page's calls on the app's bridge (the object the app added to the game's web view,
     * GameWebViewBuilder), as a game page makes them: Robolectric's WebView runs no script. Each
     * call is "run" (the page has loaded) or a property and its value (notifyPropertyChanged), e.g.
     * page(activity, "run", "GAME_MODE=LOADING", "GAMEGUICREATED=1", "GAME_MODE=READY").
     */
    public static void page(Activity activity, String... calls) {
        AndroidHTML5GameInterface bridge = (AndroidHTML5GameInterface) shadowOf(webView(activity.getWindow().getDecorView()))
                .getJavascriptInterface(GameComponentBase.GAME_HOST_BRIDGE_INTERFACE);
        for (String call : calls) {
            if (call.equals("run")) {
                bridge.run();
            } else {
                bridge.notifyPropertyChanged(call.substring(0, call.indexOf('=')), call.substring(call.indexOf('=') + 1));
            }
        }
    }

    /** The page of a game that has just opened: loaded, its GUI created, ready to play. */
    public static void playGame(Activity activity) {
        page(activity, "run", "GAME_MODE=LOADING", "GAMEGUICREATED=1", "GAME_MODE=READY");
    }

    static void loop() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        StartRun.drawFrame(LobbyGameTest.activity);
    }

    static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
