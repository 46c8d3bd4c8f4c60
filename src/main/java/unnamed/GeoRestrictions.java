package unnamed;

/**
 * Applies what the backend's geo lookup says about the player's location to the player.
 */
public class GeoRestrictions {

    public static void apply(UserModel player, GeoIpResponse.GeoLocation geoLocation) {
        if (geoLocation.countryCode != null) {
            player.setCountryCode(geoLocation.countryCode);
        }
    }
}
