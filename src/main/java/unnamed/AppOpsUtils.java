package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

/** Helper class for calling AppOpsManager methods in a compatible way. */
public final class AppOpsUtils {

  /**
   * These match the AppOpsManager MODE_* values, so results compare directly against them.
   */
  public static final int MODE_ALLOWED = 0;
  public static final int MODE_IGNORED = 1;
  public static final int MODE_ERRORED = 2;
  public static final int MODE_DEFAULT = 3;


  /**
   * On API 29 and above, checks the op for the calling uid with the given package, then for the
   * given uid with this app's op package name. Below API 29 a proxy op is noted instead.
   */
  public static int checkOp(Context context, int uid, String op, String packageName) {
    if (Build.VERSION.SDK_INT >= 29) {
      AppOpsManager appOpsManager = AppOpsApi29.getAppOpsManager(context);
      int callingUid = Binder.getCallingUid();
      // Check that the package matches the uid and check the mode of the package.
      int result = AppOpsApi29.checkOpOrAllowed(appOpsManager, op, callingUid, packageName);
      // The caller's package check must pass before the given uid is checked at all.
      if (result != MODE_ALLOWED) {
        return result;
      }
      // Check the mode for the given uid with this app's op package name.
      return AppOpsApi29.checkOpOrAllowed(appOpsManager, op, uid, AppOpsApi29.getPackageName(context));
    } else {
      // Below API 29 the uid is ignored and the op is recorded, not just checked.
      return checkOpCompat(context, op, packageName);
    }
  }

  /**
   * Below API 23 this always reports MODE_IGNORED.
   */
  public static int checkOpCompat(Context context, String op, String packageName) {
    return Build.VERSION.SDK_INT >= 23
        ? AppOpsApi23.noteProxyNoThrow(AppOpsApi23.getService(context, AppOpsManager.class), op, packageName)
        : MODE_IGNORED;
  }

  /**
   * Returns null below API 23, where no permission-to-op mapping exists.
   */
  public static String permissionToOp(String permission) {
    return Build.VERSION.SDK_INT >= 23 ? AppOpsApi23.permissionOp(permission) : null;
  }

  public static class AppOpsApi23 {
    public static int noteProxyNoThrow(AppOpsManager appOpsManager, String op, String packageName) {
      return appOpsManager.noteProxyOpNoThrow(op, packageName);
    }

    /**
     * Throws instead of returning MODE_ERRORED when the op is refused.
     */
    public static int noteProxy(AppOpsManager appOpsManager, String op, String packageName) {
      return appOpsManager.noteProxyOp(op, packageName);
    }

    public static String permissionOp(String permission) {
      return AppOpsManager.permissionToOp(permission);
    }

    public static <T> T getService(Context context, Class<T> service) {
      return context.getSystemService(service);
    }
  }

  public static class AppOpsApi29 {
    public static AppOpsManager getAppOpsManager(Context context) {
      return context.getSystemService(AppOpsManager.class);
    }

    public static String getPackageName(Context context) {
      return context.getOpPackageName();
    }

    public static int checkOpOrAllowed(
        AppOpsManager appOpsManager, String op, int uid, String packageName) {
      // A missing AppOpsManager counts as MODE_IGNORED, not allowed.
      return appOpsManager == null
          ? MODE_IGNORED
          : appOpsManager.checkOpNoThrow(op, uid, packageName);
    }
  }
}
