/*
 * Keeps what's-new text in a keyed model: a content string and a button label for each of three
 * version slots, a social promotion string, and the last response code. The constructor registers
 * every key with its value type before any getter or setter uses it. Getters read a key with get,
 * and setters each open a transaction, put one value and commit it.
 */
package unnamed;

import java.net.HttpURLConnection;

public class AppNewsModel extends DataModel {

    /**
     * Holds an Integer, unlike the other keys. In this class it is only read, by isLastResponseOk.
     */
    private static final String LAST_RESPONSE_CODE = "lastResponseCode";

    private static final String LAST_VERSION_BUTTON_TEXT = "lastVersionButton";
    private static final String OLD_VERSION_BUTTON_TEXT = "oldVersionButton";
    private static final String CURRENT_VERSION_BUTTON_TEXT = "currentVersionButton";

    /**
     * Passed to the DataModel constructor as this model's key, together with the config source.
     */
    public final static String MODEL_KEY = "AppNews";
    /**
     * The content keys are public, so other code can name them. The button label keys above stay
     * private to this class.
     */
    public static final String LAST_VERSION = "lastVersionContent";
    public static final String OLD_VERSION = "oldVersionContent";
    public static final String CURRENT_VERSION = "currentVersionContent";

    private static final String SOCIAL_PROMOTION = "socialPromotionContent";

    /**
     * Registers each key with String.class, except the response code, which is registered with
     * Integer.class.
     */
    public AppNewsModel(ConfigSource configSource) {
        super(MODEL_KEY, configSource);
        add(CURRENT_VERSION_BUTTON_TEXT, String.class);
        add(CURRENT_VERSION, String.class);

        add(LAST_VERSION_BUTTON_TEXT, String.class);
        add(LAST_VERSION, String.class);

        add(OLD_VERSION_BUTTON_TEXT, String.class);
        add(OLD_VERSION, String.class);

        add(SOCIAL_PROMOTION, String.class);

        add(LAST_RESPONSE_CODE, Integer.class);
    }


    public String getCurrentVersionContent() {
        return get(CURRENT_VERSION);
    }

    public String getCurrentVersionButton() {
        return get(CURRENT_VERSION_BUTTON_TEXT);
    }

    public String getLastVersionContent() {
        return get(LAST_VERSION);
    }

    public String getLastVersionButton() {
        return get(LAST_VERSION_BUTTON_TEXT);
    }

    public String getOldVersionContent() {
        return get(OLD_VERSION);
    }

    public String getOldVersionButton() {
        return get(OLD_VERSION_BUTTON_TEXT);
    }

    public String getSocialPromotionContent() {
        return get(SOCIAL_PROMOTION);
    }

    /**
     * Each setter commits its own transaction, so updating content and its button label takes two
     * separate commits.
     */
    public void setCurrentVersionContent(String content) {
        beginTransaction()
                .put(CURRENT_VERSION, content)
                .commit();
    }

    public void setCurrentVersionButton(String content) {
        beginTransaction()
                .put(CURRENT_VERSION_BUTTON_TEXT, content)
                .commit();
    }
    public void setLastVersionContent(String content) {
        beginTransaction()
                .put(LAST_VERSION, content)
                .commit();
    }
    public void setLastVersionButton(String content) {
        beginTransaction()
                .put(LAST_VERSION_BUTTON_TEXT, content)
                .commit();
    }

    public void setOldVersionContent(String content) {
        beginTransaction()
                .put(OLD_VERSION, content)
                .commit();
    }

    public void setOldVersionButton(String content) {
        beginTransaction()
                .put(OLD_VERSION_BUTTON_TEXT, content)
                .commit();
    }


    public void setSocialPromotionContent(String content) {
        beginTransaction()
                .put(SOCIAL_PROMOTION, content)
                .commit();
    }

    /**
     * Passes HTTP_OK as the fallback argument to get, so the result is true when the stored code
     * is 200 and also when no code is stored. A stored 404, for example, gives false.
     */
    public boolean isLastResponseOk() {
        return get(LAST_RESPONSE_CODE, HttpURLConnection.HTTP_OK) == HttpURLConnection.HTTP_OK;
    }


    /** The what's-new text of the current version. */

}
