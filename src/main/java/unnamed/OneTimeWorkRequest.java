package unnamed;

import android.os.Build;

import androidx.work.ListenableWorker;
import androidx.work.OverwritingInputMerger;

/**
 * A work request that uses an {@link OverwritingInputMerger} and is built for a single run.
 */
public final class OneTimeWorkRequest extends WorkRequestBase
{

    public OneTimeWorkRequest(OneTimeWorkRequest.Builder builder)
    {
        // The request takes the builder's id, work spec and tags as they are at build time.
        super(builder.id, builder.workSpec, builder.tags);
    }

    /**
     * Creates a {@link OneTimeWorkRequest} for a given worker.
     *
     * @param workerClass The worker class to enqueue.
     * @return A {@link OneTimeWorkRequest} for the given worker
     */
    public static OneTimeWorkRequest create(Class<? extends ListenableWorker> workerClass)
    {
        return new OneTimeWorkRequest.Builder(workerClass).build();
    }

    /**
     * A mutable builder class for a one-time work request.
     */
    public static final class Builder extends WorkRequestBase.Builder<OneTimeWorkRequest.Builder, OneTimeWorkRequest>
    {

        /**
         * Creates a {@link Builder} associated with the specified worker.
         *
         * @param workerClass The worker class for this work
         */
        public Builder(Class<? extends ListenableWorker> workerClass)
        {
            super(workerClass);
            // Every one-time request starts with OverwritingInputMerger, stored by class name.
            workSpec.inputMerger = OverwritingInputMerger.class.getName();
        }

        @Override
        public OneTimeWorkRequest.Builder getThis()
        {
            // Returns this concrete builder type so chained calls from the base builder keep
            // OneTimeWorkRequest.Builder.
            return this;
        }

        @Override
        public OneTimeWorkRequest buildInternal()
        {
            // On API 23 and above, backoff criteria combined with a device-idle constraint are
            // rejected at build time with IllegalArgumentException; on lower levels the
            // combination is accepted.
            if (mBackoffCriteriaSet
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && workSpec.constraints.requiresDeviceIdle())
            {
                throw new IllegalArgumentException("Cannot set backoff criteria on an idle mode job");
            }

            return new OneTimeWorkRequest(this);
        }
    }
}
