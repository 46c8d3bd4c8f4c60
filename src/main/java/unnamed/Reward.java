/*
 * Builds a Reward from a key-value response wrapper, one field per key, and treats every key as
 * optional. Missing numbers become 0 and missing strings become null. The nested "Payload" table
 * is wrapped in its own HttpHeaders and read into a RewardPayload.
 */
package unnamed;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class Reward
{
	private static final String MILESTONE_INDEX = "MilestoneIndex";
	private static final String RACE_RANK = "RaceRank";
	private static final String PAYLOAD = "Payload";
	public int userId;

	public long rewardId;

	public String rewardType;
	public long twistsAmount;
	public int freeSpinsAmount;
	public List<Integer> freeSpinsGames;
	public int vipPointsAmount;
	public int boosterDurationMinutes;
	public String boosterType;
	public int boosterPercentage;
	public String expirationDate;
	public RewardPayload payload;
	public String image;

	public static class RewardPayload{
		public int challengeId;
		/**
		 * Boxed so that a missing index stays null, which keeps it distinct from a real index of
		 * 0.
		 */
		public Integer milestoneIndex;
		public int raceId;
		public int raceRank;
		public String leaderBoardType;
		public String scoringSystem;
	}
	
	
	public static Reward parse(HttpHeaders headers)
	{
		Reward reward = new Reward();
		reward.userId = headers.getIntOrDefault("userId", 0);
		reward.rewardId = headers.getLongOrDefault("ID", 0l);
		reward.rewardType = headers.getStringIgnoreCaseOrDefault("RewardType", null);
		reward.twistsAmount = headers.getLongOrDefault("TwistsAmount", 0L);
		reward.freeSpinsAmount = headers.getIntOrDefault("FreeSpinsAmount", 0);
		// freeSpinsGames stays null when the key is absent, but becomes an empty list when the key
		// holds an empty vector.
		Vector freeSpins = headers.getVectorIgnoreCaseOrDefault("FreeSpinsGames", null);
		if(freeSpins != null)
		{
			reward.freeSpinsGames = new Vector<Integer>();
			for (Object freeSpinGame : freeSpins)
			{
				// Non-numeric entries are dropped and decimals are truncated; for example, [101,
				// "x", 202.7] gives [101, 202].
				if(freeSpinGame instanceof Number)
				{
					reward.freeSpinsGames.add(((Number) freeSpinGame).intValue());
				}
			}
		}
		reward.vipPointsAmount = headers.getIntOrDefault("VipPointsAmount", 0);
		reward.boosterDurationMinutes = headers.getIntOrDefault("BoosterDurationMinutes", 0);
		reward.boosterType = headers.getStringIgnoreCaseOrDefault("BoosterType", null);
		reward.boosterPercentage = headers.getIntOrDefault("BoosterPercentage", 0);
		reward.expirationDate = headers.getStringIgnoreCaseOrDefault("ExpirationDate", null);
		reward.image = headers.getStringIgnoreCaseOrDefault("Image", null);
		// With no "Payload" table, reward.payload stays null.
		Hashtable payloadHash = headers.getOptionalHashtable(PAYLOAD, null);
		if(payloadHash != null) {
			// Reusing HttpHeaders on the nested table gives the payload the same defaulted getters
			// as the top level.
			HttpHeaders payload = new HttpHeaders(payloadHash);
			RewardPayload rewardPayload = new RewardPayload();
			rewardPayload.challengeId = payload.getIntOrDefault("challengeId", 0);
			rewardPayload.milestoneIndex = payload.getIntegerOrDefault(MILESTONE_INDEX, null);
			rewardPayload.raceId = payload.getIntOrDefault("raceId", 0);
			rewardPayload.raceRank = payload.getIntOrDefault(RACE_RANK, 0);
			rewardPayload.leaderBoardType = payload.getStringIgnoreCaseOrDefault("LeaderBoardType", null);
			rewardPayload.scoringSystem = payload.getStringIgnoreCaseOrDefault("ScoringSystem", null);
			reward.payload = rewardPayload;
		}

		return reward;
	}


}
