/*
 * Holds one game's catalogue entry: its identity (gameId, gameKey), display data, bet limits,
 * tags, weighted values, time windows and state flags, mostly as public mutable fields with plain
 * setters. Tags drive feature checks, since hasFeature and isBigIcon match FeatureFlag tags
 * against the tags list without regard to case. Several getters read shared fields under other
 * names: getJackpotValue reads minBet, getLinkedJackpot and getTitle both read title, and
 * isFavourite reads the same locked flag that setSelected and setLocked write. Equality and
 * hashing depend only on gameId, so two entries with the same id count as one in sets and maps
 * whatever their other fields hold.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

public class GameConfig implements ListEntry {

    public int gameId;
    public String gameKey;
    public final String category;
    public final String slug;
    public final String assetFolder;
    /**
     * Raw extra settings; getCustomIcon reads a String stored under "customIcon".
     */
    public Hashtable extras = null;
    public final List<String> tags = new ArrayList<String>();
    /**
     * Stays null until setWeightedValues runs, and while it is null pickWeightedValue returns
     * gameId.
     */
    public List<WeightedValue> weightedValues;
    public double maxBet;
    public double minBet;
    public String title;
    public boolean featured;
    public boolean playable;
    public boolean enabled = true;
    public FilterOptions.IconSize iconSize;
    public boolean bigIconFlag;
    public boolean locked;
    public String iconName;
    public double rate;
    public String displayName;
    /**
     * Stays null until setDownloadState is called.
     */
    public GameStatus downloadState;
    public int level;
    /**
     * The constructor sets this to null, so findTimeWindow returns null until setTimeWindows
     * supplies a list.
     */
    public List<TimeWindow> timeWindows;
    public int order;
    /**
     * Bet overrides apply only to real-money games; no source marks a game otherwise yet.
     */
    public boolean realMoney = true;
    public GameConfig(int gameId) {
        // Defaults: empty key, display name and icon name; no extras, category, slug or folder;
        // not featured, but playable and enabled. The empty icon name falls back to the empty
        // display name.
        this("", gameId, "", "", null, null, null, null, false, true, true);
    }

    public GameConfig(String gameKey, int id, String displayName, String iconName, Hashtable extras, String category, String slug, String assetFolder, boolean featured, boolean playable, boolean enabled) {
        this.gameKey = gameKey;
        gameId = id;
        this.displayName = displayName;
        // A null or empty icon name falls back to displayName. For example, iconName "" with
        // displayName "Star" gives "Star", which buildIconPath then uses.
        this.iconName = iconName != null && !iconName.isEmpty() ? iconName : displayName;
        this.extras = extras;
        this.category = category;
        this.featured = featured;
        this.playable = playable;
        this.enabled = enabled;
        timeWindows = null;
        this.slug = slug;
        this.assetFolder = assetFolder;
    }

    public boolean getFeatured() {
        return featured;
    }

    public void resetLevel() {
        setLevel(0);
    }

    /**
     * A single weighted value for a GameConfig.
     */
    public static class WeightedValue {
        public int value;
        public int weight;

        public WeightedValue(int v, int w) {
            value = v;
            weight = w;
        }
    }

    /**
     * Converts the given entries into this game's weighted values; null entries stay null.
     *
     * @param weightedValues
     */
    public void setWeightedValues(Collection<WeightConfig.WeightedEntry> weightedValues) {
        // Each input entry is converted in turn; a null entry becomes a null WeightedValue, which
        // pickWeightedValue skips.
        this.weightedValues = CollectionUtils.map(weightedValues, new Mapper<WeightedValue, WeightConfig.WeightedEntry>() {

            @Override
            public WeightedValue convert(WeightConfig.WeightedEntry entry) {
                return entry == null ? null : new WeightedValue(entry.value, entry.weight);
            }
        });
    }

    /** The player's favourite: the locked flag, which the list's star shows (getLocked). */
    public void setSelected(boolean selected) {
        // setSelected and setLocked write the same field, so whichever is called last decides both
        // states.
        this.locked = selected;
    }

    public boolean isFavourite() {
        return locked;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /** The game's number in the server's game list: its place in the order. */

    /** The name shown under the game's icon. */
    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setTimeWindows(List<TimeWindow> timeWindows) {
        this.timeWindows = timeWindows;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setDownloadState(GameStatus status) {
        downloadState = status;
    }

    public void setBigIconFlag(boolean bigIconFlag) {
        this.bigIconFlag = bigIconFlag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMaxBet(double maxBet) {
        this.maxBet = maxBet;
    }

    public void setMinBet(double minBet) {
        this.minBet = minBet;
    }

    public void setGameKey(String gameKey) {
        this.gameKey = gameKey;
    }

    public void setTags(List<String> tags) {
        // The final list is refilled in place, so lists returned earlier by getTags or
        // getLinkedItems see the change. A null argument just empties it, and duplicates are
        // copied as given, unlike in addTag.
        this.tags.clear();
        if (tags != null) {
            this.tags.addAll(tags);
        }
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void addTag(String Tag) {
        // Null tags are skipped, as is any tag already present ignoring case, so adding "Slots"
        // after "slots" leaves one entry.
        if (Tag != null && !hasTag(Tag)) {
            tags.add(Tag);
        }
    }

    public boolean hasTag(String Tag) {
        if (null != Tag) {
            for (String tagfromTags : tags) {
                if (Tag.equalsIgnoreCase(tagfromTags)) {
                    return true;
                }
            }
        }
        return false;
    }

    public double getRate() {
        return rate;
    }

    public String getDisplayName() {
        return displayName;
    }

    public TimeWindow findTimeWindow(long time) {
        if (timeWindows == null) {
            return null;
        }

        for (TimeWindow w : timeWindows) {
            // Both ends of the window are inclusive. The first matching window in list order wins,
            // and priority is not consulted.
            if (w.start <= time && w.end >= time) {
                return w;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof GameConfig)) {
            return false;
        }
        GameConfig other = (GameConfig) obj;
        // Only the id is compared, which matches hashCode returning the id.
        return other.getGameId() == this.getGameId();
    }

    @Override
    public int hashCode() {
        return getGameId();
    }

    public String getAssetFolder() {
        return assetFolder;
    }

    public Hashtable getExtras() {
        return extras;
    }

    public int getLevel() {
        return level;
    }

    public String getSlug() {
        return slug;
    }

    public GameStatus getDownloadState() {
        return downloadState;
    }

    public String buildIconPath(boolean thumbnail) {
        // For example, iconName "star" as a big icon with thumbnail true gives
        // "game_icons/star@hero@thumbnail"; as a small icon without thumbnail it gives
        // "game_icons/star@small".
        return "game_icons/" + getIconName() + "@" + (isBigIcon() ? "hero" : "small") + (thumbnail ? "@thumbnail" : "");
    }

    public String getIconName() {
        return iconName;
    }

    public int getGameId() {
        return gameId;
    }

    /**
     * Picks a value by cumulative weight, compared against the key's integer value mod 100. For
     * example, key "145" gives 45; with weights 30, 50 and 20 the running sums are 30 (not above
     * 45) and then 80, so the second entry's value is returned. A non-numeric key counts as 0. If
     * the weights never exceed the key (say they total 40 against 45), or weightedValues is null,
     * the game's own id is returned.
     */
    public int pickWeightedValue(String targetKey) {
        int weight = 0;
        int keyModulo;
        try {
            keyModulo = Integer.valueOf(targetKey);
        } catch (NumberFormatException e) {
            keyModulo = 0;
        }
        // Java's remainder keeps the sign, so "-7" stays -7, and the first non-null entry whose
        // running sum exceeds it wins.
        keyModulo %= 100;
        if (weightedValues == null) {
            return gameId;
        }
        for (WeightedValue weightedValue : weightedValues) {
            if (weightedValue != null) {
                weight += weightedValue.weight;
                if (weight > keyModulo) {
                    return weightedValue.value;
                }
            }
        }
        return gameId;
    }

    public enum GameStatus {

        READY,
        NEEDS_DOWNLOAD,
        NEEDS_UPDATE,
        DOWNLOADING,
        WAITING_FOR_DOWNLOAD;

        public static GameStatus[] getAll() {
            // A fresh array is built in declaration order on each call, so callers may modify it.
            return new GameStatus[]{READY, NEEDS_DOWNLOAD, NEEDS_UPDATE, DOWNLOADING, WAITING_FOR_DOWNLOAD};
        }
    }

    public static class TimeWindow {

        public long start;
        public long end;
        public int priority;
        public int variant;

        public TimeWindow(long start, long end, int priority, int variant) {
            this.start = start;
            this.end = end;
            this.priority = priority;
            this.variant = variant;
        }
    }

    public int getId() {
        return gameId;
    }

    public String getKey() {
        return gameKey;
    }

    /**
     * getName, getGameName and getPlaceholderText all return displayName, so setDisplayName
     * changes all three.
     */
    public String getName() {
        return displayName;
    }

    public String getGameName() {
        return displayName;
    }

    public String getPlaceholderText() {
        return displayName;
    }

    /**
     * The linked jackpot's name, which GameCollection.setLinkedJackpots stores as the title.
     */
    public String getLinkedJackpot() {
        return title;
    }

    public List<String> getLinkedItems() {
        // Returns the live tags list, the same object getTags returns.
        return tags;
    }

    /** A jackpot of its own (the jackpots answer's, GameCollection.applyGameStates sets the flag) or a linked one. */
    public boolean hasJackpot() {
        // True when bigIconFlag is set or title is non-null; both constructors leave title null.
        return getBigIconFlag() || getLinkedJackpot() != null;
    }

    /**
     * The current value of the game's jackpot (held in minBet, as its tile's ticker raises it).
     */
    public double getJackpotValue() {
        return minBet;
    }

    public boolean isCompact() {
        return !isBigIcon();
    }

    public boolean isPinned() {
        return featured;
    }

    public boolean isSupported() {
        return playable;
    }

    public void setAvailable(boolean available) {
        // Writes the same playable flag that isSupported and getPlayable read.
        playable = available;
    }

    public boolean isRealMoney() {
        return realMoney;
    }

    public Integer getEconomyLevel() {
        // Autoboxes level, so the result is never null.
        return level;
    }

    public String getCustomIcon() {
        // The stored value is cast to String, so a non-string under "customIcon" throws
        // ClassCastException; missing extras give null.
        return extras != null ? (String) extras.get("customIcon") : null;
    }

    /**
     * The featured window running at the given time (start, end, max-bet and XP percentages).
     */
    public String getTitle() {
        return title;
    }

    public double getMaxBet() {
        return maxBet;
    }

    public double getMinBet() {
        return minBet;
    }

    public String getGameKey() {
        return gameKey;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getCategory() {
        return category;
    }

    public boolean isBigIcon() {
        // An explicit non-standard size such as BIG decides the result on its own. With no size or
        // STANDARD, either bigIconFlag or a BigIcon tag (matched ignoring case) makes the icon
        // big.
        if (iconSize == null || iconSize == FilterOptions.IconSize.STANDARD) {
            return getBigIconFlag() || hasFeature(FeatureFlag.BigIcon);
        } else {
            return iconSize == FilterOptions.IconSize.BIG;
        }
    }

    public boolean hasBigWinAnimation() {
        return hasFeature(FeatureFlag.BigWinAnimation);
    }

    /**
     * A game that plays its own big-win animation gets no win overlay from the app.
     */
    public boolean hasFeature(FeatureFlag flag) {
        // A null flag gives false; otherwise the tag lookup ignores case, so a tag
        // "HASBIGWINANIME" satisfies BigWinAnimation.
        return flag != null && hasTag(flag.getTag());
    }

    public boolean getPlayable() {
        return playable;
    }

    public boolean getLocked() {
        return locked;
    }

    public boolean getBigIconFlag() {
        return bigIconFlag;
    }

    /**
     * List of possible flags for a {@link GameConfig}.
     */
    public enum FeatureFlag {
        FixedLines("FixedLines"),
        BigWinAnimation("hasbigwinanime"),
        Slots("slots"),
        Casino("casino"),
        Poker("poker"),
        New("new"),
        Top("top-vertical"),
        Bingo("bingo"), SkillGames("skillgames"), BigIcon("BigIcon"),
        HighRoller("highroller"), TableGames("tablegames"),
        Challenges("challenges"), Match3("match3"), OrientationMixed("OrientationMixed"),
        OrientationLandscape("OrientationLandscape"), OrientationPortrait("OrientationPortrait"), InTest("InTest"),
        MaBookOfRa("MaBookOfRa"),
        MaLuckyLady("MaLuckyLady"),
        MaReelKing("MaReelKing"),
        MaLordOfTheOcean("MaLordOfTheOcean"),
        MaSizzlingHot("MaSizzlingHot");

        public final String tag;

        FeatureFlag(String tag) {
            this.tag = tag;
        }

        public static FeatureFlag[] getAll() {
            // Same members in the same order as the declaration, built fresh on each call.
            return new FeatureFlag[]{
                    FixedLines, BigWinAnimation, Slots, Casino, Poker, New,
                    Top, Bingo, SkillGames, BigIcon, HighRoller, TableGames, Challenges, Match3, OrientationMixed, OrientationLandscape, OrientationPortrait, InTest,
                    MaBookOfRa, MaLuckyLady, MaReelKing, MaLordOfTheOcean, MaSizzlingHot
            };
        }

        /**
         * @param tag the tag (case-insensitive)
         * @return parsed FeatureFlag, null if not matching
         */
        public static FeatureFlag fromTag(String tag) {
            if (tag == null) {
                return null;
            }

            // Returns the first flag in declaration order whose tag matches ignoring case; an
            // unknown tag gives null.
            for (FeatureFlag flag : FeatureFlag.values()) {
                if (tag.equalsIgnoreCase(flag.getTag()))
                    return flag;
            }

            return null;
        }

        /** The flag of a list's refresh mode (fromSlotType). */
        public static FeatureFlag of(RefreshModes.RefreshMode type) {
            return fromSlotType(type);
        }

        public static FeatureFlag fromSlotType(RefreshModes.RefreshMode type) {
            // Switching on a null mode throws NullPointerException, and modes not listed here map
            // to null.
            switch (type) {
                case Slots: return Slots;
                case HighRoller: return HighRoller;
                case Challenges: return Challenges;
                case Match3: return Match3;
                case Bingo: return Bingo;
                case Casino: return Casino;
                case SkillGames: return SkillGames;
                default: return null;
            }
        }

        public String getTag() {
            return tag;
        }
    }
}
