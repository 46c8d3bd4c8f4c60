package unnamed;

import java.util.Hashtable;

/**
 * One coinpack of a coinpacks reply: {id, twists, promotionPercentage, campaigId, ...}. The total
 * is the twists plus the promotion's percentage of them unless the reply names it; the timed
 * pack's duration, start and end are seconds from now (0 when left out); a pack of no campaign has
 * the campaign id 0.
 */
public class CoinpackData {
    public final String code;
    public final Long baseCredits;
    public final Long totalCredits;
    public final Integer percentage;
    public final Integer promotionId;
    public final Integer campaignActionId;
    public final Integer vipBenefitPercentage;
    public final Long durationSeconds;
    public final Long startSeconds;
    public final Long endSeconds;

    public CoinpackData(Hashtable entry) {
        HttpHeaders values = new HttpHeaders(entry);
        code = values.getStringOrDefault("id", null);
        baseCredits = values.getLongOrDefault("twists", 0L);
        percentage = values.getIntegerOrDefault("promotionPercentage", 0);
        totalCredits = values.getLongOrDefault("totalTwists", baseCredits + baseCredits * percentage / 100);
        promotionId = values.getIntegerOrDefault("campaigId", 0);
        campaignActionId = values.getIntegerOrDefault("customerActionId", null);
        vipBenefitPercentage = values.getIntegerOrDefault("vipBenefitPercentage", null);
        durationSeconds = values.getLongOrDefault("durationInSeconds", 0L);
        startSeconds = values.getLongOrDefault("startInSeconds", 0L);
        endSeconds = values.getLongOrDefault("endInSeconds", 0L);
    }
}
