package ie.nordavex.extremepush.api.model;

/**
 * A tag (key and value) and the time in seconds it was set.
 */
public class TagItem {
    public long timestamp;
    public String tag;
    public String value;

    public TagItem(long timestamp, String tag, String value) {
        this.timestamp = timestamp;
        this.tag = tag;
        this.value = value;
    }
}
