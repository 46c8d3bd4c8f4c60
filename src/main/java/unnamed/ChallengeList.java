package unnamed;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class ChallengeList
        extends BaseHashMapObject {
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public HttpResponse2 create(Hashtable paramAnonymousHashtable1, Hashtable paramAnonymousHashtable2, int paramAnonymousInt) {
            return new ChallengeList(paramAnonymousHashtable1, paramAnonymousHashtable2, paramAnonymousInt);
        }
    };
    public List<ContentItem> challenges;

    public ChallengeList(Hashtable paramHashtable1, Hashtable paramHashtable2, int paramInt) {
        super(paramHashtable1, paramHashtable2, paramInt);
        Vector contentVector = getVectorValue("__content__", null);
        if (contentVector != null) {
            this.challenges = new Vector<>();
            for (Object contentItem : contentVector) {
                ContentItem localContentItem = parseChallenge(contentItem);
                if ((FeatureFlags.isEnabled()) && (localContentItem != null)) {
                    this.challenges.add(localContentItem);
                }
            }
        }
    }

    public final RequestState parseMilestone(Object paramObject) {
        if ((paramObject instanceof Hashtable)) {
            Hashtable savedTable = getCurrentTable();
            setCurrentTable((Hashtable) paramObject);
            RequestState milestone = new RequestState();
            milestone.retryCount = getInt("", 0);
            milestone.maxRetries = getInt("challengeId", 0);
            String str = getString("MilestoneTypeCode", null);
            if (str != null) {
                milestone.backoffPolicy = MilestoneTypes.fromString(str);
            }
            milestone.attemptCount = getInt("Ordinal", 0);
            milestone.firstAttemptTime = getLong("Target", 0L);
            milestone.lastAttemptTime = getLong("count", 0L);
            str = getString("RewardTypeCode", null);
            if (str != null) {
                milestone.networkState = BetLimitType.fromString(str);
            }
            milestone.batchSize = getInt("", 0);
            Vector localVector = getVectorValue("", null);
            if (localVector != null) {
                milestone.pendingIds = new Vector<>();
                for (Object localObject2 : localVector) {
                    if ((localObject2 instanceof Number)) {
                        int i = ((Number) localObject2).intValue();
                        milestone.pendingIds.add(Integer.valueOf(i));
                    }
                }
            }
            localVector = getVectorValue("ABTestingNrgsIds", null);
            if (localVector != null) {
                milestone.sentIds = new Vector<>();
                for (Object localObject1 : localVector) {
                    if ((localObject1 instanceof Number)) {
                        int j = ((Number) localObject1).intValue();
                        milestone.sentIds.add(Integer.valueOf(j));
                    }
                }
            }
            milestone.message = getString("BoosterPackageName", null);
            milestone.flags = getInt("MilestoneTypeScalingId", 0);
            milestone.deadlineTime = getLong("", 0L);
            milestone.statusCode = getInt("MinimumBetMultiplier", 0);
            Hashtable rewardsTable = getHashtable("MilestoneRewards", null);
            if (rewardsTable != null) {
                StatsRecord rewards = new StatsRecord();
                setCurrentTable(rewardsTable);
                rewards.startTime = getLong("Twists", 0L);
                rewards.count = getInt("BoosterPercentage", 0);
                rewards.label = getString("BoosterType", null);
                rewards.endTime = getLong("BoosterDurationMinutes", 0L);
                rewards.width = getInt("VipPoints", 0);
                rewards.height = getInt("FreeSpins", 0);
                milestone.errorState = rewards;
            }
            setCurrentTable(savedTable);
            return milestone;
        }
        return null;
    }

    public final ContentItem parseChallenge(Object paramObject) {
        if ((paramObject instanceof Hashtable)) {
            Hashtable localHashtable1 = getCurrentTable();
            setCurrentTable((Hashtable) paramObject);
            ContentItem challenge = new ContentItem();
            challenge.version = getInt("", 0);
            challenge.count = getInteger("ChallengeTemplateId", null);
            challenge.title = getString("ContentSet", null);
            challenge.subtitle = getString("Name", null);
            challenge.imageUrl = getString("startDate", null);
            challenge.linkUrl = getString("endDate", null);
            challenge.enabled = getBoolean("GamesCommon", false);
            String str = getString("Channel", null);
            if (str != null) {
                challenge.settings = ReportScope.fromString(str);
            }
            Vector localVector = getVectorValue("Milestones", null);
            if (localVector != null) {
                challenge.items = new Vector<>();
                for (Object milestoneItem : localVector) {
                    RequestState milestone = parseMilestone(milestoneItem);
                    if ((FeatureFlags.isEnabled()) && (milestone != null)) {
                        challenge.items.add(milestone);
                    }
                }
            }
            challenge.timestamp = getLongValue("timeToEnd", null);
            str = getString("ChallengeType", null);
            if (str != null) {
                challenge.status = Mode.fromName(str);
            }
            setCurrentTable(localHashtable1);
            return challenge;
        }
        return null;
    }
}
