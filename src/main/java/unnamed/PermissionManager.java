/*
 * A lazily created single instance narrows the given permissions to those not yet granted and
 * requests only them. It logs title and text first, and neither logs nor requests when all are
 * granted.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the location or notification permissions that are not granted yet.
 */
public final class PermissionManager {
    public static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] NOTIFICATION_PERMISSIONS = {Manifest.permission.POST_NOTIFICATIONS};
    /**
     * The request code comes back with the activity's permission result and tells which request
     * was answered.
     */
    public static final int ACTION_LOCATION_CODE = 1;
    public static final int ACTION_NOTIFICATION_CODE = 2;
    public static PermissionManager instance;

    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    public void requestPermissions(Activity activity, String[] permissions, int code, String title, String text) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Each permission is checked on its own, so a partly granted location pair asks only
            // for the missing one.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            PushLog.log("PermissionManager", title + ": " + text);
            // toArray with an empty array returns a new array sized to the missing list.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), code);
        }
    }
}
