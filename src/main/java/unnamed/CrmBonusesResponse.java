package unnamed;

import java.util.Hashtable;

/**
 * The answer to the CRM bonus check (NrgsApiClient.getCrmBonuses): {isAvailable, errorCode,
 * errorMessage}; payload is isAvailable.
 */
public class CrmBonusesResponse extends ResponseObject {
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable body, Hashtable headers, int code) {
            return new CrmBonusesResponse(body, headers, code);
        }
    };

    public Boolean payload;
    public String errorMessage;

    public CrmBonusesResponse(Hashtable body, Hashtable headers, int code) {
        super(body, headers, code);
        payload = getOptionalBoolean("isAvailable", Boolean.FALSE);
        errorMessage = getStringOrDefault("errorMessage", null);
    }

    /** The server's error message, else the result's. */
    @Override
    public String getMessage() {
        return errorMessage != null ? errorMessage : super.getMessage();
    }
}
