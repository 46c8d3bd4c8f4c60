/*
 * Sorts the running device into a performance tier by testing an identifier against prefix lists,
 * and keeps the first answer. detectTier picks the identifier by platform (device name on iOS, OS
 * version on Android), fetches that platform's tier lists from TIERS_BY_PLATFORM, and returns the
 * first tier with a prefix the identifier starts with, or Normal if none does. Every result is
 * stored in cachedTier, so later calls return it whatever GameInfo they pass, until cachedTier is
 * set back to null.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DeviceTierDetector {
    /**
     * These arrays must stay declared above TIERS_BY_PLATFORM, because its initializer reads them
     * through the getters and a null array would make Arrays.asList throw.
     */
    public static final String[] IOS_VERY_SLOW_MODELS = {"iPhone4,", "iPhone5,", "iPhone6,", "iPhone7,1", "iPhone7,2", "iPhone7,3"};
    /**
     * Empty, so no iOS device is ever rated Slow.
     */
    public static final String[] IOS_SLOW_MODELS = {};
    public static final String[] ANDROID_VERY_SLOW_VERSIONS = {"4.", "5."};
    public static final String[] ANDROID_SLOW_VERSIONS = {"6."};
    public static PerformanceTier cachedTier = null;

    public static final HashMap<Platform, HashMap<PerformanceTier, List<String>>> TIERS_BY_PLATFORM = new HashMap<Platform, HashMap<PerformanceTier, List<String>>>() {
        {
            put(Platform.ios, new HashMap<PerformanceTier, List<String>>() {
                {
                    put(PerformanceTier.VerySlow, Arrays.asList(DeviceTierDetector.getIosVerySlowModels()));
                    put(PerformanceTier.Slow, Arrays.asList(DeviceTierDetector.getIosSlowModels()));
                }
            });
            put(Platform.android, new HashMap<PerformanceTier, List<String>>() {
                {
                    put(PerformanceTier.VerySlow, Arrays.asList(DeviceTierDetector.getAndroidVerySlowVersions()));
                    put(PerformanceTier.Slow, Arrays.asList(DeviceTierDetector.getAndroidSlowVersions()));
                }
            });
        }
    };

    public static String[] getIosVerySlowModels() {
        return IOS_VERY_SLOW_MODELS;
    }

    public static String[] getIosSlowModels() {
        return IOS_SLOW_MODELS;
    }

    public static String[] getAndroidVerySlowVersions() {
        return ANDROID_VERY_SLOW_VERSIONS;
    }

    public static String[] getAndroidSlowVersions() {
        return ANDROID_SLOW_VERSIONS;
    }

    public static PerformanceTier detectTier(GameInfo gameInfo) {
        if (cachedTier != null) {
            return cachedTier;
        }
        // A null platform fails the HashMap containsKey check and yields Normal before the switch
        // is reached.
        Platform platform = gameInfo.getLayout();

        if (!TIERS_BY_PLATFORM.containsKey(platform)) {
            cachedTier = PerformanceTier.Normal;
            return cachedTier;
        }
        String deviceIdentifier = null;
        switch (platform) {
            case ios:
                deviceIdentifier = gameInfo.getDeviceName();
                break;
            case android:
                deviceIdentifier = gameInfo.getOsVersion();
                break;
        }
        if (deviceIdentifier==null) {
            cachedTier = PerformanceTier.Normal;
            return cachedTier;
        }
        HashMap<PerformanceTier, List<String>> platformTiers = TIERS_BY_PLATFORM.get(platform);
        // HashMap key order is unspecified, so if a prefix ever appeared under both tiers, which
        // tier won would not be fixed; the current lists do not overlap.
        for (PerformanceTier performanceTier : platformTiers.keySet()) {
            for (String deviceNamePrefix: platformTiers.get(performanceTier)) {
                // Plain prefix test: Android "6.0.1" matches "6." and rates Slow, while "14.0"
                // matches no entry (not even "4.") and falls through to Normal.
                if (deviceIdentifier.startsWith(deviceNamePrefix)) {
                    cachedTier = performanceTier;
                    return performanceTier;
                }
            }
        }
        cachedTier = PerformanceTier.Normal;
        return cachedTier;
    }

    public static PerformanceTier getCachedTier() { return cachedTier; }
}
