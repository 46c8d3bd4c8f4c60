/*
 * Reads an app's version code as a long on every API level. On API 28 and above it calls
 * getLongVersionCode through VersionApi28, and below that it widens the int versionCode.
 * VersionApi28 wraps calls available only from API 28. Apart from getVersionCodeCompat, callers
 * must check SDK_INT themselves before using them.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

/** Compatibility utility class to prevent use of deprecated API calls. */
public final class VersionUtils {

    /**
     * Below API 28 the value is the int versionCode widened to long.
     */
    public static long getVersionCodeCompat(PackageInfo packageInfo) {
        return Build.VERSION.SDK_INT >= 28 ? VersionApi28.getLongVersionCodeCompat(packageInfo) : packageInfo.versionCode;
    }

    /**
     * None of these methods checks the SDK level, so each one may only be called on API 28 or
     * above.
     */
    public static class VersionApi28 {
        public static Signature[] getApkContentsSigners(SigningInfo signingInfo) {
            return signingInfo.getApkContentsSigners();
        }

        public static long getLongVersionCodeCompat(PackageInfo packageInfo) {
            return packageInfo.getLongVersionCode();
        }

        public static Signature[] getSigningCertificateHistory(SigningInfo signingInfo) {
            return signingInfo.getSigningCertificateHistory();
        }

        public static boolean hasMultipleSigners(SigningInfo signingInfo) {
            return signingInfo.hasMultipleSigners();
        }

        public static boolean hasSigningCertificate(PackageManager packageManager, String packageName,
                                                    byte[] certificate, int type) {
            return packageManager.hasSigningCertificate(packageName, certificate, type);
        }
    }
}
