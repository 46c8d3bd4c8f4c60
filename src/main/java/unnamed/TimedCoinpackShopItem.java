/*
 * Adds timing data to a coin pack: a duration in milliseconds, an optional customer action id, and
 * start and end times. equals, hashCode and toString extend the Coinpack versions with these
 * fields, and a copy constructor takes them from another item.
 */
package unnamed;

public class TimedCoinpackShopItem extends Coinpack {
    public final long durationMillis;
    /**
     * Nullable; equals treats two nulls as equal, and hashCode uses 0 for null.
     */
    public final Integer customerActionId;
    public final long startTime;
    public final long endTime;

    public TimedCoinpackShopItem(String productId, Double price, String priceText, Double regularPrice, String title, int coins, Integer bonus, Integer badgeId, long durationInMillisecs, Integer customerActionId, long startTime, long endTime) {
        super(productId, price, priceText, regularPrice, title, coins, bonus, badgeId);
        this.durationMillis = durationInMillisecs;
        this.customerActionId = customerActionId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public long getStartTime() {
        return this.startTime;
    }

    @Override // unnamed.Coinpack
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof rejects null and other types; super.equals compares the Coinpack fields
        // before the timing fields.
        if (!(obj instanceof TimedCoinpackShopItem) || !super.equals(obj)) {
            return false;
        }
        TimedCoinpackShopItem timedCoinpackShopItem = (TimedCoinpackShopItem) obj;
        if (this.durationMillis != timedCoinpackShopItem.durationMillis || this.startTime != timedCoinpackShopItem.startTime || this.endTime != timedCoinpackShopItem.endTime) {
            return false;
        }
        // itemType is compared with != rather than equals.
        if (super.itemType != timedCoinpackShopItem.itemType) {
            return false;
        }
        Integer actionId = this.customerActionId;
        Integer otherActionId = timedCoinpackShopItem.customerActionId;
        return actionId != null ? actionId.equals(otherActionId) : otherActionId == null;
    }

    @Override // unnamed.Coinpack
    public Integer getCustomerActionId() {
        return this.customerActionId;
    }

    @Override // unnamed.Coinpack
    public int hashCode() {
        // Each field is folded in as result * 31 + fieldHash, in the order duration, action id,
        // start, end; a long becomes an int as (int) (v ^ (v >>> 32)), so a duration of 5000
        // contributes 5000 because its high 32 bits are zero.
        int hashCode = super.hashCode() * 31;
        long duration = this.durationMillis;
        int result = (hashCode + ((int) (duration ^ (duration >>> 32)))) * 31;
        Integer actionId = this.customerActionId;
        int actionHash = result + (actionId != null ? actionId.hashCode() : 0);
        long start = this.startTime;
        long end = this.endTime;
        return (((actionHash * 31) + ((int) (start ^ (start >>> 32)))) * 31) + ((int) (end ^ (end >>> 32)));
    }

    @Override // unnamed.Coinpack
    public String toString() {
        // The duration is printed under the label _durationInMillisecs.
        return "TimedCoinpackShopItem{" + super.toString() + ",_durationInMillisecs=" + this.durationMillis + ", _customerActionId=" + this.customerActionId + ", _startTime=" + this.startTime + ", _endTime=" + this.endTime + '}';
    }

    public TimedCoinpackShopItem(TimedCoinpackShopItem timedCoinpackShopItem) {
        // The Coinpack fields come from the superclass copy constructor, then the four timing
        // fields are copied.
        super(timedCoinpackShopItem);
        this.durationMillis = timedCoinpackShopItem.durationMillis;
        this.customerActionId = timedCoinpackShopItem.customerActionId;
        this.startTime = timedCoinpackShopItem.startTime;
        this.endTime = timedCoinpackShopItem.endTime;
    }

    /** The VIP points the pack gives (negative while not yet known). */
    public int getVipPointsGain() {
        return position;
    }

    /** The text of the pack's buy button: its formatted price. */
    public String getBuyText() {
        return getPriceText();
    }
}
