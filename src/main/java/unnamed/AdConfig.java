/*
 * Read-only settings for an ad request: unit and app identifiers, category, creative-type, keyword
 * and tag lists, device and size values, locale, per-key provider settings and extra JSON.
 */
package unnamed;

import java.util.List;

import org.json.JSONObject;

public interface AdConfig {

    String getAdUnitId();

    @Deprecated
    String getBundleId();

    String getSdkVersion();

    List<Integer> getCategories();

    List<Integer> getCreativeTypes();

    List<String> getKeywords();

    List<String> getTags();

    String getCountry();

    @Deprecated
    String getRegion();

    @Deprecated
    String getUserAgent();

    int getDeviceType();

    String getSessionId();

    int getWidth();

    int getHeight();

    String getAppId();

    String getPlacementId();

    String getVersion();

    @Deprecated
    String getStoreUrl();

    String getLanguage();

    com.fyber.inneractive.sdk.config.global.s getProviderSettings(String key);

    JSONObject getExtras();

    /**
     * The result is a boxed Boolean, so an implementation may return null as well as true or
     * false.
     */
    Boolean isTestMode();

}
