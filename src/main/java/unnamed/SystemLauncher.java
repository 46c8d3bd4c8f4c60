package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens what lies outside the app, from the activity the app shows: the app's page in a store, the
 * app's page in the system settings, or a web address.
 */
public class SystemLauncher {
    public final ActivityProvider activities;
    public final String packageName;

    public SystemLauncher(ActivityProvider activities, String packageName) {
        this.activities = activities;
        this.packageName = packageName;
    }

    public void openStore() {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    public void openGalaxyStore() {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("samsungapps://ProductDetail/" + packageName)));
    }

    /** The app's page in the system settings. */
    public void open() {
        start(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)));
    }

    public void open(String url) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Without a shown activity, or with no app on the device that takes the intent, nothing opens. */
    public void start(Intent intent) {
        Activity activity = activities.getActivity();
        if (activity == null) {
            Logger.warn("SystemLauncher: no activity for " + intent.getData());
            return;
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.warn("SystemLauncher: nothing opens " + intent.getData());
        }
    }
}
