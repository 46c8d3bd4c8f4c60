package unnamed;

/**
 * The last step of applying the fetched app settings. The settings themselves are written into
 * the app's settings model by SocialBackendUseCases.fetchSettings; this records which app type
 * they now stand for.
 */
public class SettingsUtils {
    public static AppConfig.AppType appliedType;

    public static void apply(AppConfig.AppType type) {
        appliedType = type;
        Logger.info("[SettingsUtils] settings applied for app type " + type);
    }
}
