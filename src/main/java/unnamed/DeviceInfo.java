package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Contains the system-level attributes of a device, such as hardware ID, OS version,
 * screen dimensions, country, language, local IP address, etc. Also includes the app version.
 * A single shared instance is kept, created via {@link #createInstance}.
 */
public class DeviceInfo {

    public DeviceInfo(boolean shouldCollectIdentifiers, SystemInfoProvider systemInfo, boolean pushNotificationsEnabled) {
        // With push notifications enabled, the device ID is always requested with identifier
        // collection on, whatever shouldCollectIdentifiers says.
        this.deviceId = pushNotificationsEnabled ? systemInfo.getDeviceId(true) : systemInfo.getDeviceId(shouldCollectIdentifiers);
        this.isDeviceIdReal = systemInfo.isRealDeviceId();
        this.brand = systemInfo.getBrand();
        this.model = systemInfo.getModel();

        // Screen sizes are stored as raw pixels and density dpi from the display metrics, not as
        // dp.
        DisplayMetrics metrics = systemInfo.getDisplayMetrics();
        this.screenDpi = metrics.densityDpi;
        this.screenHeight = metrics.heightPixels;
        this.screenWidth = metrics.widthPixels;
        this.wifiConnected = systemInfo.isWifiConnected();
        this.localIp = SystemInfoProvider.getLocalIpAddress();
        this.osName = systemInfo.getOsName();
        this.osVersion = systemInfo.getOsVersion();
        this.connectionType = systemInfo.getConnectionType();
        this.appVersion = systemInfo.getAppVersion();
        this.country = systemInfo.getCountry();
        this.language = systemInfo.getLanguage();
        this.uiMode = systemInfo.getUiMode();
        this.storeType = systemInfo.getStoreType();
    }

    /**
     * Set once by createInstance; getInstance returns null until that has run.
     */
    public static DeviceInfo instance;

    public static DeviceInfo getInstance() {
        return instance;
    }

    /**
     * Only the first call builds the instance. Later calls return it unchanged and ignore their
     * arguments, so the first caller's flags decide.
     */
    public static DeviceInfo createInstance(boolean shouldCollectIdentifiers,
                                            SystemInfoProvider systemInfo,
                                            boolean pushNotificationsEnabled) {
        if (null == instance) {
            instance = new DeviceInfo(shouldCollectIdentifiers, systemInfo, pushNotificationsEnabled);
        }
        return instance;
    }

    /*
     * Device properties
     */
    public final String brand;

    /**
     * The application's version.
     */
    public final String appVersion;

    public final String country;
    public final String connectionType;
    public final int screenDpi;
    public final int screenHeight;

    /**
     * The OS version.
     */
    public final int osVersion;
    public final int screenWidth;

    public final String deviceId;
    public final boolean isDeviceIdReal;
    public final String localIp;
    public final String language;
    public final String model;

    public String getAppVersion() {
        return appVersion;
    }

    /** Phones and tablets get different layouts and images. */
    public enum DeviceType {
        PHONE, TABLET
    }

    /** Tablets are devices whose shorter screen side is at least 600 dp. */
    public DeviceType getDeviceType() {
        int shortSide = Math.min(screenWidth, screenHeight);
        return screenDpi > 0 && shortSide * 160 / screenDpi >= 600 ? DeviceType.TABLET : DeviceType.PHONE;
    }

    public Platform getPlatform() {
        return Platform.android;
    }

    /** The store the app was installed from: the installer's package name tells it. */
    public StoreType getStoreType() {
        return storeType;
    }

    public String getLanguage() {
        return language;
    }

    /** Devices with two cores or fewer drop the effects that need a fast one. */
    public static PerformanceMode getPerformanceMode() {
        return Runtime.getRuntime().availableProcessors() <= 2 ? PerformanceMode.Slow : PerformanceMode.Fast;
    }

    public final StoreType storeType;

    /**
     * Returns the current userAgent to use as part of making any web requests
     *
     * @param applicationContext An instance of {@link Context} to derive user agent from.
     * @return User agent {@link String}, or an empty {@link String} below API level 17.
     */
    public final String getUserAgent(Context applicationContext) {
        // Stays empty below API level 17, where WebSettings.getDefaultUserAgent is not available.
        String userAgent = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            userAgent = WebSettings.getDefaultUserAgent(applicationContext);
        }

        return userAgent;
    }

    public String getHardwareId() {
        // "bnc_no_value" marks an ID that could not be read; callers get null instead of the
        // marker.
        return deviceId.equals("bnc_no_value") ? null : deviceId;
    }

    /**
     * Returns the OS name.
     *
     * @return A {@link String} value containing the OS name.
     */
    public String getOsName() {
        return osName;
    }

    public final String osName;

    /**
     * Returns whether a real device ID was retrieved for querying purposes.
     *
     * @return A {@link Boolean} value. Will return true only if a real device ID was retrieved.
     */
    public boolean isRealHardwareId() {
        return isDeviceIdReal;
    }

    /*
     * Network properties
     */
    public final boolean wifiConnected;

    /**
     * Inserts the hardware attributes of the device into the given {@link JSONObject}
     * as key-value pairs.
     *
     * @param doc An instance of {@link JSONObject} to populate.
     */
    public void addHardwareData(JSONObject doc) {
        // A JSONException stops filling at the failing key and is swallowed, so doc may be left
        // partly filled.
        try {
            // The reality flag is written only together with an actual ID. Screen sizes, Wi-Fi, UI
            // mode and OS version are always written. Country, language and local IP are skipped
            // when null or empty.
            if (!deviceId.equals("bnc_no_value")) {
                doc.put(JsonKey.HardwareID.getKey(), deviceId);
                doc.put(JsonKey.IsHardwareIDReal.getKey(), isDeviceIdReal);
            }
            if (!brand.equals("bnc_no_value")) doc.put(JsonKey.Brand.getKey(), brand);
            if (!model.equals("bnc_no_value")) doc.put(JsonKey.Model.getKey(), model);
            doc.put(JsonKey.ScreenDpi.getKey(), screenDpi);
            doc.put(JsonKey.ScreenHeight.getKey(), screenHeight);
            doc.put(JsonKey.ScreenWidth.getKey(), screenWidth);
            doc.put(JsonKey.WiFi.getKey(), wifiConnected);
            doc.put(JsonKey.UIMode.getKey(), uiMode);
            if (!osName.equals("bnc_no_value")) doc.put(JsonKey.OS.getKey(), osName);
            doc.put(JsonKey.OSVersion.getKey(), osVersion);
            if (!TextUtils.isEmpty(country)) doc.put(JsonKey.Country.getKey(), country);
            if (!TextUtils.isEmpty(language)) doc.put(JsonKey.Language.getKey(), language);
            if (!TextUtils.isEmpty(localIp)) doc.put(JsonKey.LocalIP.getKey(), localIp);
        } catch (JSONException ex) {
        }
    }

    public final String uiMode;

    /**
     * Inserts the device and app attributes into the given {@link JSONObject} as key-value pairs.
     *
     * @param context An instance of {@link Context} from which we're querying.
     * @param preferences An instance of {@link PreferenceStore} that provide related preferences.
     * @param doc   An instance of {@link JSONObject} to populate with the local variables.
     */
    public void addAppData(Context context, PreferenceStore preferences, JSONObject doc) {
        try {
            // An ID that is present but not real is not sent. The device is flagged as
            // unidentified instead.
            if (!deviceId.equals("bnc_no_value") && isDeviceIdReal) {
                doc.put(JsonKey.AndroidID.getKey(), deviceId);
            } else {
                doc.put(JsonKey.UnidentifiedDevice.getKey(), true);
            }
            if (!brand.equals("bnc_no_value")) doc.put(JsonKey.Brand.getKey(), brand);
            if (!model.equals("bnc_no_value")) doc.put(JsonKey.Model.getKey(), model);
            doc.put(JsonKey.ScreenDpi.getKey(), screenDpi);
            doc.put(JsonKey.ScreenHeight.getKey(), screenHeight);
            doc.put(JsonKey.ScreenWidth.getKey(), screenWidth);
            if (!osName.equals("bnc_no_value")) doc.put(JsonKey.OS.getKey(), osName);
            doc.put(JsonKey.OSVersion.getKey(), osVersion);
            if (!TextUtils.isEmpty(country)) doc.put(JsonKey.Country.getKey(), country);
            if (!TextUtils.isEmpty(language)) doc.put(JsonKey.Language.getKey(), language);
            if (!TextUtils.isEmpty(localIp)) doc.put(JsonKey.LocalIP.getKey(), localIp);
            if (preferences != null) {
                if (!preferences.getDeviceFingerprintId().equals("bnc_no_value")) {
                    doc.put(JsonKey.DeviceFingerprintID.getKey(), preferences.getDeviceFingerprintId());
                }
                // Developer identity may be null; it is written only when set and not the
                // "bnc_no_value" marker.
                String devId = preferences.getDeveloperIdentity();
                if (devId != null && !devId.equals("bnc_no_value")) {
                    doc.put(JsonKey.DeveloperIdentity.getKey(), preferences.getDeveloperIdentity());
                }
            }
            // Requires createInstance to have run, since the app version is read from the shared
            // instance rather than from this object.
            doc.put(JsonKey.AppVersion.getKey(), DeviceInfo.getInstance().getAppVersion());
            doc.put(JsonKey.SDK.getKey(), "android");
            doc.put(JsonKey.SdkVersion.getKey(), "2.14.1");
            // Empty string below API level 17.
            doc.put(JsonKey.UserAgent.getKey(), getUserAgent(context));
        } catch (JSONException e) {
        }
    }
}
