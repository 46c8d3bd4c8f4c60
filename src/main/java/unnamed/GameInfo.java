package unnamed;

/**
 * The running app on this device: the device's screen, language and platform (LanguageInfo), and
 * the app's product id and version.
 */
public abstract class GameInfo extends LanguageInfo {
    public abstract String getProductId();

    public abstract String getVersion();

    /**
     * The app's language code, e.g. "en".
     */
    public abstract String getLanguageCode();

    /**
     * The device alias the login sends; empty until the device has one.
     */
    public abstract String getDeviceAlias();

    /**
     * The app's name, variant, build number and backend environment, as the user profile reports them.
     */
    public abstract String getName();

    public abstract String getVariant();

    public abstract String getBuildNumber();

    public abstract NetworkEnvironment getEnvironment();

    /**
     * The device's country code, e.g. "DE".
     */
    public String getCountry() {
        return getRegion();
    }

    /** The country code the geo lookup sends for the player (getCountry). */

    /** The operating system's version, e.g. "6.0.1", which the performance tiers match on Android. */
    public String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * The app's game id as the purchase request sends it.
     */
    public String getGameId() {
        return getProductId();
    }

    /** The platform the app runs on (getLayout), as the game list reads it. */
    public Platform getUserInfo() {
        return getLayout();
    }

    public boolean isTablet() {
        return getDeviceClass() == DeviceType.TABLET;
    }
}
