/*
 * Collects an app's identity and version together with a category, action, extras list and
 * reporting config into one record whose fields are all final. create() reads the package name and
 * install id, then looks up this app's own PackageInfo with flags 0. It passes that PackageInfo to
 * getVersionCode and substitutes "0.0" when no version name is set. The constructor keeps every
 * argument as given, so the extras list is the caller's own list object.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.List;

public class AppInfo {
    public final String packageName;

    public final String versionCode;

    public final String versionName;

    public final String installId;

    public final ReportingConfig config;

    public final String category;

    public final String action;

    public final List<ExtraEntry> extras;

    /**
     * Argument order differs from field order (category, action and extras come first), so callers
     * passing positional strings must match this signature.
     */
    public AppInfo(
            String category, String action, List<ExtraEntry> extras,
            String installId, String packageName, String versionCode, String versionName, ReportingConfig config) {
        this.category = category;
        this.action = action;
        this.extras = extras;
        this.installId = installId;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.config = config;
    }

    /**
     * Creates a new instance of {@link AppInfo}.
     */
    public static AppInfo create(
            Context context, InstallIdProvider installIdProvider, String category, String action, List<ExtraEntry> extras, ReportingConfig autoReporting)
            throws PackageManager.NameNotFoundException {
        final String packageName = context.getPackageName();
        final String installId = installIdProvider.getInstallId();
        // getPackageInfo throws NameNotFoundException when the package is unknown; create() does
        // not catch it and passes it to its caller.
        final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);

        final String versionCode = getVersionCode(packageInfo);
        String versionName = packageInfo.versionName;
        // PackageInfo.versionName is null when the manifest sets no android:versionName, so
        // readers of this field never see null.
        if (versionName == null) {
            versionName = "0.0";
        }

        return new AppInfo(category, action, extras, installId, packageName, versionCode, versionName, autoReporting);
    }

    public static String getVersionCode(PackageInfo pInfo) {
        // On API 28 and later the long version code also holds versionCodeMajor in its high bits;
        // older devices only have the int field, e.g. versionCode 42 gives "42".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Long.toString(pInfo.getLongVersionCode());
        }
        return Integer.toString(pInfo.versionCode);
    }
}
