/*
 * Reads the optional geoLocation table into a GeoLocation, leaving geoLocation null when that
 * table is missing; restriction strings become Restriction values by name.
 */
package unnamed;

import java.util.Hashtable;

/**
 * The backend's answer to a GeoIpRequest: where the player is and what the law there allows.
 */
public class GeoIpResponse extends ResponseObject {

    public static final ObjectFactory<Hashtable> FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable body, Hashtable headers, int code) {
            return new GeoIpResponse(body, headers, code);
        }
    };

    public enum Restriction {
        NOT_BLOCKED, BLOCKED, FUN_ONLY, GAME_OF_CHANCE_RESTRICTED_FUN_ONLY, NO_REVENUE_ALLOWED, UNKNOWN;

        /**
         * Names match regardless of case, so "fun_only" gives FUN_ONLY.
         */
        public static Restriction fromValue(String value) {
            for (Restriction r : values()) {
                if (r.name().equalsIgnoreCase(value)) {
                    return r;
                }
            }
            // The loop finds nothing for null because equalsIgnoreCase(null) is false, so null
            // stays null and any unmatched string gives UNKNOWN.
            return value == null ? null : UNKNOWN;
        }
    }

    public static class GeoLocation {
        public Restriction restriction;
        public String location;
        public String countryCode;
    }

    public GeoLocation geoLocation;

    public GeoIpResponse(Hashtable body, Hashtable headers, int code) {
        super(body, headers, code);
        Hashtable table = getOptionalHashtable("geoLocation", null);
        if (table != null) {
            geoLocation = new GeoLocation();
            // Keys absent from the table leave their fields null; a value under these keys that is
            // not a String throws ClassCastException.
            geoLocation.restriction = Restriction.fromValue((String) table.get("restriction"));
            geoLocation.location = (String) table.get("location");
            geoLocation.countryCode = (String) table.get("countryCode");
        }
    }
}
