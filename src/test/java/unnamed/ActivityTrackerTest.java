/*
 * Checks under Robolectric that ActivityTracker reports only the start of the first of two
 * overlapping activities and the stop of the last one. The listener appends a name for each
 * callback, so the order of notifications is compared as one string.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActivityTrackerTest {

    @Test
    public void reportsOnlyTheFirstStartAndTheLastStop() {
        final List<String> calls = new ArrayList<String>();
        ActivityTracker tracker = new ActivityTracker();
        tracker.addListener(new ActivityTracker.ActivityLifecycleListener() {
            public void onActivityFirstStarted(Activity activity) { calls.add("first"); }
            public void onActivityLastStopped(Activity activity) { calls.add("last"); }
            public void onActivityFirstResumed(Activity activity) { calls.add("resumed"); }
            public void onActivityPaused(Activity activity) { calls.add("paused"); }
        });
        Activity a = Robolectric.buildActivity(Activity.class).get();
        Activity b = Robolectric.buildActivity(Activity.class).get();
        // Starting b while a runs and stopping a while b still runs must not notify; only the
        // changes from and to no started activity do, and resume and pause are never driven here.
        tracker.activityStarted(a);
        tracker.activityStarted(b);
        tracker.activityStopped(a);
        tracker.activityStopped(b);
        assertEquals("[first, last]", calls.toString());
    }
}
