/*
 * Parses a VIP status server response into public fields. FACTORY lets the response layer build
 * instances from headers, data and status code.
 */
package unnamed;

import java.util.Hashtable;

public class VipStatus extends ResponseObject {

    /**
     * Each create call wraps the three response parts in a new VipStatus.
     */
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable responseHeaders, Hashtable responseData, int serverResponseCode) {
            return new VipStatus(responseHeaders, responseData, serverResponseCode);
        }
    };
    public String expireDate;
    public VipLevel vipLevel;
    public int points;
    public int pointsNeeded;
    public int pointsCurrentLevel;
    public int pointsActive;

    public VipStatus(Hashtable responseHeaders, Hashtable responseData, int serverResponseCode) {
        super(responseHeaders, responseData, serverResponseCode);
        // When result.isSuccess() is false, every field keeps its Java default (null or 0).
        // Missing keys also yield null or 0.
        if (result.isSuccess()) {
            // A missing vipLevel key passes null to fromKey.
            vipLevel = VipLevel.fromKey(getStringOrDefault("vipLevel", null));
            // Counts default to 0, so a stored zero cannot be told apart from a missing key by
            // callers.
            points = getIntegerOrDefault("points", 0);
            pointsNeeded = getIntegerOrDefault("pointsNeeded", 0);
            pointsCurrentLevel = getIntegerOrDefault("pointsCurrentLevel", 0);
            pointsActive = getIntegerOrDefault("pointsActive", 0);
            expireDate = getStringOrDefault("expireDate", null);
        }
    }

    public String getErrorMessage() {
        // The error text comes from the inherited getMessage.
        return getMessage();
    }
}
