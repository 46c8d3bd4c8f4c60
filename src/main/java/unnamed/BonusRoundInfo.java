/*
 * Keeps the race list, a persistent gained-points total and a race count in a data model, and
 * answers queries over the races. Small predicates (start, end, active window, type) feed
 * ListQuery chains that pick finished, current, upcoming or active races relative to a timestamp,
 * usually the current clock. Reward lists start from a race found by id. Its rank entries are
 * copied with the player's label applied, and when the player ranks below the shown top rows, the
 * player's entry and its neighbours are appended. Points and counts are written through
 * beginTransaction().put(...).commit().
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class BonusRoundInfo extends DataModel {
    /**
     * Passed to the DataModel constructor as this model's name; the three keys below are its
     * fields.
     */
    private static final String MODEL_KEY = "RacesModel";
    public static final String RACES = "races";
    private static final String GAINED_POINTS = "gainedPoints";
    private static final String RACE_COUNT = "raceCount";

    public BonusRoundInfo(ConfigSource configsource)
    {
        super(MODEL_KEY, configsource);
        add(RACES, java.util.List.class);
        // Unlike the race list and the race count, the points total is registered through
        // addPersistent.
        addPersistent(GAINED_POINTS, java.lang.Long.class);
        add(RACE_COUNT, java.lang.Integer.class);
    }

    /**
     * Strictly after: a race starting exactly at time does not match, and null races never match.
     */
    public static Predicate<BonusWinLine> startsAfter(final long time)
    {
        return new Predicate<BonusWinLine>() {
            @Override
            public boolean test(BonusWinLine race)
            {
                return race != null && race.startTime > time;
            }
        };
    }

    /**
     * Strictly before, so a race ending exactly at time still counts as active, not finished; null
     * races never match.
     */
    public static Predicate<BonusWinLine> endsBefore(final long time)
    {
        return new Predicate<BonusWinLine>() {
            public boolean test(BonusWinLine race)
            {
                return race != null && race.endTime < time;
            }
        };
    }

    /**
     * Keeps races active at time, then reduces them to at most one per raceType, so two
     * overlapping Daily races yield a single entry.
     */
    public static List<BonusWinLine> filterActiveRaces(List<BonusWinLine> races, final long time)
    {

        return ListQuery.of(races).filter(isActiveAt(time)) .distinctBy(new Mapper<BonusWinLine.RankStyle,BonusWinLine>() {
            @Override
                public BonusWinLine.RankStyle convert(BonusWinLine bonuswinline)
                {
                    return bonuswinline.raceType;
                }}).toList();
    }

    /**
     * Inclusive at both ends: a race from 100 to 200 is active at 100, 150 and 200, but not at
     * 201.
     */
    public static Predicate<BonusWinLine> isActiveAt(final long time)
    {
        return new Predicate<BonusWinLine>() {

            @Override
            public boolean test(BonusWinLine race)
            {
                return race != null && race.startTime <= time && race.endTime >= time;
            }
        };
    }

    public static Predicate<BonusWinLine> hasType(final BonusWinLine.RankStyle racetype) {
        // A null type gives a null predicate, so callers guard it, either with filterIf(racetype
        // != null, ...) or with an early null check.
        if (racetype == null)
        {
            return null;
        } else
        {
            return new Predicate<BonusWinLine>() {
                @Override
                public boolean test(BonusWinLine bonuswinline)
                {
                    return bonuswinline != null && racetype.equals(bonuswinline.raceType);
                }
            };
        }
    }

    public static boolean isRewardValid(BonusWinLine.RankEntry rankentry, boolean flag)
    {
        // An entry counts when it is non-null and, unless flag is set, has a nickname; the
        // player's own slot passes true so it may lack one.
        return rankentry != null && (flag || rankentry.nickname != null);
    }

    public boolean isTypeAvailable(BonusWinLine.RankStyle racetype, AppConfig appConfig) {
        // Each of the four known types maps to its own visibility switch in the config; null or
        // any other type is unavailable.
        if (racetype == BonusWinLine.RankStyle.Daily)
            return appConfig.isRaceDailyVisible();
        if (racetype == BonusWinLine.RankStyle.Flash)
            return appConfig.isRaceFlashVisible();
        if (racetype == BonusWinLine.RankStyle.Weekly)
            return appConfig.isRaceWeeklyVisible();
        return racetype == BonusWinLine.RankStyle.Special?
                appConfig.isRaceSpecialVisible() : false;
    }

    public synchronized List<BonusWinLine> getVisibleRaces()
    {
        // No type filter and Integer.MAX_VALUE as the limit, so this returns every finished race
        // that has rank entries.
        return  queryRaces(null, 0x7fffffff, System.currentTimeMillis());
    }

    public List<BonusWinLine.RankStyle> getAvailableTypes(final AppConfig config) {
        // Keeps the enum's declaration order and drops the types whose visibility switch is off.
        return ListQuery.ofArray(BonusWinLine.RankStyle.values()).filter(new
                Predicate<BonusWinLine.RankStyle>() {
                    @Override
                    public boolean test(BonusWinLine.RankStyle racetype)
                    {
                        return isTypeAvailable(racetype, config);
                    }
                }).toList();
    }

    public synchronized List<BonusWinLine> getRacesOfType(BonusWinLine.RankStyle racetype, int limit)
    {
        return queryRaces(racetype, limit, System.currentTimeMillis());
    }

    /**
     * Keeps races ended before the given time that have rank entries, newest first. Ends at 1,
     * 2 and 3 with limit 2 give [3, 2].
     */
    public List<BonusWinLine> queryRaces(BonusWinLine.RankStyle racetype, int limit, long time)
    {
        // With racetype null the type filter is skipped; sorting ascending by end time and then
        // taking the last limit entries is what picks the newest.
        return ListQuery.of(getRaces()).filterIf(racetype != null, hasType(racetype)). filter(endsBefore(time)).sortBy(new Mapper<Comparable, BonusWinLine>() {
            public Comparable convert(BonusWinLine k) {
                return k.endTime;
            }
        }).filter(new Predicate<BonusWinLine>() {
            @Override
            public boolean test(BonusWinLine race) {
                return !CollectionHelper.isEmpty(race.rankEntries);
            }
        }).takeLast(limit).reverse().toList();
    }

    public synchronized BonusWinLine getCurrentRace(BonusWinLine.RankStyle racetype)
    {
        return getRaceAt(racetype, System.currentTimeMillis());
    }

    public BonusWinLine getRaceAt(BonusWinLine.RankStyle racetype, long time)
    {
        // First race of the type whose window contains time, or null; a null type returns null
        // before hasType is ever built.
        return racetype == null ? null : ListQuery.of(getRaces()).filter(hasType(racetype)).filter(isActiveAt(time)).firstOrNull();
    }

    public synchronized List<BonusWinLine> getActiveRaces()
    {
        return getActiveRacesAt(System.currentTimeMillis());
    }

    public List<BonusWinLine> getActiveRacesAt(long time)
    {
        return filterActiveRaces(getRaces(), time);
    }

    /**
     * Works on a copy made by the copy constructor. The player's own row shows label, else its
     * nickname, else "-", and is flagged; every other row shows its own nickname. Null in gives
     * null out.
     */
    public final BonusWinLine.RankEntry copyWithLabel(BonusWinLine.RankEntry rankentry, int playerId, String label, boolean highlighted)
    {
        if (rankentry != null)
        {
            BonusWinLine.RankEntry rankEntry = new BonusWinLine.RankEntry(rankentry);
            if (rankEntry.playerId == playerId)
            {
                String name = label;
                if (name == null)
                {
                    name = rankEntry.nickname;
                    if (name == null)
                    {
                        name = "-";
                    }
                }
                rankEntry.nicknameOverride = name;
                rankEntry.flagged = true;
            } else
            {
                rankEntry.nicknameOverride = rankEntry.nickname;
            }
            rankEntry.highlighted = highlighted;
            return rankEntry;
        } else
        {
            return null;
        }
    }

    public synchronized List<BonusWinLine.RankEntry> getRewardEntries(int raceId, int count, String s1, String s2, boolean flag)
    {
        // s1 holds the player's id as decimal text; null becomes -1, and non-numeric text makes
        // Integer.valueOf throw NumberFormatException.
        int gewinn = s1 == null ? -1 : (Integer.valueOf(s1));
        BonusWinLine race = findRaceById(raceId);
        // An unknown race id gives an empty list; otherwise count caps the rows, s2 becomes the
        // player's label and flag decides whether neighbours are added around the player's row.
        return race == null ? new java.util.ArrayList() : buildRewardList(count, s2, gewinn, race.rankEntries, race.rankSummary, flag);
    }

    /** The leaderboard's ranks as shown: getRewardEntries under the ranking widget's name. */

// Builds the ranking shown to the player: the top entries and, when the player
// ranks below them, the player's own entry together with its neighbours.
public List<BonusWinLine.RankEntry> buildRewardList(
        int maxItems, 
        String playerName, 
        final int playerId, 
        List<BonusWinLine.RankEntry> allEntries, 
        BonusWinLine.RaceRankSummary summary, 
        boolean includePodium) {
    
    // Number of top rows wanted, never more than the entries available; a null list gives 0.
    int limit = Math.min(maxItems, allEntries != null ? allEntries.size() : 0);
    
    boolean isPlayerInList = CollectionUtils.any(allEntries, new Mapper<Boolean, BonusWinLine.RankEntry>() {
        @Override
        public Boolean convert(BonusWinLine.RankEntry entry) {
            return entry.playerId == playerId;
        }
    });
    
    // Ends on the last matching index; it stays 0 when the player is absent, a case isPlayerInList
    // guards below.
    int playerIndex = 0;
    if (allEntries != null) {
            for (int i = 0; i < allEntries.size(); i++) {
                if (allEntries.get(i).playerId == playerId) {
                    playerIndex = i;
                }
            }
    }
    
    // True only when the player is listed at or beyond limit, e.g. index 20 with limit 10.
    boolean isPlayerOutsideTop = isPlayerInList && playerIndex >= limit && playerIndex < allEntries.size();
    // Whether the summary that came with the race already names the player in first place.
    boolean isPlayerWinning = summary != null && summary.firstPlace != null && summary.firstPlace.playerId == playerId;

    // Fill the summary with the player's entry and its neighbours from the list
    if (isPlayerInList || !isPlayerWinning) {
        // Skipped only when the player is absent from the list yet first in the given summary,
        // which then stays as it is; otherwise the summary is rebuilt from the list when the
        // player is outside the top, and dropped when not.
        if (isPlayerOutsideTop) {
            int previousIndex = playerIndex - 1;
            int nextIndex = playerIndex + 1;
            // The summary is filled in place, so the race's own rankSummary object is updated by
            // this call.
            if (summary == null) {
                summary = new BonusWinLine.RaceRankSummary();
            }
            if (includePodium && previousIndex < allEntries.size() && isRewardValid(allEntries.get(previousIndex), false)) {
                summary.secondPlace = allEntries.get(previousIndex);
            }
            // Passes true so the player's row is kept even without a nickname.
            if (playerIndex < allEntries.size() && isRewardValid(allEntries.get(playerIndex), true)) {
                summary.firstPlace = allEntries.get(playerIndex);
            }
            if (includePodium && nextIndex < allEntries.size() && isRewardValid(allEntries.get(nextIndex), false)) {
                summary.thirdPlace = allEntries.get(nextIndex);
            }
        } else {
            summary = null;
        }
    }
    
    List<BonusWinLine.RankEntry> finalRewards = new ArrayList<>();

    int podiumCount = 0;
    if (summary != null) {
        // Rows the summary will add, 0 to 3: the player's slot counts without a nickname, the
        // neighbours only with includePodium and a nickname.
        podiumCount = (isRewardValid(summary.firstPlace, true) ? 1 : 0)
                + (includePodium && isRewardValid(summary.secondPlace, false) ? 1 : 0)
                + (includePodium && isRewardValid(summary.thirdPlace, false) ? 1 : 0);
    }

    // Rank of the summary's topmost row: the row above the player when it is shown, else the
    // player's own.
    int availablePodiumRank = 0;
    if (podiumCount > 0) {
        if (summary.secondPlace != null && includePodium) {
            availablePodiumRank = summary.secondPlace.rank;
        } else if (summary.firstPlace != null) {
            availablePodiumRank = summary.firstPlace.rank;
        }
    }

    // How many slots remain for the standard ranking list
    int standardListLimit = limit - podiumCount;
    boolean pushPodiumToBottom = false;

    // Only append the summary when there is a gap between the list and the player's rank
    if (standardListLimit + 1 < availablePodiumRank) {
        // Worked case: maxItems 10, ranks equal to index + 1, player at index 20 with both
        // neighbours: podiumCount 3, standardListLimit 7 and 8 < 20, so ranks 1 to 7 are followed
        // by ranks 20, 21 and 22, ten rows in all.
        limit = standardListLimit;
        pushPodiumToBottom = true;
    }

    if (allEntries != null) {
        // Top rows in list order; the player's row, if among them, gets playerName as its label.
        for (int i = 0; i < Math.min(allEntries.size(), limit); i++) {
            BonusWinLine.RankEntry entry = allEntries.get(i);
            finalRewards.add(copyWithLabel(entry, playerId, playerName, false));
        }
    }

    // Without the push the summary is not appended at all, even when it was filled above.
    if (pushPodiumToBottom && summary != null) {
        boolean hasSecond = false;
        if (includePodium && isRewardValid(summary.secondPlace, false)) {
            // Passing -1 as the id keeps the neighbour's own nickname; it is highlighted whenever
            // top rows precede it, marking the jump in ranks.
            finalRewards.add(copyWithLabel(summary.secondPlace, -1, null, finalRewards.size() > 0));
            hasSecond = true;
        }

        if (isRewardValid(summary.firstPlace, true)) {
            // Highlighted only when it directly follows a non-empty top list, that is, when no
            // neighbour above it was added.
            finalRewards.add(copyWithLabel(summary.firstPlace, playerId, playerName, 
                (hasSecond || finalRewards.size() <= 0 ? false : true)));
        }

        if (includePodium && isRewardValid(summary.thirdPlace, false)) {
            finalRewards.add(copyWithLabel(summary.thirdPlace, -1, null, false));
        }
    }
    
    return finalRewards;
}

public synchronized BonusWinLine findRaceById(final int raceId)
    {
        // First race with a matching id; callers treat no match as null, as getRewardEntries and
        // filterNotNull show.
        return CollectionUtils.findFirst(getRaces(), new Mapper<Boolean, BonusWinLine>() {
            @Override
            public Boolean convert(BonusWinLine race) {
                return race.id == raceId;
            }
        });
    }

    public synchronized List<BonusWinLine> getRaces()
    {
        // A fresh empty list is the default for when no races have been saved.
        return get(RACES, new ArrayList());
    }

    public synchronized List<BonusWinLine> findRacesByIds(List<Integer> raceIdList)
    {
        // Repeated ids yield one race, and ids with no race are dropped by filterNotNull.
        return ListQuery.of(raceIdList).distinct().map(new Mapper<BonusWinLine,Integer>() {
            public BonusWinLine convert(Integer i) {
                return findRaceById(i.intValue());
            }
        }).filterNotNull().toList();
    }

    public synchronized List<BonusWinLine> getUpcomingRaces(BonusWinLine.RankStyle racetype, int limit)
    {
        return queryUpcomingRaces(racetype, limit, System.currentTimeMillis());
    }

    public List<BonusWinLine> queryUpcomingRaces(BonusWinLine.RankStyle racetype, int limit, long time)
    {
        // Mirror of queryRaces: races starting after time, soonest first, the first limit kept; a
        // null type means all types.
        return ListQuery.of(getRaces()).filterIf(racetype != null, hasType(racetype)).filter(startsAfter(time)).
                sortBy(new Mapper<Comparable,BonusWinLine>() {
                    public Comparable convert(BonusWinLine base1)
                    {
                        return base1.startTime;
                    }
                }).take(limit).toList();
    }

    public synchronized void addGainedPoints(int points)
    {
        // The int is added to the stored long under the instance lock, so 5 on a stored 10 commits
        // 15.
        long value = getGainedPoints();
        beginTransaction().put(GAINED_POINTS, value + points).commit();
    }

    public void resetGainedPoints()
    {
        beginTransaction().put(GAINED_POINTS, Long.valueOf(0L)).commit();
    }

    public synchronized void saveRaces(List<BonusWinLine> races)
    {
        beginTransaction().put(RACES, races).commit();
    }

    public long getGainedPoints() {
        // 0 while nothing has been stored.
        return get(GAINED_POINTS, 0L);
    }

    /** A game session's race points start from nought. */

    /** The race count the last game's races sidebar showed; the next one compares with it. */
    public void setRaceCount(int count) {
        beginTransaction().put(RACE_COUNT, Integer.valueOf(count)).commit();
    }

    public int getRaceCount() {
        // 0 until a count has been stored.
        return get(RACE_COUNT, 0);
    }
}
