/*
 * Feeds LobbyData records to LobbyEntry.fromData with a filter string and checks the derived
 * entry. It covers the type, number, popup text and id list the entry takes, and whether a listed
 * location turns on its popup or teaser.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** A lobby campaign entry: the fields it takes from the backend's data, and where it shows a popup. */
public class LobbyEntryTest {
    @Test
    public void unifiedBannerTakesBannerFieldsAndShowsWhereListed() {
        LobbyData data = new LobbyData();
        data.category = "Unified Banner";
        data.type = LobbyEntryType.fromValue("timed-coinpack");
        data.locations = "app.lobby.teaser, app.lobby.popup";
        data.bannerPopupText = "Double coins";
        data.overviewTag = "teaser";
        data.campaignId = 2.5;
        data.ids = "12,7.9";

        LobbyEntry entry = LobbyEntry.fromData(data, "app");

        assertTrue(entry.isCoinPack());
        // campaignId 2.5 gives 3 while the id 7.9 gives 7, so the number and the ids are converted
        // from doubles in different ways.
        assertEquals(3, entry.getNumber());
        assertEquals("Double coins", entry.getPopupText());
        assertTrue(entry.hasPopup());
        assertTrue(entry.hasTeaser());
        assertEquals(Arrays.asList(12, 7), entry.getIds());
    }

    @Test
    public void regionalLocationNeedsTheFiltersRegion() {
        LobbyData data = new LobbyData();
        data.locations = "app.lobby.popup#de";
        data.popupText = "Hallo";

        // A location suffixed #de counts only when the filter names de after the app name; with at
        // it is ignored.
        assertTrue(LobbyEntry.fromData(data, "app,de").hasPopup());
        assertFalse(LobbyEntry.fromData(data, "app,at").hasPopup());
    }
}
