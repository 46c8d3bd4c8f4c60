/*
 * Keeps the activity's requested orientation in step with a desired orientation, and resizes the
 * content view once the device reaches it. setOrientation stores the desired value in the
 * inherited orientation field and requests it on the activity. onOrientationChanged compares each
 * incoming orientation with that field, and only on a match does it reset screen state, size
 * android.R.id.content to the screen and forward to the superclass. Each method fetches the
 * activity from host on every call, so a null activity leads to a fallback or an early return.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;

public class DeviceOrientationHandler2 extends DeviceOrientationHandler
{

    public ActivityProvider host;

    public DeviceOrientationHandler2(ActivityProvider host)
    {
        this.host = host;
    }

    @Override
    public DeviceOrientation getOrientation()
    {
        final Activity activity = host.getActivity();

        if (activity != null)
        {
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            {
                return DeviceOrientation.Portrait;
            }
        }

        // No activity, or any requested orientation other than portrait, is reported as Landscape.
        return DeviceOrientation.Landscape;
    }

    @Override
    public void onOrientationChanged(DeviceOrientation orientation)
    {
        final Activity activity = host.getActivity();

        // Only the root activity of its task is handled; other calls return before logging.
        if (activity == null || !activity.isTaskRoot())
        {
            return;
        }

        View content = activity.findViewById(android.R.id.content);

        if (content == null)
        {
            return;
        }

        Logger.log(
                String.format("[GT] DeviceOrientationHandler.onDeviceOrientationChanged %s (desired: %s)",
                (orientation == null) ? "undefined" : orientation.toString(),
                (this.orientation == null) ? "undefined" : this.orientation.toString()));

        if (this.orientation == orientation)
        {
            ScreenState.reset();
            ScreenUtils.resetScreenSize();
            ScreenUtils.setViewSize(content, ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity));
            super.onOrientationChanged(orientation);
        }
    }

    @Override
    public void setOrientation(DeviceOrientation orientation)
    {
        if (orientation != null)
        {
            // The value is stored before the activity check, so the desired orientation is kept
            // even when no activity exists yet; a null argument leaves the previous value in
            // place.
            this.orientation = orientation;

            final Activity activity = host.getActivity();

            if (activity == null)
            {
                return;
            }

            switch (orientation)
            {
                case Portrait:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case Landscape:
                    // Landscape uses the sensor variant, so both landscape rotations are allowed
                    // while portrait stays fixed.
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;
            }
        }
    }
}
