/*
 * Each constant carries the snake_case field name its value is sent under, read through key or
 * getKey, which return the same string.
 */
package unnamed;

/**
 * The keys of the device and app facts sent to the attribution service.
 */
public enum JsonKey {
    HardwareID("hardware_id"),
    IsHardwareIDReal("is_hardware_id_real"),
    AndroidID("android_id"),
    UnidentifiedDevice("unidentified_device"),
    Brand("brand"),
    Model("model"),
    ScreenDpi("screen_dpi"),
    ScreenHeight("screen_height"),
    ScreenWidth("screen_width"),
    WiFi("wifi"),
    UIMode("ui_mode"),
    OS("os"),
    OSVersion("os_version"),
    Country("country"),
    Language("language"),
    LocalIP("local_ip"),
    DeviceFingerprintID("device_fingerprint_id"),
    DeveloperIdentity("developer_identity"),
    AppVersion("app_version"),
    SDK("sdk"),
    SdkVersion("sdk_version"),
    UserAgent("user_agent");

    /**
     * Public and final, so callers may read it directly instead of through getKey.
     */
    public final String key;

    JsonKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
