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
}
