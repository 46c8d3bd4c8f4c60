/*
 * Adds a timestamp, size and sortOrder to ListItem and reads inherited fields through
 * booster-style accessors. Sorting uses only the timestamp, newest first.
 */
package unnamed;

public class TimestampedEntry extends ListItem implements Comparable<TimestampedEntry> {
    public long timestamp;
    public int size;
    public int sortOrder;

    public TimestampedEntry(String id, String title) {
        super(id, title);
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getSize() {
        return this.size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /** A booster item's product id (its name). */
    public String getId() {
        return name;
    }

    /** A booster item's type id (Booster.BoosterType's value). */
    public int getTypeValue() {
        return sortOrder;
    }

    /** A booster item's type; null for an unknown type id. */
    public Booster.BoosterType getType() {
        return Booster.BoosterType.fromValue(sortOrder);
    }

    /**
     * getTypeValue, getType, getBoosterType and getFlags all derive from the one sortOrder field,
     * so setting it changes all four.
     */
    public int getBoosterType() {
        return sortOrder;
    }

    public int getFlags() {
        return sortOrder;
    }

    public int getVipPoints() {
        // VIP points are read from the inherited position field.
        return position;
    }

    public Double getPriceValue() {
        return score;
    }

    public String getPriceLabel(Object context) {
        // The context argument is not read; both price label getters return description.
        return description;
    }

    /** The formatted price. */
    public String getPrice() {
        return description;
    }

    public double getSortValue() {
        // A null score sorts as 0.
        return score != null ? score : 0;
    }

    /**
     * Swapping the arguments reverses the order: timestamps 200 and 100 put 200 first, and
     * Long.compare avoids the overflow a subtraction could cause.
     */
    @Override
    public int compareTo(TimestampedEntry other) {
        // newest first
        return Long.compare(other.timestamp, this.timestamp);
    }
}
