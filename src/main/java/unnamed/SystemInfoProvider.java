/*
 * Reads device, app, locale and network facts from Android services afresh on each getter call.
 * The only state kept is realDeviceId, which getDeviceId sets and isRealDeviceId reads.
 * isRealDeviceId is therefore false before the first getDeviceId call and afterwards reflects only
 * the latest one. Values that cannot be read fall back to "bnc_no_value", an empty string,
 * "mobile" or the normal UI mode.
 */
package unnamed;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

/**
 * Reads the device's facts from Android for DeviceInfo.
 */
public class SystemInfoProvider {
    public final Context context;
    /**
     * Written only by getDeviceId.
     */
    public boolean realDeviceId;

    public SystemInfoProvider(Context context) {
        this.context = context;
    }

    /**
     * The Android id when identifiers may be collected and the device has one; else a random id,
     * which isRealDeviceId then reports.
     */
    public String getDeviceId(boolean collectIdentifiers) {
        String id = null;
        if (collectIdentifiers) {
            // When collection is not allowed, the Android id is not read at all, so the result is
            // always random.
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        realDeviceId = id != null;
        // A new UUID is made on every call, so two calls that both lack a real id give different
        // ids.
        return id != null ? id : UUID.randomUUID().toString();
    }

    public boolean isRealDeviceId() {
        return realDeviceId;
    }

    public String getBrand() {
        return Build.MANUFACTURER != null ? Build.MANUFACTURER : "bnc_no_value";
    }

    public String getModel() {
        return Build.MODEL != null ? Build.MODEL : "bnc_no_value";
    }

    public DisplayMetrics getDisplayMetrics() {
        return context.getResources().getDisplayMetrics();
    }

    public boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        // No connectivity service and no active capabilities both count as not on Wi-Fi. In those
        // cases getConnectionType reports "mobile" even when the device is offline.
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    public String getConnectionType() {
        return isWifiConnected() ? "wifi" : "mobile";
    }

    /** The first IPv4 address of the device that is not a loopback one; empty when there is none. */
    public static String getLocalIpAddress() {
        try {
            // The first non-loopback IPv4 address in the system's enumeration order is returned.
            // Any exception while listing is logged and gives an empty string.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger.warn("no local address: " + e);
        }
        return "";
    }

    public String getOsName() {
        return "Android";
    }

    public int getOsVersion() {
        return Build.VERSION.SDK_INT;
    }

    public String getAppVersion() {
        try {
            // Reads this app's own versionName. Any failure of the lookup gives "bnc_no_value".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "bnc_no_value";
        }
    }

    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getUiMode() {
        UiModeManager ui = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // A missing UiModeManager counts as normal. Mode types other than the three below, such as
        // desk, also fall to the default.
        int type = ui == null ? Configuration.UI_MODE_TYPE_NORMAL : ui.getCurrentModeType();
        switch (type) {
            case Configuration.UI_MODE_TYPE_TELEVISION:
                return "UI_MODE_TYPE_TELEVISION";
            case Configuration.UI_MODE_TYPE_CAR:
                return "UI_MODE_TYPE_CAR";
            case Configuration.UI_MODE_TYPE_WATCH:
                return "UI_MODE_TYPE_WATCH";
            default:
                return "UI_MODE_TYPE_NORMAL";
        }
    }

    /** The store that installed the app, by the installer's package name; Google Play otherwise. */
    public StoreType getStoreType() {
        String installer = null;
        try {
            // A failed lookup is only logged. Like a null installer or any unlisted installer, it
            // ends in googlePlay below.
            installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Exception e) {
            Logger.warn("no installer: " + e);
        }
        if ("com.huawei.appmarket".equals(installer)) {
            return StoreType.huaweiAppGallery;
        }
        if ("com.sec.android.app.samsungapps".equals(installer)) {
            return StoreType.samsungGalaxyStore;
        }
        return StoreType.googlePlay;
    }
}
