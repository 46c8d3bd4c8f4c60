/*
 * Holds one lobby item, either a teaser built from four plain values or an entry copied from a
 * LobbyData record. The data constructor picks which LobbyData fields to read by category, then
 * appends parsed ids. The placement checks (hasPopup, hasTeaser, matchesEventFilter, getInboxFlag)
 * all go through matchesTag. It compares the comma-separated locations in kind against a category
 * and the filter. Several getters return a field other than the one their name suggests, so read
 * each getter's body before relying on it.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * An entry shown in the lobby, built from lobby data or from teaser values.
 */
public class LobbyEntry {

    /**
     * Location that getInboxFlag matches against kind.
     */
    public static final String LOCATION_INBOX = "app.lobby.inbox";

	/**
	 * Comma-separated location list that matchesTag splits; the data constructor may leave it
	 * null, and matchesTag then fails unless filter is empty.
	 */
	public String kind = "";
	public String teaserText;
    public String title;
    public String subtitle;
    public String extraData;
    public String overviewTag;
    public String overviewText;
    public String popupTag;
    public String popupText;

    public String imageUrl;
    public String bonusImageUrl;
    public String action;
    public String badge;

    /**
     * Stays null for teaser entries, so isQuestFilter is false for them.
     */
    public LobbyEntryType type;

    public int number;
    public String code;
    public boolean coinPack;
    public String region;
    public String rewardText;
    public String startDate;
    public String endDate;
    /**
     * Null until parseIds or setIds supplies ids, so getIds can return null.
     */
    public Vector<Integer> ids;
    public String buttonText;
    public boolean seen = false;

    /**
     * Only the data constructor sets this; while it is null or empty, matchesTag returns true for
     * every category.
     */
    public String filter;

    public static final String LOC_LOBBY_EVENT_OVERVIEW = "app.lobby.event.overview";
    public static final String LOC_LOBBY_EVENT_POPUP = "app.lobby.event.popup";

    /**
     * The id goes to teaserText and the badge to subtitle, so getKind returns the id and getBadge
     * returns the badge. filter stays null, so hasTeaser holds whenever the id is non-empty.
     */
    public LobbyEntry(int number, String id, String title, String badge) {
        this.number = number;
        this.title = title;
        this.subtitle = badge;
        this.teaserText = id;

        this.kind = "app.lobby.teaser";
        this.coinPack = false;
    }

    public LobbyEntry(LobbyData data, String filter) {
        this.filter = filter;
        this.seen = false;
        String category = data.category != null ? data.category : "";
        // Rounds to nearest, e.g. a campaignId of 12.6 gives 13; a null campaignId gives 0.
        this.number = data.campaignId != null ? (int) Math.round(data.campaignId) : 0;
        this.type = data.type;
        this.kind = data.locations;
        // code holds the data's endTime value.
        this.code = data.endTime;
        this.action = data.actionUrl1;

        this.coinPack = this.type == LobbyEntryType.COINPACK || this.type == LobbyEntryType.TIMED_COINPACK;

        // Exact, case-sensitive match. In this branch teaserText comes from overviewTag, and
        // imageUrl, overviewText, overviewTag, popupTag, extraData, rewardText and region stay
        // null.
        if (category.equals("Unified Banner")) {
            this.badge = data.bannerBadge;
            this.title = data.title;
            this.startDate = data.bannerStartDate;
            this.endDate = data.bannerEndDate;
            this.popupText = data.bannerPopupText;
            this.teaserText = data.overviewTag;
            this.buttonText = data.buttonText;
            this.subtitle = data.bannerSubtitle;
        } else {
            this.title = data.title;
            this.overviewText = data.overviewText;
            this.teaserText = data.teaserText;
            this.imageUrl = data.imageUrl;
            this.badge = data.badge;
            this.popupText = data.popupText; // Pop Up text
            this.overviewTag = data.overviewTag; // Overview Tag
            this.popupTag = data.popupTag;  // Pop Up Tag
            this.extraData = data.extraData; // Extra Data
            this.rewardText = data.rewardText;
            this.region = data.region;
            this.subtitle = data.subtitle;
            this.startDate = data.startDate;
            this.endDate = data.endDate;
            this.buttonText = data.buttonText;
        }
        // Runs for both branches, after the other fields are set.
        parseIds(data.ids);
    }

    /**
     * Needs non-empty popupText and a location matching the popup category, or an empty filter.
     */
    public boolean hasPopup() {
        return popupText != null && !popupText.isEmpty() && matchesTag("app.lobby.popup");
    }

    public boolean hasTeaser(){
        return teaserText != null && !teaserText.isEmpty() && matchesTag("app.lobby.teaser");
    }

    public boolean isQuestFilter(){
        return type == LobbyEntryType.QUEST_FILTER;
    }

    /**
     * With a null or empty filter both tag checks pass, so the result is true exactly when
     * popupTag and overviewTag are both non-null. Otherwise, overviewTag is required only if the
     * popup location matches.
     */
    public boolean matchesEventFilter(){
        if(kind == null){
            return false;
        }
        boolean hasRightOverviewTag = matchesTag(LOC_LOBBY_EVENT_OVERVIEW) && popupTag != null;
        boolean hasRightPopupTag = !matchesTag(LOC_LOBBY_EVENT_POPUP) || overviewTag != null;
        return hasRightOverviewTag && hasRightPopupTag;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public void setIds(List<Integer> list) {
        // The list must be a Vector or null; any other List type throws ClassCastException. The
        // list is stored, not copied.
        this.ids = (Vector<Integer>) list;
    }

    /**
     * Each comma piece is parsed as a double and truncated, so "3,4.7" appends 3 and 4 to any
     * existing ids. A non-numeric or empty piece, as in "1,,2", throws NumberFormatException
     * before anything is added.
     */
    private void parseIds(String ids){
        if(ids != null && !ids.isEmpty()) {
            String[] rawIds = ids.split(",");
            Integer[] parsedIds = new Integer[rawIds.length];
            for (int i = 0; i < rawIds.length; ++i) {
                parsedIds[i] = (int) Double.parseDouble(rawIds[i]);
            }
            // Guards input such as ",", which split turns into an empty array, so ids stays null.
            if(parsedIds.length > 0) {
                if (this.ids == null) {
                    this.ids = new Vector<Integer>();
                }
                Collections.addAll(this.ids, parsedIds);
            }
        }
    }

    public static LobbyEntry of(int number, String id, String title, String badge) {
        return new LobbyEntry(number, id, title, badge);
    }

    public static LobbyEntry fromData(LobbyData data, String filter) {
        return new LobbyEntry(data, filter);
    }

    /**
     * Returns subtitle, which the teaser constructor fills from its badge argument.
     */
    public String getBadge() {
        return subtitle;
    }

    /**
     * Returns teaserText, which the teaser constructor fills from its id argument.
     */
    public String getKind() {
        return teaserText;
    }

    public String getTitle() {
        return title;
    }

    public String getRegion() {
        return region;
    }

    public String getCode() {
        return code;
    }

    public List<Integer> getIds() {
        return ids;
    }

    public int getNumber() {
        return number;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getPopupText() {
        return popupText;
    }

    public String getRewardText() {
        // Returns the badge field.
        return badge;
    }

    public String getOverviewText() {
        return overviewText;
    }

    public String getRewardLabel() {
        return rewardText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** The entry's action URL (actionUrl1), which the action button parses and runs. */
    public String getActionData() {
        return action;
    }

    public String getExtraData() {
        return extraData;
    }

    /**
     * Returns the popupTag field.
     */
    public String getOverviewTag() {
        return popupTag;
    }

    /**
     * Returns the overviewTag field.
     */
    public String getPopupTag() {
        return overviewTag;
    }

    public boolean isCoinPack() {
        return coinPack;
    }

    public boolean isSeen() {
        return seen;
    }

    // Entries containing '#' must match both the category and the part of the filter after its first comma.
    private boolean matchesTag(String category) {
        if (category == null || category.isEmpty() || filter == null || filter.isEmpty()) {
            return true;
        }
        if (kind == null) {
            return false;
        }
        String[] filters = kind.split(",");
        for (String f : filters) {
            f = f.trim();
            if (f.indexOf('#') > 0) {
                if (f.toLowerCase(Locale.ROOT).contains(category.toLowerCase(Locale.ROOT))) {
                    String newFilter = filter.substring(filter.indexOf(',') + 1);
                    if (f.toLowerCase(Locale.ROOT).contains(newFilter.toLowerCase(Locale.ROOT))) {
                        return true;
                    }
                }
            } else {
                if (f.equalsIgnoreCase(category)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Both dates must be set before the inbox location is checked; the result is boxed and never
     * null.
     */
    public Boolean getInboxFlag() {
        if (startDate != null && endDate != null) {
            return matchesTag(LOCATION_INBOX);
        }
        return false;
    }


    /**
     * The class must match exactly, so subclass instances never compare equal. action and
     * bonusImageUrl are not compared either. Entries that differ only in filter are therefore
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || LobbyEntry.class != o.getClass()) return false;

        LobbyEntry that = (LobbyEntry) o;

        // ids, seen, type, filter, startDate, endDate and buttonText are not
        // compared.
        if (coinPack != that.coinPack) return false;
        if (number != that.number) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (imageUrl != null ? !imageUrl.equals(that.imageUrl) : that.imageUrl != null)
            return false;
        if (badge != null ? !badge.equals(that.badge) : that.badge != null) return false;
        if (kind != null ? !kind.equals(that.kind) : that.kind != null) return false;
        if (subtitle != null ? !subtitle.equals(that.subtitle) : that.subtitle != null)
            return false;
        if (code != null ? !code.equals(that.code) : that.code != null) return false;
        if (teaserText != null ? !teaserText.equals(that.teaserText) : that.teaserText != null)
            return false;
        if (popupText != null ? !popupText.equals(that.popupText) : that.popupText != null)
            return false;
        if (overviewTag != null ? !overviewTag.equals(that.overviewTag) : that.overviewTag != null)
            return false;
        if (popupTag != null ? !popupTag.equals(that.popupTag) : that.popupTag != null)
            return false;
        if (rewardText != null ? !rewardText.equals(that.rewardText) : that.rewardText != null)
            return false;
        if (region != null ? !region.equals(that.region) : that.region != null)
            return false;
        if (overviewText != null ? !overviewText.equals(that.overviewText) : that.overviewText != null)
            return false;
        return extraData != null ? extraData.equals(that.extraData) : that.extraData == null;

    }

    /**
     * Hashes the same fields that equals compares, so equal entries always get equal hashes.
     */
    @Override
    public int hashCode() {
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (coinPack ? 1 : 0);
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + (badge != null ? badge.hashCode() : 0);
        result = 31 * result + (kind != null ? kind.hashCode() : 0);
        result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
        result = 31 * result + (overviewText != null ? overviewText.hashCode() : 0);
        result = 31 * result + number;
        result = 31 * result + (code != null ? code.hashCode() : 0);
        result = 31 * result + (teaserText != null ? teaserText.hashCode() : 0);
        result = 31 * result + (popupText != null ? popupText.hashCode() : 0);
        result = 31 * result + (overviewTag != null ? overviewTag.hashCode() : 0);
        result = 31 * result + (popupTag != null ? popupTag.hashCode() : 0);
        result = 31 * result + (rewardText != null ? rewardText.hashCode() : 0);
        result = 31 * result + (region != null ? region.hashCode() : 0);
        result = 31 * result + (extraData != null ? extraData.hashCode() : 0);
        return result;
    }

    /**
     * A campaign event entry is valid when it passes the event filter.
     */

    /** The event's action url, parsed by CrmActionUseCases.parseAction. */
    public String getAction() {
        // Returns the same field as getActionData.
        return action;
    }

    /** The event's clickable image area, "x/y/width/height". */
    public String getClickableArea() {
        return region;
    }

    public String getBackgroundUrl() {
        return imageUrl;
    }

    public String getBonusImageUrl() {
        return bonusImageUrl;
    }

    /**
     * Returns the same field as getPopupText.
     */
    public String getMessage() {
        return popupText;
    }

    /**
     * Returns the same field as getExtraData.
     */
    public String getExtraMessage() {
        return extraData;
    }
}
