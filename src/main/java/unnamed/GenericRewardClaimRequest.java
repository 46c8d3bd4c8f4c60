/*
 * Builds an authenticated POST to "GenericReward/Claim" that carries the reward, user and device
 * as alternating key-value pairs.
 */
package unnamed;

public class GenericRewardClaimRequest extends PostRequest
{
	public GenericRewardClaimRequest(long rewardId, int userId, String deviceId){

		super("GenericReward/Claim", null, new Object[]{
				 "ReferenceId", rewardId, "userId", userId, "DeviceEnvironment", deviceId });

		setRequiresAuth(true);
	}

}
