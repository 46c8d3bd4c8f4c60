/*
 * Parses a challenge list response into ContentItem objects. Each one holds its milestones as
 * RequestState objects, with optional reward data in a StatsRecord. The constructor hands every
 * "__content__" element to parseChallenge, which calls parseMilestone for each "Milestones"
 * element. Both parsers swap the base class's current value table to the nested table, read their
 * keys, then restore the saved table. Nesting therefore works only while each swap is undone
 * before the caller reads again. Elements that are not tables produce null and are skipped.
 */
package unnamed;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class ChallengeList
        extends ResponseObject {
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable paramAnonymousHashtable1, Hashtable paramAnonymousHashtable2, int paramAnonymousInt) {
            return new ChallengeList(paramAnonymousHashtable1, paramAnonymousHashtable2, paramAnonymousInt);
        }
    };
    /**
     * Null when "__content__" is absent; otherwise it holds only the challenges added while the
     * result reported success.
     */
    public List<ContentItem> challenges;

    public ChallengeList(Hashtable paramHashtable1, Hashtable paramHashtable2, int paramInt) {
        super(paramHashtable1, paramHashtable2, paramInt);
        Vector contentVector = getVectorOrDefault("__content__", null);
        if (contentVector != null) {
            this.challenges = new Vector<>();
            for (Object contentItem : contentVector) {
                ContentItem localContentItem = parseChallenge(contentItem);
                // The success check is repeated for every item, and the null that parseChallenge
                // returns for a non-table element is dropped.
                if ((result.isSuccess()) && (localContentItem != null)) {
                    this.challenges.add(localContentItem);
                }
            }
        }
    }

    /**
     * Reads one milestone table into a RequestState, or returns null for anything that is not a
     * Hashtable. An absent numeric key gives 0, an absent string gives null, and an absent list
     * leaves pendingIds or sentIds unset.
     */
    public final RequestState parseMilestone(Object paramObject) {
        if ((paramObject instanceof Hashtable)) {
            Hashtable savedTable = getValues();
            setValues((Hashtable) paramObject);
            RequestState milestone = new RequestState();
            milestone.retryCount = getIntOrDefault("", 0);
            milestone.maxRetries = getIntOrDefault("challengeId", 0);
            String str = getStringOrDefault("MilestoneTypeCode", null);
            if (str != null) {
                // Enum fields are set only when their code string is present, so a missing code
                // leaves backoffPolicy or networkState at the RequestState default.
                milestone.backoffPolicy = MilestoneTypes.fromString(str);
            }
            milestone.attemptCount = getIntOrDefault("Ordinal", 0);
            milestone.firstAttemptTime = getLongOrDefault("Target", 0L);
            milestone.lastAttemptTime = getLongOrDefault("count", 0L);
            str = getStringOrDefault("RewardTypeCode", null);
            if (str != null) {
                milestone.networkState = BetLimitType.fromString(str);
            }
            milestone.batchSize = getIntOrDefault("", 0);
            Vector localVector = getVectorOrDefault("", null);
            if (localVector != null) {
                milestone.pendingIds = new Vector<>();
                // Only Number elements are kept, truncated by intValue, so [3, 4.9, "x"] becomes
                // [3, 4].
                for (Object localObject2 : localVector) {
                    if ((localObject2 instanceof Number)) {
                        int i = ((Number) localObject2).intValue();
                        milestone.pendingIds.add(Integer.valueOf(i));
                    }
                }
            }
            localVector = getVectorOrDefault("ABTestingNrgsIds", null);
            if (localVector != null) {
                milestone.sentIds = new Vector<>();
                for (Object localObject1 : localVector) {
                    if ((localObject1 instanceof Number)) {
                        int j = ((Number) localObject1).intValue();
                        milestone.sentIds.add(Integer.valueOf(j));
                    }
                }
            }
            milestone.message = getStringOrDefault("BoosterPackageName", null);
            milestone.flags = getIntOrDefault("MilestoneTypeScalingId", 0);
            milestone.deadlineTime = getLongOrDefault("", 0L);
            milestone.statusCode = getIntOrDefault("MinimumBetMultiplier", 0);
            // The rewards table is read last because setValues switches the current table to it;
            // any read placed after this block would look in the rewards table instead of the
            // milestone.
            Hashtable rewardsTable = getOptionalHashtable("MilestoneRewards", null);
            if (rewardsTable != null) {
                StatsRecord rewards = new StatsRecord();
                setValues(rewardsTable);
                rewards.startTime = getLongOrDefault("Twists", 0L);
                rewards.count = getIntOrDefault("BoosterPercentage", 0);
                rewards.label = getStringOrDefault("BoosterType", null);
                rewards.endTime = getLongOrDefault("BoosterDurationMinutes", 0L);
                rewards.width = getIntOrDefault("VipPoints", 0);
                rewards.height = getIntOrDefault("FreeSpins", 0);
                milestone.errorState = rewards;
            }
            // Restores the caller's table, which parseChallenge relies on to keep reading
            // challenge keys after its milestone loop.
            setValues(savedTable);
            return milestone;
        }
        return null;
    }

    /**
     * Reads one challenge table into a ContentItem, or returns null for a non-table. Milestones
     * that parse to null, or that are parsed while the result is not a success, are left out of
     * items.
     */
    public final ContentItem parseChallenge(Object paramObject) {
        if ((paramObject instanceof Hashtable)) {
            Hashtable localHashtable1 = getValues();
            setValues((Hashtable) paramObject);
            ContentItem challenge = new ContentItem();
            challenge.version = getIntOrDefault("", 0);
            challenge.count = getInteger("ChallengeTemplateId", null);
            challenge.title = getStringOrDefault("ContentSet", null);
            challenge.subtitle = getStringOrDefault("Name", null);
            challenge.imageUrl = getStringOrDefault("startDate", null);
            challenge.linkUrl = getStringOrDefault("endDate", null);
            challenge.enabled = getBoolean("GamesCommon", false);
            String str = getStringOrDefault("Channel", null);
            if (str != null) {
                challenge.settings = ReportScope.fromString(str);
            }
            Vector localVector = getVectorOrDefault("Milestones", null);
            if (localVector != null) {
                challenge.items = new Vector<>();
                for (Object milestoneItem : localVector) {
                    RequestState milestone = parseMilestone(milestoneItem);
                    if ((result.isSuccess()) && (milestone != null)) {
                        challenge.items.add(milestone);
                    }
                }
            }
            // These keys are read after the milestone loop, which works only because
            // parseMilestone puts the challenge table back before it returns.
            challenge.timestamp = getOptionalLong("timeToEnd", null);
            str = getStringOrDefault("ChallengeType", null);
            if (str != null) {
                challenge.status = Mode.fromName(str);
            }
            setValues(localHashtable1);
            return challenge;
        }
        return null;
    }
}
