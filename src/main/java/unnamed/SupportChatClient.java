/*
 * Contract for a support-chat integration that receives tracking events, a username and flush
 * requests. It also holds shared constants: attribute labels for user, app and device details, and
 * two numeric thresholds.
 */
package unnamed;

public interface SupportChatClient {
    public static final int CHAT_LOGIN_THRESHOLD = 4;
    public static final int CHAT_PURCHASE_THRESHOLD = 2;
    public static final String COUNTRY_CODE = "Country Code";
    public static final String EMAIL = "Email";
    public static final String DEVICE_MODEL = "Device Model";
    public static final String APP_VERSION = "App Version";
    public static final String APP_NAME = "App Name";
    public static final String APP_IDENTIFIER = "App Identifier";
    public static final String OS = "OS";
    public static final String OS_VERSION = "OS Version";
    public static final String USERNAME = "Username";
    public static final String LANGUAGE_CODE = "Language Code";

    public static final String USER_ID = "User Id";

    void flush();

    void logEvent(TrackingEvent event);

    void setUsername(String str);
}
