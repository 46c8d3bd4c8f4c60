/*
 * Holds one action's fields as public, mutable values with no logic of its own; any field that is
 * not set stays null.
 */
package unnamed;

/**
 * One lobby campaign action as the backend sends it; LobbyEntry builds the shown entry from it.
 */
public class LobbyData {
    public LobbyEntryType type;
    public String category;
    public String locations;
    public String ids;
    public String filters;
    public String games;
    public String scheduledTime;
    public String endTime;

    public String title;
    public String subtitle;
    public String overviewText;
    public String teaserText;
    public String imageUrl;
    public String badge;
    public String popupText;
    public String overviewTag;
    public String popupTag;
    public String extraData;
    public String rewardText;
    public String region;
    public String startDate;
    public String endDate;
    public String buttonText;

    public String bannerBadge;
    public String bannerSubtitle;
    public String bannerPopupText;
    public String bannerStartDate;
    public String bannerEndDate;

    /**
     * campaignId is a boxed Double, so an absent id stays null rather than 0.
     */
    public Double campaignId;
    public String actionUrl1;
    public String actionUrl2;
    /**
     * The banner URLs are ten separate numbered fields, not a list, so each one is read and set by
     * its own name.
     */
    public String bannerUrl1;
    public String bannerUrl2;
    public String bannerUrl3;
    public String bannerUrl4;
    public String bannerUrl5;
    public String bannerUrl6;
    public String bannerUrl7;
    public String bannerUrl8;
    public String bannerUrl9;
    public String bannerUrl10;
}
