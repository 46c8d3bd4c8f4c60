/*
 * Builds a challenge from a content item: it copies the id, time range, type and title, turns each
 * source item into a reward milestone, picks the milestone currently in progress, and gathers the
 * game ids of all milestones without duplicates. Milestone selection runs in source order, and
 * only afterwards is the list sorted by each milestone's order field. The two enums translate
 * source codes into local values, falling back to null or Unknown. equals and hashCode cover every
 * stored field, including the mutable progress values.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Challenge {
    public static final String V2_HEADER_IMG_PREFIX = "challenges-header-image-app-";
    public final ChallengeType type;
    public final int id;
    public final long startTime;
    public final long endTime;
    public final String contentSet;
    public List<ChallengeReward> milestones = new ArrayList<>();
    public List<Integer> gameIds = new ArrayList<>();
    public ChallengeReward currentMilestone;

    public Challenge(ContentItem src, Date startDate, Date endDate, FilterOptions filter) {
        this.id = src.version;
        // A missing date is stored as 0; otherwise the value is the epoch milliseconds from
        // Date.getTime.
        this.startTime = startDate != null ? startDate.getTime() : 0;
        this.endTime = endDate != null ? endDate.getTime() : 0;
        // Null when the source status is null or is neither A nor B.
        this.type = ChallengeType.fromSource(src.status);
        this.contentSet =  src.title;
        // LinkedHashSet drops repeated game ids and keeps first-seen order, e.g. milestone games
        // [3, 1] then [1, 2] give [3, 1, 2].
        final Set<Integer> all = new LinkedHashSet<>();

        for (RequestState milestone : src.items) {
            // A null id list is treated as empty, so the milestone is still created, with no
            // games.
            final List<Integer> games = milestone.pendingIds != null ? milestone.pendingIds : new ArrayList<Integer>();
            // Arguments are positional: attemptCount becomes order, retryCount becomes threshold,
            // lastAttemptTime becomes progress, firstAttemptTime becomes target and deadlineTime
            // becomes reward.
            ChallengeReward next = new ChallengeReward(milestone.attemptCount, milestone.retryCount, milestone.lastAttemptTime, milestone.firstAttemptTime, milestone.errorState,
                ChallengeObjective.fromSource(milestone.backoffPolicy), games, milestone.deadlineTime);
            milestones.add(next);
            // Picks the current milestone in source order. The first unfinished one becomes
            // current. A later partly done one (0 < progress < target) marks the current one as
            // finished and takes its place. A later finished one marks the current one as finished
            // and clears it. E.g. 5/10 then 3/10 leaves the first at 10/10 and makes the second
            // current, while 5/10 then 0/10 keeps the first current. The current milestone is the
            // same object held in milestones, so these progress changes also show in the list.
            if (currentMilestone == null && next.progress < next.target) {
                currentMilestone = next;
            } else if (currentMilestone != null && next.progress > 0 && next.progress < next.target) {
                currentMilestone.progress = currentMilestone.target;
                currentMilestone = next;
            } else if (currentMilestone != null && next.progress == next.target) {
                currentMilestone.progress = currentMilestone.target;
                currentMilestone = null;
            }
            all.addAll(games);
        }

        gameIds.addAll(all);
        // Sorting by order happens after the current milestone is picked, so selection depends on
        // source order. Collections.sort is stable, so milestones with equal orders keep their
        // source order.
        Collections.sort(milestones, new Comparator<ChallengeReward>() {
            @Override
            public int compare(ChallengeReward o1, ChallengeReward o2) {
                return Integer.compare(o1.order, o2.order);
            }
        });
    }

    public enum ChallengeType {
        TypeA, TypeB;

        /**
         * Returns a new array on each call, so a caller can change it without affecting other
         * callers.
         */
        public static ChallengeType[] allValues() {
            return new ChallengeType[] {
                TypeA,
                TypeB

            };
        }

        public static ChallengeType fromSource(Mode src) {
            if (src != null) {
                switch (src) {
                    case A: return TypeA;
                    case B: return TypeB;
                }
            }
            return null;
        }
    }

    public enum ChallengeObjective {
        SpinXTimes, StakeXTwists, WinXTwists, WinXTimes, Unknown;

        public static ChallengeObjective[] allValues() {
            return new ChallengeObjective[] {
                SpinXTimes,
                StakeXTwists,
                WinXTwists,
                WinXTimes,
                Unknown
            };
        }

        /**
         * A null or unmapped source type yields Unknown rather than null.
         */
        public static ChallengeObjective fromSource(MilestoneTypes src) {
            if (src != null) {
                switch (src) {
                    case Spin: return SpinXTimes;
                    case TotalStake: return StakeXTwists;
                    case TotalWin: return WinXTwists;
                    case WinSpin: return WinXTimes;
                }
            }
            return Unknown;
        }
    }

    public static class ChallengeReward {
        public final int order;
        public final int threshold;
        public long progress;
        public final long target;
        public final StatsRecord condition;
        public final ChallengeObjective goalType;
        public final List<Integer> gameIds = new ArrayList<>();
        public final long reward;

        /**
         * The parameter named progress is stored in threshold and lastAttempt is stored in
         * progress, so values must be passed in that positional order. The games list is copied
         * into this reward's own list.
         */
        public ChallengeReward(int order, int progress, long lastAttempt, long target, StatsRecord errorState, ChallengeObjective type, List<Integer> games, long reward) {
            this.order = order;
            this.threshold = progress;
            this.progress = lastAttempt;
            this.target = target;
            this.condition = errorState;
            this.goalType = type;
            this.gameIds.addAll(games);
            this.reward = reward;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || ChallengeReward.class != o.getClass()) return false;

            ChallengeReward that = (ChallengeReward) o;

            if (order != that.order) return false;
            if (threshold != that.threshold) return false;
            if (target != that.target) return false;
            if (reward != that.reward) return false;
            if (progress != that.progress) return false;
            if (condition != null ? !condition.equals(that.condition) : that.condition != null)
                return false;
            if (goalType != that.goalType) return false;
            return gameIds.equals(that.gameIds);

        }

        /**
         * Combines every field with the usual multiply-by-31 step. progress is mutable, so a
         * reward's hash changes when its progress is raised to target.
         */
        @Override
        public int hashCode() {
            int result = order;
            result = 31 * result + threshold;
            result = 31 * result + (int) (target ^ (target >>> 32));
            result = 31 * result + (condition != null ? condition.hashCode() : 0);
            result = 31 * result + (goalType != null ? goalType.hashCode() : 0);
            result = 31 * result + gameIds.hashCode();
            result = 31 * result + (int) (reward ^ (reward >>> 32));
            result = 31 * result + (int) (progress ^ (progress >>> 32));
            return result;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Challenge.class != o.getClass()) return false;

        Challenge challenge = (Challenge) o;

        if (id != challenge.id) return false;
        if (startTime != challenge.startTime) return false;
        if (endTime != challenge.endTime) return false;
        if (milestones != null ? !milestones.equals(challenge.milestones) : challenge.milestones != null)
            return false;
        if (gameIds != null ? !gameIds.equals(challenge.gameIds) : challenge.gameIds != null)
            return false;
        if (type != challenge.type) return false;
        if (contentSet != null ? !contentSet.equals(challenge.contentSet) : challenge.contentSet != null)
            return false;
        // currentMilestone is compared with ChallengeReward.equals, so a null on only one side
        // makes the challenges unequal.
        return currentMilestone != null ? currentMilestone.equals(challenge.currentMilestone) : challenge.currentMilestone == null;

    }

    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + (int) (startTime ^ (startTime >>> 32));
        result = 31 * result + (int) (endTime ^ (endTime >>> 32));
        result = 31 * result + (milestones != null ? milestones.hashCode() : 0);
        result = 31 * result + (gameIds != null ? gameIds.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (contentSet != null ? contentSet.hashCode() : 0);
        result = 31 * result + (currentMilestone != null ? currentMilestone.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Times are printed as raw epoch milliseconds. currentMilestone is left out of the text
        // although equals and hashCode use it.
        return "Challenge{" +
            "id=" + id +
            ", startTimeMilliSecsUTC=" + startTime +
            ", endTimeMilliSecsUTC=" + endTime +
            ", milestones=" + milestones +
            ", allSupportedGameIds=" + gameIds +
            ", type=" + type +
            ", contentSet='" + contentSet + '\'' +
            '}';
    }
}
