package com.ixledor.gta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ixledor.gta.app.states.StateCampaignEventOverview;
import com.ixledor.gta.app.states.StateCampaignEventPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.ActionBarController.ActionBarItem;

/**
 * A campaign event the CRM runs (the stand-in's banners answer holds it, for the lobby's event
 * overview and popup): the lobby's action bar shows its event item, whose tap opens the event
 * overview (CAMPAIGN_EVENT_OVERVIEW); the overview's button opens the event's popup.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class CampaignEventTest {

    @Test
    public void campaignEventOpensFromTheActionBar() throws Exception {
        standin.StandInBackend backend = new standin.StandInBackend().start(standin.StandInBackend.DEFAULT_PORT);
        try {
            backend.startCampaignEvent("Summer Spins", "Spin the summer games for prizes.", "OPEN:coinshop");
            LobbyGameTest.launchToLobby();
            // The event item's icon layer plays its clip, whose art (the placeholder ribbon is red) draws on the dark bar.
            AccountTest.until(() -> StartRun.button(LobbyGameTest.activity, unnamed.EventsPanel.getCampaignAnimId()) instanceof com.rennonex.app.animation.AnimationView
                    && ((com.rennonex.app.animation.AnimationView) StartRun.button(LobbyGameTest.activity, unnamed.EventsPanel.getCampaignAnimId())).getActiveAnimation() != null);
            android.graphics.Rect icon = LobbyGameTest.onScreen(StartRun.button(LobbyGameTest.activity, unnamed.EventsPanel.getCampaignAnimId()));
            int art = StartRun.drawFrame(LobbyGameTest.activity).getPixel(icon.centerX(), icon.top + icon.height() / 4);
            assertTrue(icon + " " + Integer.toHexString(art), android.graphics.Color.red(art) > android.graphics.Color.blue(art) + 60);
            RaceListTest.touchItem(ActionBarItem.SeasonalEvent);
            for (int ms = 0; ms < 15000 && StartRun.button(LobbyGameTest.activity, StateCampaignEventOverview.BUTTON_TRIGGER_POPUP) == null; ms += 100) {
                LobbyGameTest.idle(100);
            }
            assertTrue(String.valueOf(LobbyGameTest.state()), LobbyGameTest.state() instanceof StateCampaignEventOverview);
            // Its image loaded from the stand-in shows, centred.
            AccountTest.until(() -> image() != null && image().getDrawable() != null && LobbyGameTest.state().isInputReady());
            StartRun.screenshot(LobbyGameTest.activity, new java.io.File("target/event_overview.png"));
            android.graphics.Rect shown = LobbyGameTest.onScreen(image());
            assertTrue(shown.toString(), shown.left > 0 && shown.right < LobbyGameTest.activity.getWindow().getDecorView().getWidth());
            // The event's art (the stand-in draws its button green) shows its button under the click area.
            android.graphics.Rect area = LobbyGameTest.onScreen(StartRun.button(LobbyGameTest.activity, StateCampaignEventOverview.BUTTON_TRIGGER_POPUP));
            int pixel = StartRun.drawFrame(LobbyGameTest.activity).getPixel(area.centerX(), area.top + area.height() / 10);
            assertTrue(area + " " + Integer.toHexString(pixel), android.graphics.Color.green(pixel) > android.graphics.Color.red(pixel) + 60);
            assertTrue(StartRun.tap(LobbyGameTest.activity, StateCampaignEventOverview.BUTTON_TRIGGER_POPUP));
            for (int ms = 0; ms < 15000 && !(LobbyGameTest.state() instanceof StateCampaignEventPopup); ms += 100) {
                LobbyGameTest.idle(100);
            }
            assertTrue(String.valueOf(LobbyGameTest.state()), LobbyGameTest.state() instanceof StateCampaignEventPopup);
            // The popup shows the event's title.
            for (int ms = 0; ms < 15000 && StartRun.button(LobbyGameTest.activity, StateCampaignEventPopup.LABEL_TITLE) == null; ms += 100) {
                LobbyGameTest.idle(100);
            }
            StartRun.screenshot(LobbyGameTest.activity, new java.io.File("target/event_popup.png"));
            assertEquals("Summer Spins", ((TextView) StartRun.button(LobbyGameTest.activity, StateCampaignEventPopup.LABEL_TITLE)).getText().toString());
            // PLAY NOW does what the event's action says: the coin shop opens.
            AccountTest.tap(StateCampaignEventPopup.BUTTON_OK);
            AccountTest.until(() -> LobbyGameTest.state().getStateId() == unnamed.CoinShopComponent.ShopScreens.SHOP);
        } finally {
            backend.stop();
        }
    }

    /** The overview's image: the view its builder adds just before the button's area over it. */
    static android.widget.ImageView image() {
        android.view.View button = StartRun.button(LobbyGameTest.activity, StateCampaignEventOverview.BUTTON_TRIGGER_POPUP);
        android.view.ViewGroup parent = button != null ? (android.view.ViewGroup) button.getParent() : null;
        android.view.View image = parent != null ? parent.getChildAt(parent.indexOfChild(button) - 1) : null;
        return image instanceof android.widget.ImageView ? (android.widget.ImageView) image : null;
    }
}
