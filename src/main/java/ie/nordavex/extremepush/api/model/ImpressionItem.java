package ie.nordavex.extremepush.api.model;

/**
 * An impression (a message code and its event id) and the time in seconds it happened.
 */
public class ImpressionItem {
    public long timestamp;
    public String impression;
    public String eventId;

    public ImpressionItem(long timestamp, String impression, String eventId) {
        this.timestamp = timestamp;
        this.impression = impression;
        this.eventId = eventId;
    }
}
