/*
 * Turns an app component, named by its class, on or off through the PackageManager without killing
 * the app, and logs the outcome.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public class ComponentToggler
{
  private static final String TAG = WorkLogger.createTag("PackageManagerHelper");

  public static void setEnabled(Context c, Class<?> type, boolean enabled)
  {
    try
    {
      final ComponentName comp = new ComponentName(c, type.getName());
      c.getPackageManager().setComponentEnabledSetting(comp,
          enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
          PackageManager.DONT_KILL_APP);
      WorkLogger.getInstance().debug(TAG, String.format("%s %s", type.getName(), enabled ? "enabled" : "disabled"));
    } catch (Exception e)
    {
      // Any failure is only logged at debug level; the caller gets no sign of it.
      WorkLogger.getInstance().debug(TAG, String.format("%s could not be %s", type.getName(), !enabled ? "disabled" : "enabled"), e);
    }
  }
}
