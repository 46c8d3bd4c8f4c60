/*
 * Selects work specs whose constraints require battery not low, watching the battery tracker from
 * the shared TrackerRegistry; accepts returns true exactly when the tracked Boolean is false.
 */
package unnamed;

import android.content.Context;

/**
 * A {@link SelectionFilter} that tracks the battery-not-low requirement of work specs.
 */

public class CachedBooleanLoader extends SelectionFilter<Boolean> {
    public CachedBooleanLoader(Context context, TaskExecutor taskExecutor) {
        super(TrackerRegistry.getInstance(context, taskExecutor)
                    .getBatteryTracker());
    }

    @Override
    public boolean matches(WorkSpec workSpec) {
        return workSpec.constraints.requiresBatteryNotLow();
    }

    @Override
    public boolean accepts(Boolean value) {
        return !value;
    }
}
