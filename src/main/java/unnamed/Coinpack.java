/*
 * Holds one purchasable coin pack: its credit amount, promotion percentage, VIP bonus and display
 * badge, on top of the price and name kept by ListItem. The constructor derives baseCredits from
 * the total and the bonus percentages. Packs are ranked by credits per unit of price through
 * CreditsPerPriceComparator, and assignBadges uses that order to sort a list and hand out badges.
 * The copy constructor copies every field including itemType, while equals and hashCode cover
 * every field declared here except itemType, so changing the badge changes both.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Coinpack extends ListItem  {
    public final Double totalCredits;
    /**
     * Written by computeBaseCredits, which as a method cannot assign a final field; the copy
     * constructor copies it rather than recomputing it.
     */
    public Double baseCredits = 0d;
    public final Double percentage;
    /**
     * Mutable, unlike most fields here; assignBadges clears and rewrites it.
     */
    public String badge;
    public final int promotionId;
    public final Integer campaignActionId;
    public final Integer vipBenefitPercentage;
    /** What kind of shop item this is; a timed coinpack keeps it too. */
    public ShopProductKind itemType = ShopProductKind.Coinpack;

    /**
     * Badge values that assignBadges sets; isBestValue compares against the best-value one
     * ignoring case.
     */
    public static final String BADGE_MOST_POPULAR = "mostPopular";
    public static final String BADGE_BEST_VALUE = "bestValue";
    public static final String BADGE_STARTER_PACKAGE = "starterPackage";



    public Coinpack(String identifier, Double totalCredits, String label, Double percentage, String badge, int promotionId, Integer campaignActionId, Integer vipBenefitPercentage) {
        super(identifier, label);
        this.totalCredits = totalCredits;
        this.percentage = percentage;
        this.vipBenefitPercentage = vipBenefitPercentage;
        this.badge = badge;
        this.promotionId = promotionId;
        this.campaignActionId = campaignActionId;
        // Must run after totalCredits, percentage and vipBenefitPercentage are assigned, because
        // it reads all three.
        computeBaseCredits();
    }

    public double getTotalCredits() {
        // Unboxes the Double, so totalCredits must be non-null here; getCreditsPerPrice and the
        // comparator call this.
        return totalCredits;
    }

    public Double getPercentage() {
        return percentage;
    }

    public int getVipBenefitPercentage() {
        // A missing VIP benefit counts as 0.
        return vipBenefitPercentage != null ? vipBenefitPercentage : 0;
    }

    public int getPromotionId() {
        return promotionId;
    }

    public Integer getCampaignActionId() {
        return campaignActionId;
    }

    public boolean isBestValue() {
        // Null-tolerant; the comparator uses this to break ties between packs of equal credits per
        // price.
        return badge != null && badge.equalsIgnoreCase(BADGE_BEST_VALUE);
    }

    public Double getBaseCredits() {
        return baseCredits;
    }

    public Integer getCustomerActionId() {
        // Returns the same value as getCampaignActionId.
        return campaignActionId;
    }

    /** The pack's product id (its name). */
    public String getId() {
        return name;
    }

    public String getTrackingName() {
        return name;
    }




    public Double getPromoPercentage() {
        // A null percentage is reported as 0.
        return percentage != null ? percentage : 0d;
    }


    /** The price as a number (score); null while no price is known. */
    public Double getPriceValue() {
        return score;
    }

    /** The formatted price (description). */
    public String getPriceText() {
        return description;
    }

    /** The VIP points the pack gives, formatted. */
    public String formatVipPoints(AppContext context) {
        return formatPosition(context);
    }

    public String getPriceLabel(Object context) {
        // The context argument is not used; the result equals getPriceText.
        return getPriceText();
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    // Base credits are the total credits without the percentage and VIP benefit bonus.
    public final void computeBaseCredits() {
        // A null total is treated as 0, which gives 0 base credits.
        double total = totalCredits == null ? 0.0 : totalCredits.doubleValue();
        double bonus = 0.0;
        if (percentage != null) {
            // The VIP benefit is added only when a promotion percentage is present; with
            // percentage null the bonus stays 0 even if vipBenefitPercentage is set.
            bonus = percentage + (vipBenefitPercentage != null ? vipBenefitPercentage.intValue() : 0);
        }
        // Removes the bonus share from the total: 1200 credits with percentage 20 and VIP 5 gives
        // 1200 * 100 / 125 = 960; with no bonus baseCredits equals the total.
        baseCredits = total * 100.0 / (bonus + 100.0);
    }

    /**
     * Sort the specified Coinpack list by credits per price and assign "best value" badge to the coin
     * pack with most credits per price.
     *
     * @param coinpacks the List of Coinpack objects to be sorted, and one of it should get the "best
     *     value" badge.
     * @return the sorted List of Coinpack objects.
     */
    public static List<Coinpack> assignBadges(List<Coinpack> coinpacks) {
        // Null or empty input is returned as given. The list is sorted in place, so it must be
        // modifiable, and the sort runs while the old badges are still set, so an earlier
        // best-value pack wins ties.
        if (coinpacks != null && coinpacks.size() > 0) {
            // Sort the Coinpacks by credits per price
            Collections.sort(coinpacks, new CreditsPerPriceComparator());

            // Reset all badges and assign "starter package" and "most popular" badges
            for (int i = 0; i < coinpacks.size(); i++) {
                Coinpack coinpack = coinpacks.get(i);
                // Every badge is cleared first so only the rules below decide the result.
                coinpack.setBadge(null);

                // Names are matched exactly and case-sensitively; after the loop the first pack's
                // badge is replaced with best value, even when it is "xxs" or "m".
                if (coinpack.getName().equals("xxs")) {
                    coinpack.setBadge(Coinpack.BADGE_STARTER_PACKAGE);
                } else if (coinpack.getName().equals("m")) {
                    coinpack.setBadge(Coinpack.BADGE_MOST_POPULAR);
                }
            }

            // Assign "best value" badge to the first coin pack with the most credits per price
            coinpacks.get(0).setBadge(Coinpack.BADGE_BEST_VALUE);
        }

        // Returns the same list instance, now reordered.
        return coinpacks;
    }


    /**
     * Copies field by field without calling computeBaseCredits, so baseCredits keeps the source's
     * value.
     */
    public Coinpack(Coinpack a) {
        super(a);
        totalCredits = a.totalCredits;
        baseCredits = a.baseCredits;
        percentage = a.percentage;
        badge = a.badge;
        promotionId = a.promotionId;
        campaignActionId = a.campaignActionId;
        vipBenefitPercentage = a.vipBenefitPercentage;
        itemType = a.itemType;
    }

    public final double getCreditsPerPrice() {
        double credits = getTotalCredits();

        // No price or a zero price gives 0, which ranks the pack after every pack with a positive
        // ratio.
        if (score != null && score != 0) {

            // Example: 1200 credits at a price of 10.0 gives 120.0.
            return credits / (score).doubleValue();
        }

        return 0;
    }

    public static double getCreditsPerPriceOf(Coinpack coinpack) {

        return coinpack.getCreditsPerPrice();
    }

    public static class CreditsPerPriceComparator implements Comparator<Coinpack> {

        public CreditsPerPriceComparator() {}

        @Override
        public int compare(Coinpack o1, Coinpack o2) {
            // A null on either side compares as equal.
            if (o1 == null || o2 == null) {
                return 0;
            }

            double pr1 = getCreditsPerPriceOf(o1);
            double pr2 = getCreditsPerPriceOf(o2);
            // Higher credits per price sorts first, giving descending order.
            if (pr1 < pr2) return 1;
            if (pr1 > pr2) return -1;
            // same CPP in both
            if (o1.isBestValue()) return -1;
            if (o2.isBestValue()) return 1;
            return 0;
        }
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Coinpack)) return false;
        // Inherited fields are compared by ListItem's equals before the fields declared here.
        if (!super.equals(o)) return false;

        Coinpack coinpack = (Coinpack) o;

        if (promotionId != coinpack.promotionId) return false;
        if (campaignActionId != null ? !campaignActionId.equals(coinpack.campaignActionId) : coinpack.campaignActionId != null)
            return false;
        if (totalCredits != null ? !totalCredits.equals(coinpack.totalCredits) : coinpack.totalCredits != null)
            return false;
        // baseCredits and badge take part, so two packs that differ only in badge are unequal.
        if (baseCredits != null ? !baseCredits.equals(coinpack.baseCredits) : coinpack.baseCredits != null)
            return false;
        if (percentage != null ? !percentage.equals(coinpack.percentage) : coinpack.percentage != null)
            return false;
        if (badge != null ? !badge.equals(coinpack.badge) : coinpack.badge != null) return false;
        return vipBenefitPercentage != null ? vipBenefitPercentage.equals(coinpack.vipBenefitPercentage) : coinpack.vipBenefitPercentage == null;

    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so setBadge changes the hash of a pack already stored in
        // a hash-based collection.
        int result = super.hashCode();
        result = 31 * result + (totalCredits != null ? totalCredits.hashCode() : 0);
        result = 31 * result + (baseCredits != null ? baseCredits.hashCode() : 0);
        result = 31 * result + (percentage != null ? percentage.hashCode() : 0);
        result = 31 * result + (badge != null ? badge.hashCode() : 0);
        result = 31 * result + promotionId;
        result = 31 * result + (campaignActionId != null ? campaignActionId.hashCode() : 0);
        result = 31 * result + (vipBenefitPercentage != null ? vipBenefitPercentage.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints inherited fields under their own labels: tag as _identifier, description as
        // _formattedPrice, score as _price, label as _currencyCode, position as _vipPoints and
        // owner as _vipLevelAfterPurchase.
        return "Coinpack{" +
                "_name='" + name + '\'' +
                ", _totalCredits=" + totalCredits +
                ", _baseCredits=" + baseCredits +
                ", _identifier='" + tag + '\'' +
                ", _percentage=" + percentage +
                ", _formattedPrice='" + description + '\'' +
                ", _price=" + score +
                ", _currencyCode='" + label + '\'' +
                ", _badge='" + badge + '\'' +
                ", _promotionId=" + promotionId +
                ", _campaignActionId=" + campaignActionId +
                ", _vipBenefitPercentage=" + vipBenefitPercentage +
                ", _vipPoints=" + position +
                ", _vipLevelAfterPurchase=" + owner +
                '}';
    }
}
