/*
 * Turns a server response into a list of banner entries for the lobby. The constructor walks the
 * "__content__" list, where each content table carries a "campaign" table and an "actions" list.
 * Each action table yields one LobbyData, filled from the shared campaign, from the action's
 * "action" table and from its "banner" table. The base class getters read from a current table, so
 * each nested table is made current, read, and then the previous table is put back. When the
 * result is not a success or "__content__" is missing, entries stays null rather than empty.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class BannerCampaigns
        extends ContentResponse {
    /**
     * Lets the response layer build this type from the two tables and the int, which pass
     * unchanged to the constructor.
     */
    public static final ObjectFactory<Hashtable> FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable paramAnonymousHashtable1, Hashtable paramAnonymousHashtable2, int paramAnonymousInt) {
            return new BannerCampaigns(paramAnonymousHashtable1, paramAnonymousHashtable2, paramAnonymousInt);
        }
    };
    /**
     * Null unless the response succeeded with a "__content__" list; then it holds one entry per
     * action table, in content order and then action order, and may be empty.
     */
    public Vector<LobbyData> entries;

    public BannerCampaigns(Hashtable paramHashtable1, Hashtable paramHashtable2, int paramInt) {
        super(paramHashtable1, paramHashtable2, paramInt);
        // Only a successful result is parsed; otherwise the constructor does nothing beyond what
        // the base class did with the tables.
        boolean bool = result.isSuccess();
        if (bool) {
            Vector contentVector = getVector("__content__", null);
            if (contentVector != null) {
                this.entries = new Vector<>();
                for (Object contentItem : contentVector) {
                    // Items that are not tables are skipped, as are "actions" values that are not
                    // Vectors and action items that are not tables, so a malformed part drops
                    // entries without stopping the rest of the parse.
                    if ((contentItem instanceof Hashtable)) {
                        Hashtable contentTable = (Hashtable) contentItem;
                        Object actionsObject = contentTable.get("actions");
                        if ((actionsObject instanceof Vector)) {
                            for (Object actionItem : (Vector) actionsObject) {
                                if ((actionItem instanceof Hashtable)) {
                                    Hashtable actionTable = (Hashtable) actionItem;
                                    LobbyData entry = new LobbyData();
                                    // The campaign is read from the enclosing content table, not
                                    // from the action, so every action under one content item gets
                                    // the same campaign id and times.
                                    Object campaignObject = contentTable.get("campaign");
                                    if ((campaignObject instanceof Hashtable)) {
                                        // Saving the current table before the switch and restoring
                                        // it after keeps later getter calls reading from the
                                        // response table; the action and banner blocks below
                                        // repeat this pattern.
                                        Hashtable savedTable = getCurrentTable();
                                        setCurrentTable((Hashtable) campaignObject);
                                        entry.campaignId = getNumber("", null);
                                        entry.scheduledTime = getString("scheduledTime", null);
                                        entry.endTime = getString("endTime", null);
                                        setCurrentTable(savedTable);
                                    }
                                    Object actionObject = actionTable.get("action");
                                    if ((actionObject instanceof Hashtable)) {
                                        Hashtable savedTable = getCurrentTable();
                                        setCurrentTable((Hashtable) actionObject);
                                        // Only the "type" key of the action table is read, and its
                                        // string is mapped to a LobbyEntryType.
                                        entry.type = LobbyEntryType.fromValue(getString("type", null));
                                        setCurrentTable(savedTable);
                                    }
                                    Object bannerObject = actionTable.get("banner");
                                    if ((bannerObject instanceof Hashtable)) {
                                        Hashtable savedTable = getCurrentTable();
                                        setCurrentTable((Hashtable) bannerObject);
                                        // The fallback category applies only when a banner table
                                        // exists but has no category; with no banner table, every
                                        // banner field keeps the initial value LobbyData gives it.
                                        entry.category = getString("category", "App Default Banner");
                                        // Each numbered TextLine key maps by position onto one
                                        // named field, and every read passes null as the fallback
                                        // for a missing key.
                                        entry.title = getString("TextLine1", null);
                                        entry.overviewText = getString("TextLine2", null);
                                        entry.teaserText = getString("TextLine3", null);
                                        entry.imageUrl = getString("TextLine4", null);
                                        entry.badge = getString("TextLine5", null);
                                        entry.popupText = getString("TextLine6", null);
                                        entry.overviewTag = getString("TextLine7", null);
                                        entry.popupTag = getString("TextLine8", null);
                                        entry.extraData = getString("TextLine9", null);
                                        entry.rewardText = getString("TextLine10", null);
                                        entry.region = getString("TextLine11", null);
                                        entry.subtitle = getString("TextLine12", null);
                                        entry.startDate = getString("TextLine13", null);
                                        entry.endDate = getString("TextLine14", null);
                                        entry.buttonText = getString("TextLine15", null);
                                        entry.bannerBadge = getString("TextLine16", null);
                                        entry.bannerStartDate = getString("TextLine17", null);
                                        entry.bannerEndDate = getString("TextLine18", null);
                                        entry.bannerPopupText = getString("TextLine19", null);
                                        entry.bannerSubtitle = getString("TextLine20", null);
                                        entry.actionUrl1 = getString("ActionUrl1", null);
                                        entry.actionUrl2 = getString("ActionUrl2", null);
                                        entry.bannerUrl1 = getString("BannerUrl1", null);
                                        entry.bannerUrl2 = getString("BannerUrl2", null);
                                        entry.bannerUrl3 = getString("BannerUrl3", null);
                                        entry.bannerUrl4 = getString("BannerUrl4", null);
                                        entry.bannerUrl5 = getString("BannerUrl5", null);
                                        entry.bannerUrl6 = getString("BannerUrl6", null);
                                        entry.bannerUrl7 = getString("BannerUrl7", null);
                                        entry.bannerUrl8 = getString("BannerUrl8", null);
                                        entry.bannerUrl9 = getString("BannerUrl9", null);
                                        entry.bannerUrl10 = getString("BannerUrl10", null);
                                        // Locations are joined into one comma-separated string:
                                        // for example, ["Lobby", "Slots"] gives "Lobby, Slots",
                                        // and ["Lobby"] gives just "Lobby". Items that are not
                                        // Strings are skipped, and an empty list gives "".
                                        Vector locationsVector = getVector("locations", null);
                                        if (locationsVector != null) {
                                            entry.locations = "";
                                            StringBuilder locationsBuilder = new StringBuilder();
                                            for (int i = 0; i < locationsVector.size(); i++) {
                                                Object location = locationsVector.get(i);
                                                if ((location instanceof String)) {
                                                    StringBuilder itemBuilder = new StringBuilder();
                                                    itemBuilder.append((String) location);
                                                    // every location but the last is followed by a separator
                                                    if ((locationsVector.size() > 1) && (i + 1 != locationsVector.size())) {
                                                        itemBuilder.append(", ");
                                                    }
                                                    locationsBuilder.append(itemBuilder.toString());
                                                }
                                            }
                                            entry.locations = locationsBuilder.toString();
                                        }
                                        // This restore pairs with the save at the start of the
                                        // banner block and runs before the entry is added.
                                        setCurrentTable(savedTable);
                                    }
                                    // The add happens whether or not any nested table was found,
                                    // so an action table with no campaign, action or banner data
                                    // still yields an entry with default fields.
                                    this.entries.add(entry);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
