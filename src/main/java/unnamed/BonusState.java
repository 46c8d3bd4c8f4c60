/*
 * Stores challenge data in a DataModel under one model key: a list of Challenge objects and a
 * completed-milestone count, registered in the constructor with add and addPersistent
 * respectively. Reads go through get with defaults (a null list, a count of 0), and every write
 * goes through beginTransaction().put(...).commit(). The list methods are synchronized on this
 * model, but the milestone methods are not.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * Model containing all the challenges data, including the challenges
 * list and the completed milestones count.
 */
public class BonusState extends DataModel {
    private static final String MODEL_KEY = "ChallengesModel";
    private static final String CHALLENGES_LIST = "challengesList";
    private static final String COMPLETED_MILESTONE_COUNT = "completedMilestoneCount";

    public BonusState(ConfigSource configSource) {
        super(MODEL_KEY, configSource);
        add(CHALLENGES_LIST, List.class);
        addPersistent(COMPLETED_MILESTONE_COUNT, Integer.class);
    }

    public synchronized Challenge getChallengeById(int id) {
        List<Challenge> challenges = getChallenges();
        if (challenges != null) {
            for (Challenge challenge : challenges) {
                // The first challenge with the id wins; a missing list or no match gives null.
                if (challenge.id == id)
                    return challenge;
            }
        }
        return null;
    }

    public synchronized List<Challenge> getChallenges() {
        return get(CHALLENGES_LIST, null);
    }

    public int getCompletedMilestoneCount() {
        return get(COMPLETED_MILESTONE_COUNT, 0);
    }

    public synchronized Challenge getActiveChallenge() {
        List<Challenge> challenges = getChallenges();
        if (challenges != null) {
            long now = System.currentTimeMillis();
            for (Challenge challenge : challenges) {
                // The window is half-open: a challenge is active from startTime up to but not
                // including endTime, measured by the device clock. The first match in list order
                // is returned.
                if (now >= challenge.startTime && now < challenge.endTime) {
                    return challenge;
                }
            }
        }
        return null;
    }

    public void incrementMilestoneCount() {
        int nr = getCompletedMilestoneCount();
        beginTransaction().put(COMPLETED_MILESTONE_COUNT, nr + 1).commit();
    }

    public synchronized Challenge removeChallenge(int id) {
        List<Challenge> challenges = getChallenges();
        Challenge deleted = null;
        if (challenges != null) {
            // Entries are removed in place through the iterator, so the stored list must be
            // mutable. Every entry with the id is removed, and deleted ends up holding the last
            // one removed.
            for (Iterator<Challenge> it = challenges.iterator(); it.hasNext(); ) {
                Challenge challenge = it.next();
                if (challenge.id == id) {
                    it.remove();
                    deleted = challenge;
                }
            }
            // The list is written back even when nothing matched.
            saveChallenges(challenges);
        }
        return deleted;
    }

    public void resetMilestoneCount() {
        beginTransaction().put(COMPLETED_MILESTONE_COUNT, 0).commit();
    }

    public synchronized void saveChallenges(List<Challenge> challenges) {
        beginTransaction().put(CHALLENGES_LIST, challenges).commit();
    }

    // The callers' other names: the challenge by id, the one running now, the list, and logout's
    // reset of the persistent count.

    /** A milestone's reward was claimed: one more completed milestone. */

}
