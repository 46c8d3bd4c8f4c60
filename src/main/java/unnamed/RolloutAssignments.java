/*
 * Holds a capped list of rollout assignments that is replaced as a whole and read as copies. Its
 * list methods are synchronized on the instance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RolloutAssignments {

    public static final String ROLLOUTS_STATE = "rolloutsState";
    public final List<RolloutAssignmentData> rolloutAssignments = new ArrayList<>();
    public final int maxAssignments;

    /**
     * Converts a snapshot, so the list cannot change while the loop runs.
     */
    public List<CrashReport.Session.Event.RolloutEntry> getProtoAssignments() {
        List<RolloutAssignmentData> assignments = getAssignments();
        List<CrashReport.Session.Event.RolloutEntry> result = new ArrayList<>();
        for (int i = 0; i < assignments.size(); i++) {
            result.add(assignments.get(i).toProto());
        }
        return result;
    }

    public RolloutAssignments(int maxAssignments) {
        this.maxAssignments = maxAssignments;
    }

    public synchronized List<RolloutAssignmentData> getAssignments() {
        // Returns an unmodifiable copy, so callers get a fixed snapshot that later sets do not
        // affect.
        return Collections.unmodifiableList(new ArrayList<>(rolloutAssignments));
    }

    /**
     * Clears first, so the old list is gone even when the new one is empty. An over-long list is
     * cut to its first maxAssignments entries: with a cap of 3 and 5 entries, entries 0 to 2 are
     * kept. Returns false when nothing ends up added.
     */
    public synchronized boolean setAssignments(List<RolloutAssignmentData> rolloutAssignments) {
        this.rolloutAssignments.clear();
        if (rolloutAssignments.size() > maxAssignments) {
            TaggedLogger.getInstance()
                    .warning("Ignored 0 entries when adding rollout assignments. Maximum allowable: " + maxAssignments);
            List<RolloutAssignmentData> subList = rolloutAssignments.subList(0, maxAssignments);
            return this.rolloutAssignments.addAll(subList);

        }
        return this.rolloutAssignments.addAll(rolloutAssignments);
    }
}
