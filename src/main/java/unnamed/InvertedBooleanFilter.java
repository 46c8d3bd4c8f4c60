package unnamed;

import android.content.Context;

/** Treats a job as blocked while the tracked value is false. */
public class InvertedBooleanFilter extends SelectionFilter<Boolean> {
    public InvertedBooleanFilter(Context context, TaskRunner taskExecutor) {
        super(TrackerRegistry.getInstance(context, taskExecutor).getConstraintTracker());
    }

    @Override
    public boolean matches(JobSpec jobSpec) {
            // Only jobs whose constraints require this condition are checked by this filter.
            return jobSpec.constraints.isConditionRequired();
    }

    @Override
    public boolean negate(Boolean isMet) {
        // A tracked value of false counts as blocked.
        return !isMet;
    }
}
