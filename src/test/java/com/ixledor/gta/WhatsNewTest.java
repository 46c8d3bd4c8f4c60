package com.ixledor.gta;

import static com.ixledor.gta.LobbyGameTest.idle;
import static com.ixledor.gta.LobbyGameTest.launchToLobby;
import static com.ixledor.gta.LobbyGameTest.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;

import com.ixledor.gta.app.states.StateWhatsNew;
import com.rennonex.app.mvc.components.promotion.states.StateMailbox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import unnamed.ActionBarController.ActionBarItem;
import unnamed.CrmActionScreen;
import unnamed.NewsPagePresenter;

/**
 * What's new from the backend's translations: the startup asks for the whatsNew_ texts of the app's
 * version in the device's language or English; a mailbox message whose action opens the news
 * (OPEN:news) opens WHATS_NEW at a tap, whose latest tab's web view shows the English text the
 * stand-in holds (not its German one).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class WhatsNewTest {

    @Test
    public void newsMessageOpensWhatsNewWithTheBackendsText() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            backend.translation("en", "whatsNew_1.0", "[Spring update]<p>Three new games</p>");
            backend.translation("de", "whatsNew_1.0", "[Fruehling]<p>Drei neue Spiele</p>");
            backend.messages.add(new String[] {"What is new", "2030-01-01T00:00:00", null, "OPEN:news"});
            launchToLobby();
            // Each tap once the screen takes it (a tap while it is still busy is dropped).
            for (int ms = 0; ms < 15000 && !(state() instanceof StateMailbox && state().isInputReady()); ms += 50) {
                StartRun.tap(LobbyGameTest.activity, ActionBarItem.Mailbox.getLabelId());
                idle(50);
            }
            for (int ms = 0; ms < 15000 && !(state() instanceof StateWhatsNew); ms += 50) {
                StartRun.tap(LobbyGameTest.activity, CrmActionScreen.BUTTON_ACTION);
                idle(50);
            }
            for (int ms = 0; ms < 15000 && page(NewsPagePresenter.DOCUMENT_WEBVIEW) == null; ms += 50) {
                idle(50);
            }
            assertTrue(state() instanceof StateWhatsNew);
            assertEquals("<h2>SPRING UPDATE</h2><p>Three new games</p>", page(NewsPagePresenter.DOCUMENT_WEBVIEW));
        } finally {
            backend.stop();
        }
    }

    /** The page that the web view with the widget id as its tag shows, once it shows one. */
    static String page(int id) {
        View view = LobbyGameTest.activity.findViewById(android.R.id.content).findViewWithTag(id);
        ShadowWebView.LoadDataWithBaseURL data = view instanceof WebView ? Shadows.shadowOf((WebView) view).getLastLoadDataWithBaseURL() : null;
        return data != null ? data.data : null;
    }
}
