package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Process;

import java.util.Objects;

/**
 * Permission checks that also take the matching app op into account.
 */
public final class PermissionChecker {
  /** Permission check result: the permission has been denied. */
  public static final int PERMISSION_DENIED = -1;

  /** Permission check result: the permission is granted but the app's op has been denied. */
  public static final int PERMISSION_DENIED_APP_OP = -2;

  /** Permission check result: the permission has been granted. */
  public static final int PERMISSION_GRANTED = 0;

  /**
   * Checks whether the calling process has been granted a particular permission; when called from
   * this app's own process, this app's package is used.
   *
   * @param context The context to use for checking.
   * @param permission The name of the permission being checked.
   * @return {@link #PERMISSION_GRANTED}, {@link #PERMISSION_DENIED} or {@link #PERMISSION_DENIED_APP_OP}.
   */
  public static int checkSelfPermission(Context context, String permission) {
    String packageName = Binder.getCallingPid() == Process.myPid() ? context.getPackageName() : null;
    return checkPermissionForUid(context, permission, Binder.getCallingPid(), Binder.getCallingUid(), packageName);
  }

  public static int checkPermissionForUid(
          Context context, String permission, int pid, int uid, String packageName)
  {
    if (context.checkPermission(permission, pid, uid) == -1)
      return -1;


    String op = AppOpsUtils.permissionToOp(permission);
    if (op == null)
      return 0;


    if (packageName == null) {
      String[] packages = context.getPackageManager().getPackagesForUid(uid);
      if (packages == null || packages.length <= 0)
        return -1;

      packageName = packages[0];
    }

    boolean sameAppOp = Process.myUid() == uid && Objects.equals(context.getPackageName(), packageName);

    int appOpMode = sameAppOp
            ? AppOpsUtils.checkOp(context, uid, op, packageName)
            : AppOpsUtils.checkOpCompat(context, op, packageName);

    return appOpMode == AppOpsManager.MODE_ALLOWED ? 0 : -2;
  }

  /**
   * Checks whether this app's own process has been granted a particular permission.
   *
   * @param context The context to use for checking.
   * @param permission The name of the permission being checked.
   * @return {@link #PERMISSION_GRANTED}, {@link #PERMISSION_DENIED} or {@link #PERMISSION_DENIED_APP_OP}.
   */
  public static int checkPermissionForSelf(Context context, String permission) {
    return checkPermissionForUid(
            context,
            permission,
            Process.myPid(),
            Process.myUid(),
            context.getPackageName());
  }
}
