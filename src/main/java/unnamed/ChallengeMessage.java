package unnamed;

import java.util.Hashtable;

/**
 * The socket's challenge reward notification: under "message" (else in the additional data), the
 * challenge, the milestone reached (taskMilestoneIndex), its task type, whether it completes the
 * challenge, and the reward.
 */
public class ChallengeMessage extends BaseContent {
    public int challengeId;
    public int milestoneNumber;
    public boolean completesChallenge;
    public MilestoneTypes trackingData;
    public Reward reward;

    public ChallengeMessage(Hashtable content) {
        super(content);
        Hashtable message = content != null && content.get("message") instanceof Hashtable ? (Hashtable) content.get("message") : null;
        HttpHeaders fields = message != null ? new HttpHeaders(message) : headers;
        if (fields != null) {
            challengeId = fields.getIntOrDefault("challengeId", 0);
            milestoneNumber = fields.getIntOrDefault("taskMilestoneIndex", 0);
            completesChallenge = Boolean.TRUE.equals(fields.getBooleanValue("challengeCompleted", Boolean.FALSE));
            trackingData = MilestoneTypes.fromString(fields.getStringIgnoreCaseOrDefault("taskType", null));
            Hashtable rewardTable = fields.getOptionalHashtable("reward", null);
            reward = rewardTable != null ? Reward.parse(new HttpHeaders(rewardTable)) : null;
        }
    }
}
