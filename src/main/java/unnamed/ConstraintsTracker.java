/*
 * Merges seven constraint controllers into one verdict per work-spec id and passes the results to
 * a WorkConstraintsCallback. Controllers report back through onConstraintMet and
 * onConstraintNotMet. A met report is rechecked against every controller via isUnconstrained, so
 * the listener hears only ids that no controller still blocks. replaceWorkSpecs hands one
 * work-spec list to all controllers, and every method that touches the controllers or the listener
 * holds the single shared lock.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ConstraintsTracker implements ConstraintController.OnConstraintUpdatedCallback {
    private static final String TAG = Logger.tagWithPrefix("WorkConstraintsTracker");

    /**
     * Fixed at construction; the order only decides which controller the debug log names when
     * several block the same id.
     */
    public final ConstraintController<?>[] mConstraintControllers;
    public final WorkConstraintsCallback mListener;

    /**
     * Guards the controller calls and the listener calls; a report arriving from another thread
     * during replaceWorkSpecs waits until the swap is finished.
     */
    public final Object mLock;

    public ConstraintsTracker(Context context,
                              TaskExecutor taskExecutor,
                              WorkConstraintsCallback listener) {

        Context appContext = context.getApplicationContext();
        mListener = listener;
        mConstraintControllers =
                new ConstraintController<?>[] {
                        new BatteryChargingController(appContext, taskExecutor),
                        new BatteryNotLowController(appContext, taskExecutor),
                        new StorageNotLowController(appContext, taskExecutor),
                        new NetworkConnectedController(appContext, taskExecutor),
                        new NetworkUnmeteredController(appContext, taskExecutor),
                        new NetworkNotRoamingController(appContext, taskExecutor),
                        new NetworkMeteredController(appContext, taskExecutor),
                };
        mLock = new Object();
    }

    @Override
    public void onConstraintMet(List<String> workSpecIds) {
        synchronized (mLock) {
            // Keeps only ids that pass every controller; e.g. reported [a, b] while another
            // controller still blocks b gives [a].
            List<String> unconstrainedWorkSpecIds = new ArrayList<>();
            for (String workSpecId : workSpecIds) {
                if (isUnconstrained(workSpecId)) {
                    Logger.get().debug(TAG, String.format("Constraints met for %s", workSpecId));
                    unconstrainedWorkSpecIds.add(workSpecId);
                }
            }
            // The listener is called even when the filtered list is empty.
            if (mListener != null) {
                mListener.onAllConstraintsMet(unconstrainedWorkSpecIds);
            }
        }
    }

    /**
     * A notification that the constraints for the given {@code workSpecIds} have not been met.
     *
     * @param workSpecIds The identifiers for the {@link WorkSpec}s that are no longer
     *     unconstrained
     */
    @Override
    public void onConstraintNotMet(List<String> workSpecIds) {
        synchronized (mLock) {
            // Not-met ids are forwarded unfiltered, since one failing constraint is enough to
            // block them.
            if (mListener != null) {
                mListener.onAllConstraintsNotMet(workSpecIds);
            }
        }
    }

    /**
     * @param workSpecId The {@code workSpecId} to check
     * @return {@code true} If all the constraint proxies allow scheduling.
     */
    public boolean isUnconstrained(String workSpecId) {
        synchronized (mLock) {
            // Returns false at the first controller that constrains the id, and true only when
            // none does.
            for (ConstraintController<?> constraintController : mConstraintControllers) {
                if (constraintController.isWorkSpecConstrained(workSpecId)) {
                    Logger.get().debug(TAG,
                            String.format("Work %s constrained by %s",
                                    workSpecId,
                                    constraintController.getClass().getSimpleName()));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Replaces the list being tracked.
     *
     * @param workSpecs New {@link List} of {@link WorkSpec}s to track.
     */
    public void replaceWorkSpecs(Iterable<WorkSpec> workSpecs) {
        synchronized (mLock) {
            // Callbacks are detached first and reattached only after all controllers hold the new
            // list, so no controller reports through this tracker while others still track the old
            // one.
            for (ConstraintController<?> constraintController : mConstraintControllers) {
                constraintController.setCallback(null);
            }
            for (ConstraintController<?> constraintController : mConstraintControllers) {
                constraintController.replace(workSpecs);
            }
            for (ConstraintController<?> constraintController : mConstraintControllers) {
                constraintController.setCallback(this);
            }
        }
    }

    /**
     * Resets every controller under the lock; unlike replaceWorkSpecs, it leaves the callbacks
     * attached.
     */
    public void reset() {
        synchronized (mLock) {
            for (ConstraintController<?> constraintController : mConstraintControllers) {
                constraintController.reset();
            }
        }
    }
}
