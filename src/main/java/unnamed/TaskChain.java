package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A representation of a collection of {@link TaskRequest} instances that will
 * run in the specified order.
 */
public class TaskChain extends TaskSequence {

    private static final String TAG = WorkLogger.createTag("WorkContinuationImpl");

    public final WorkProcessor manager;
    public final String name;
    public final WorkPolicy policy;
    public final List<? extends TaskRequest> requests;
    public final List<String> ids;
    // Keep all the IDs. For a "normal" chains, this is the same as "ids". For "join" conditions, we
    // store all the IDs here (i.e. from the "leaves" up to the the "join")
    public final List<String> allIds;
    public final List<TaskChain> parents;

    public boolean enqueued;
    public Loading enqueueOperation;

    public TaskChain(
            WorkProcessor manager,
            List<? extends TaskRequest> work) {
        this(manager, null, WorkPolicy.KEEP, work, null);
    }

    public TaskChain(
            WorkProcessor manager,
            String name,
            WorkPolicy existingWorkPolicy,
            List<? extends TaskRequest> work) {
        this(manager, name, existingWorkPolicy, work, null);
    }

    public TaskChain(
            WorkProcessor manager,
            String name,
            WorkPolicy existingWorkPolicy,
            List<? extends TaskRequest> work,
            List<TaskChain> parents) {

        this.manager = manager;
        this.name = name;
        this.policy = existingWorkPolicy;
        this.requests = work;
        this.parents = parents;
        // Ids of this chain only, in the same order as the requests.
        this.ids = new ArrayList<>(work.size());
        this.allIds = new ArrayList<>();
        // Ancestor ids come first, then this chain's own. Duplicates are kept: parents with allIds
        // [a] and [a,b] yield [a,a,b,…].
        if (parents != null) {
            for (TaskChain parent : parents) {
                this.allIds.addAll(parent.allIds);
            }
        }
        for (int i = 0; i < work.size(); ++i) {
            String id = work.get(i).getIdString();
            this.ids.add(id);
            this.allIds.add(id);
        }
    }

    /**
     * @return The associated {@link WorkProcessor}
     */
    public WorkProcessor getManager() {
        return manager;
    }

    /**
     * @return The unique name for this {@link TaskChain}; {@code null} if there is none.
     */
    public String getName() {
        return name;
    }

    /**
     * @return The {@link WorkPolicy} for how to handle existing work.
     */
    public WorkPolicy getPolicy() {
        return policy;
    }

    /**
     * @return A {@link List} of IDs only for this {@link TaskChain}
     */
    public List<String> getIds() {
        return ids;
    }

    /**
     * @return The work requests associated with this chain
     */
    public List<? extends TaskRequest> getRequests() {
        return requests;
    }

    /**
     * @return The parent {@link TaskChain}s
     */
    public List<TaskChain> getParents() {
        return parents;
    }

    /**
     * @return {@code true} if this continuation apparently contains a cycle; {@code false} otherwise.
     */
    public boolean hasCycle() {
        // Each check starts from an empty set, so earlier checks do not affect the result.
        return containsCycle(this, new HashSet<>());
    }

    /**
     * Enqueues this chain.  Do not enqueue any chain more than once!
     *
     * @return A {@link Loading} representing the state of the request to enqueue
     *         work.
     */
    public Loading enqueue() {
        // This method never sets enqueued. Until markEnqueued is called, another call schedules
        // another operation.
        if (!enqueued) {
            // Only enqueue if not already enqueued.
            EnqueueAction operation =
                    new EnqueueAction(this);
            manager.getTaskExecutor().executeInBackground(operation);
            enqueueOperation = operation.getOperation();
        } else {
            WorkLogger.getInstance().warning(TAG,
                    String.format("Already enqueued work ids (%s)", TextUtils.join(", ", ids)));
        }
        // If markEnqueued was called without enqueue, this returns null.
        return enqueueOperation;
    }

    /**
     * @return {@code true} if this WorkContinuation has already been enqueued; {@code false} otherwise
     */
    public boolean isEnqueued() {
        return enqueued;
    }

    /**
     * Marks this chain as enqueued.
     */
    public void markEnqueued() {
        enqueued = true;
    }

    /**
     * Recurses through the parents to figure out if we have a cycle.
     *
     * @param wc  A {@link TaskChain} to check for cycles
     * @param ids A {@link Set} of prerequisite work IDs encountered so far
     * @return {@code true} if we have a cycle
     */
    public static boolean containsCycle(
            TaskChain wc,
            Set<String> ids) {

        // ids holds the chain ids along the current path toward the roots. Line 505 removes them
        // again on the way back, so sibling branches do not see each other's ids.
        ids.addAll(wc.getIds());
        Set<String> prerequisiteIds = collectPrerequisiteIds(wc);
        // A cycle means an id on the current path is also the id of a direct parent.
        for (String id : ids) {
            if (prerequisiteIds.contains(id)) {
                return true;
            }
        }
        List<TaskChain> parents = wc.getParents();
        if (parents != null && !parents.isEmpty()) {
            for (TaskChain parent : parents) {
                if (containsCycle(parent, ids)) {
                    return true;
                }
            }
        }
        ids.removeAll(wc.getIds());

        return false;
    }

    /**
     * Collects the IDs of the direct parents of the provided {@link TaskChain}.
     *
     * @param wc A {@link TaskChain} from which to get prerequisites
     * @return The {@link Set} of prerequisite IDs
     */
    public static Set<String> collectPrerequisiteIds(
            TaskChain wc) {

        // Only direct parents count here, not their ancestors.
        Set<String> ids = new HashSet<>();
        List<TaskChain> parents = wc.getParents();
        if (parents != null && !parents.isEmpty()) {
            for (TaskChain parent : parents) {
                ids.addAll(parent.getIds());
            }
        }
        return ids;
    }
}
