package unnamed;

import com.rennonex.app.mvc.stateviews.ActivityStateViewBase;

/**
 * A state view that wants the activity showing it.
 */
public interface ActivityAware {
    void bindActivity(ActivityStateViewBase activity);
}
