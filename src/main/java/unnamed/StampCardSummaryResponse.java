package unnamed;

import java.util.Hashtable;

/**
 * The stamp card: stamps collected and required, the bonus of a full card, and when the card
 * ends (date and seconds left).
 */
public class StampCardSummaryResponse extends ResponseObject {

    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable responseHeaders, Hashtable responseData, int serverResponseCode) {
            return new StampCardSummaryResponse(responseHeaders, responseData, serverResponseCode);
        }
    };

    public Integer collected;
    public Integer required;
    public Long estimatedBonus;
    public Long timeToEnd;
    public String endDate;

    public StampCardSummaryResponse(Hashtable responseHeaders, Hashtable responseData, int serverResponseCode) {
        super(responseHeaders, responseData, serverResponseCode);
        if (result.isSuccess()) {
            collected = getIntegerOrDefault("collectedStamps", null);
            required = getIntegerOrDefault("requiredStamps", null);
            estimatedBonus = getOptionalLong("bonusAmount", null);
            // -1 (the stamp card model's unset value) when no card period runs.
            timeToEnd = getOptionalLong("timeToEndInSeconds", -1L);
            endDate = getStringOrDefault("expireAt", null);
        }
    }
}
