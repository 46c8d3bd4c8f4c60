/*
 * Plain mutable holder of one request's retry and batching state (attempt counts and times,
 * pending and sent id lists, last message and status), with no behaviour of its own.
 */
package unnamed;

import java.util.List;

public class RequestState {
    public int flags;

    public int attemptCount;
    public long firstAttemptTime;
    public long lastAttemptTime;
    public long deadlineTime;
    public int retryCount;
    public int maxRetries;

    public List<Integer> pendingIds;
    public List<Integer> sentIds;
    public int batchSize;

    public String message;
    public int statusCode;

    public StatsRecord errorState;
    public MilestoneTypes backoffPolicy;
    public BetLimitType networkState;
}
