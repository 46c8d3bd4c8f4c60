/*
 * Returns the notifications that NotificationManager.getActiveNotifications reports for the given
 * manager.
 */
package unnamed;

import android.app.NotificationManager;
import android.os.Parcelable;

public class NotificationHelper
{
	public static Parcelable[] getActiveNotifications(NotificationManager mgr)
	{
		return mgr.getActiveNotifications();
	}
}
