package unnamed;

import android.annotation.SuppressLint;

import java.util.List;

/**
 * Data access for stored jobs.
 */
@SuppressLint("UnknownNullness")
public interface JobStore {
    /**
     * Persists a job spec. The other members read or update stored jobs by id, name, tag or state.
     */
    void save(JobSpec jobSpec);

    void deleteById(String id);

    List<String> listNames(String name);

    boolean hasPending();

    List<JobSpec> findPending();

    List<JobSpec.Progress> findProgress(String id);

    List<JobSpec> findByStatus();

    List<JobSpec> findLimited(int maxLimit);

    List<JobSpec> findEligible(int maxCount);

    List<JobSpec> findCreatedBefore(long time);

    TaskInfo.State getStatus(String id);

    JobSpec findById(String id);

    List<String> listTags(String id);

    int countChildren(String id);

    int countFinished(String id);

    /**
     * Sets the state of the jobs with the given ids and returns the number of rows updated.
     */
    int setState(TaskInfo.State state, String... ids);

    int countAll();

    int updateLastRun(String id, long reason);

    List<ByteArrays> findConstraints(String id);

    void addConstraint(String id, ByteArrays constraint);

    void setLastUpdated(String id, long output);
}
