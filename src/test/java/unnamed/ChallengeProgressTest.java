/*
 * Builds a challenge-list answer from Hashtables shaped like parsed JSON, passes it through
 * ChallengeList and Challenge, and checks milestone order, task mapping and which milestone is
 * current. It needs no Android runtime and runs on plain JUnit.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

/**
 * A challenge read from the challenge list: its milestones in order and the one in progress.
 */
public class ChallengeProgressTest {

    /**
     * The keys are the ones the parser reads; count is the progress reported for that milestone.
     */
    static Hashtable<String, Object> milestone(int ordinal, long count, long target, String task) {
        Hashtable<String, Object> m = new Hashtable<>();
        m.put("Ordinal", ordinal);
        m.put("count", count);
        m.put("Target", target);
        m.put("MilestoneTypeCode", task);
        return m;
    }

    @Test
    public void aLaterStartedMilestoneClosesTheOneBeforeIt() {
        Hashtable<String, Object> challenge = new Hashtable<>();
        challenge.put("ContentSet", "winter");
        challenge.put("ChallengeType", "A");
        // Milestone 1 is complete at 10 of 10, milestone 2 reports 0 and milestone 3 reports 4 of
        // 10.
        challenge.put("Milestones", new Vector<>(Arrays.asList(
                milestone(1, 10, 10, "Spin"),
                milestone(2, 0, 10, "TotalStake"),
                milestone(3, 4, 10, "TotalWin"))));
        Hashtable<String, Object> body = new Hashtable<>();
        body.put("__content__", new Vector<>(Arrays.asList(challenge)));

        ChallengeList list = new ChallengeList(body, new Hashtable(), 200);
        Challenge parsed = new Challenge(list.challenges.get(0), null, null, null);

        assertEquals("winter", parsed.contentSet);
        assertEquals(3, parsed.milestones.size());
        Challenge.ChallengeReward second = parsed.milestones.get(1);
        Challenge.ChallengeReward third = parsed.milestones.get(2);
        assertEquals(2, second.order);
        // "TotalStake" maps to StakeXTwists, as "TotalWin" maps to WinXTwists below.
        assertEquals(Challenge.ChallengeObjective.StakeXTwists, second.goalType);
        // Milestone 2 reports 0 but comes out at 10, its target, because milestone 3 after it has
        // progress; milestone 3, at 4 of 10, becomes the current one.
        assertEquals(10L, second.progress);
        assertSame(third, parsed.currentMilestone);
        assertEquals(Challenge.ChallengeObjective.WinXTwists, third.goalType);
        assertEquals(4L, third.progress);
    }
}
