package unnamed;

import java.util.Hashtable;

/**
 * The shop bonus values: the bonus amount, the time until the next one can be collected and the
 * interval between two.
 */
public class ShopBonusValuesResponse extends ResponseObject {

    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable responseHeaders, Hashtable responseData, int serverResponseCode) {
            return new ShopBonusValuesResponse(responseHeaders, responseData, serverResponseCode);
        }
    };

    /** Milliseconds until the next shop bonus. */
    public Long durationMillis;
    /** The shop bonus amount. */
    public Integer multiplier;
    public Integer intervalMinutes;

    public ShopBonusValuesResponse(Hashtable responseHeaders, Hashtable responseData, int serverResponseCode) {
        super(responseHeaders, responseData, serverResponseCode);
        if (result.isSuccess()) {
            durationMillis = getOptionalLong("nextShopBonusAvailableInMilliseconds", null);
            multiplier = getIntegerOrDefault("shopBonusValue", null);
            intervalMinutes = getIntegerOrDefault("shopBonusIntervalInMinutes", null);
        }
    }
}
