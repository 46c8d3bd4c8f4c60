package unnamed;

import java.util.Hashtable;

/**
 * The backend's answer to a GeoIpRequest: where the player is and what the law there allows.
 */
public class GeoIpResponse extends ApiObject {

    public static final ObjectFactory<Hashtable> FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable parsedMessage, Hashtable message, int requestId) {
            return new GeoIpResponse(parsedMessage, message, requestId);
        }
    };

    public enum Restriction {
        NOT_BLOCKED, BLOCKED, FUN_ONLY, GAME_OF_CHANCE_RESTRICTED_FUN_ONLY, NO_REVENUE_ALLOWED, UNKNOWN;

        public static Restriction fromValue(String value) {
            for (Restriction r : values()) {
                if (r.name().equalsIgnoreCase(value)) {
                    return r;
                }
            }
            return value == null ? null : UNKNOWN;
        }
    }

    public static class GeoLocation {
        public Restriction restriction;
        public String location;
        public String countryCode;
    }

    public GeoLocation geoLocation;

    public GeoIpResponse(Hashtable parsedMessage, Hashtable message, int requestId) {
        super(parsedMessage, message, requestId);
        if (!isNull("geoLocation")) {
            Hashtable table = (Hashtable) getObject("geoLocation");
            geoLocation = new GeoLocation();
            geoLocation.restriction = Restriction.fromValue((String) table.get("restriction"));
            geoLocation.location = (String) table.get("location");
            geoLocation.countryCode = (String) table.get("countryCode");
        }
    }
}
