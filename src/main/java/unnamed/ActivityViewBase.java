package unnamed;

import android.app.Activity;

/**
 * ActivityView implementation for views that require an Activity instance to attach.
 */
public abstract class ActivityViewBase extends ActivityStateView {
    public final Class<?> activityClass;
    public final int layoutId;

    /**
     * @param layoutId      resource id of the layout to use
     */
    public ActivityViewBase(ActivityProvider activityProvider, ViewState state, boolean createsOwnLoadingIndicator, Class<?> activityClass, int layoutId) {
        super(activityProvider, state, createsOwnLoadingIndicator);

        // Checked here so that a non-Activity class fails when the view is constructed rather than
        // when it is attached.
        if (!Activity.class.isAssignableFrom(activityClass)) {
            throw new IllegalArgumentException("passed class must be an Activity subclass");
        }

        this.activityClass = activityClass;
        this.layoutId = layoutId;
    }

    /**
     * Attaches views of the activity to this controller layer
     * @param activity the associated activity
     */
    public void attachToActivity(Activity activity) {
        setActivity(activity);
        activity.setContentView(layoutId);
        attachViews(activity.findViewById(android.R.id.content));
        onViewsAttached();
    }

    @Override
    public boolean supportsAttribute(int attr) {
        // Reports every attribute as supported.
        return true;
    }
}
