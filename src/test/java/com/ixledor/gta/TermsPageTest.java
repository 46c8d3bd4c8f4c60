package com.ixledor.gta;

import static com.ixledor.gta.LobbyGameTest.idle;
import static com.ixledor.gta.LobbyGameTest.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ixledor.gta.app.states.StateGenericWebviewPopup;
import com.ixledor.gta.app.states.StateSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.GdprConsentPage;
import unnamed.UserBar;

/**
 * The terms from the settings' profile tab: READ asks the backend's translations for the
 * terms text and shows it in the web view popup, in the page that the backend's settings name
 * (webview_template.html, whose [TEXT] it fills).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class TermsPageTest {

    @Test
    public void readTheTermsShowsTheBackendsTermsPage() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            backend.translation("en", "general.termsAndConditions.text", "<p>Coins have no cash value.</p>");
            LobbyGameTest.launchToTile();
            // Each tap once the screen takes it (a tap while it is still busy is dropped).
            for (int ms = 0; ms < 15000 && !(state() instanceof StateSettings); ms += 50) {
                StartRun.tap(LobbyGameTest.activity, UserBar.BUTTON_SETTINGS);
                idle(50);
            }
            for (int ms = 0; ms < 15000 && !(state() instanceof StateGenericWebviewPopup); ms += 50) {
                StartRun.tap(LobbyGameTest.activity, GdprConsentPage.BUTTON_GTC);
                idle(50);
            }
            for (int ms = 0; ms < 15000 && WhatsNewTest.page(StateGenericWebviewPopup.DOCUMENT_WEBVIEW) == null; ms += 50) {
                idle(50);
            }
            assertTrue(state() instanceof StateGenericWebviewPopup);
            assertEquals("Terms and conditions",
                    ((TextView) StartRun.button(LobbyGameTest.activity, StateGenericWebviewPopup.LABEL_TITLE)).getText().toString());
            String page = WhatsNewTest.page(StateGenericWebviewPopup.DOCUMENT_WEBVIEW);
            assertTrue(page, page.startsWith("<html>") && page.contains("<body><p>Coins have no cash value.</p></body>"));
        } finally {
            backend.stop();
        }
    }
}
