/*
 * Posts the reward id as ReferenceId, along with its cost and timestamp, to GenericReward.
 */
package unnamed;

public class GenericRewardRequest extends PostRequest {
    public GenericRewardRequest(long rewardId, int cost, long timestamp) {
        super("GenericReward", null, new Object[]{"ReferenceId", rewardId, "Cost", cost, "Timestamp", timestamp});
    }
}
