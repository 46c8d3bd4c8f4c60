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

    /**
     * Swapping the arguments gives descending order, and Long.compare avoids the overflow that
     * subtracting longs could hit. Equal timestamps compare as 0 regardless of size or sortOrder.
     */
    @Override
    public int compareTo(TimestampedEntry other) {
        // newest first
        return Long.compare(other.timestamp, this.timestamp);
    }
}
