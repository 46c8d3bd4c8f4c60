package unnamed;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListSource extends DataModel {


    private static final String MODEL_KEY = "FreespinsModel";
    private static final String FREESPIN_PACKAGES = "freespinPackages";
    private static final String CAMPAIGN_STATUS_CHANGED = "campaignStatusChanged";
    public static final String FREESPIN_GAME_IDS = "freeSpinGameIds";
    private static final String ENTRIES = "entries";

    /**
     * A game's scheduled entry: due at dueDate (or at once when forced), skipped while disabled,
     * and marked finished, or finished inside the game when the player leaves it there.
     */
    public static class Entry {
        public int gameId;
        public Date dueDate;
        public boolean isForced;
        public boolean isDisabled;
        public boolean finished;
        public boolean finishedInGame;
    }

    /**
     * Packages are stored per game id; each game maps to a list whose head is the package in use.
     */
    public static final class FreespinPackage {

        public final int packageId;
        public final FreespinAction action;
        public final int roundsAmount;
        public final Date expireDate;
        public final int gameId;

        public boolean consumed;
        public boolean activated;
        public boolean expired;


        public FreespinPackage(int packageId, FreespinAction action, int roundsAmount, Date expireDate, int gameId) {
            this.packageId = packageId;
            this.action = action;
            this.roundsAmount = roundsAmount;
            this.expireDate = expireDate;
            this.gameId = gameId;
        }

        /**
         * The mutable flags take part in equality, so one package compares unequal to itself after
         * consumption.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            FreespinPackage that = (FreespinPackage) o;

            if (packageId != that.packageId) return false;
            if (roundsAmount != that.roundsAmount) return false;
            if (gameId != that.gameId) return false;
            if (consumed != that.consumed) return false;
            if (activated != that.activated) return false;
            if (expired != that.expired) return false;
            if (action != that.action) return false;
            // Needs expireDate and action non-null; hashCode dereferences both as well.
            return expireDate.equals(that.expireDate);

        }

        @Override
        public int hashCode() {
            int result = packageId;
            result = 31 * result + action.hashCode();
            result = 31 * result + roundsAmount;
            result = 31 * result + expireDate.hashCode();
            result = 31 * result + gameId;
            result = 31 * result + (consumed ? 1 : 0);
            result = 31 * result + (activated ? 1 : 0);
            result = 31 * result + (expired ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            return "FreespinPackage{" +
                    "packageId=" + packageId +
                    ", action=" + action +
                    ", roundsAmount=" + roundsAmount +
                    ", expireDate=" + expireDate +
                    ", gameId=" + gameId +
                    '}';
        }
    }

    public ListSource(ConfigSource configSource) {
        super(MODEL_KEY, configSource);

        // Registers the value type stored under each key for this model.
        add(FREESPIN_PACKAGES, HashMap.class);
        add(CAMPAIGN_STATUS_CHANGED, Boolean.class);
        add(ListSource.FREESPIN_GAME_IDS,List.class);
        add(ENTRIES, HashMap.class);
    }

    public List<FreespinPackage> getPackages() {
        HashMap<Integer, List<FreespinPackage>> packages
                = get(FREESPIN_PACKAGES, new HashMap<>());
        // Returns at most one package per game, skipping games whose head yields null.
        return CollectionUtils.filter(CollectionUtils.map(packages.values(), FunctionUtils.<FreespinPackage>first()), FunctionUtils.notNull());
    }

    public FreespinPackage getPackage(int gameId) {
        List<ListSource.FreespinPackage> freespinPackages = getPackagesForGame(gameId);
        return (FreespinPackage) FunctionUtils.first().apply(freespinPackages);
    }

    public List<Integer> getFreeSpinGameIds(){
        return get(FREESPIN_GAME_IDS);
    }

    public final List<FreespinPackage> getPackagesForGame(int gameId) {
        Map<Integer, List<FreespinPackage>> packages =
                get(FREESPIN_PACKAGES, new HashMap<Integer, List<FreespinPackage>>());
        // Null when nothing was set for this game.
        return packages.get(gameId);
    }

    public boolean isCampaignStatusChanged() {
        return get(CAMPAIGN_STATUS_CHANGED, false);
    }


    /**
     * Null package, zero rounds or an already consumed package all count as unusable.
     */
    public boolean hasUsableFreespins(int gameId) {
        FreespinPackage freespinPackage = getPackage(gameId);
        return freespinPackage != null
                && freespinPackage.roundsAmount > 0
                && !freespinPackage.consumed;
    }

    /**
     * Consumes single freespin package
     *
     * @param gameId to freespin game for
     */
    public void consumeFreespin(int gameId) {
        ListSource.FreespinPackage freespinPackage = getPackage(gameId);
        if (freespinPackage != null) {
            // The game no longer has pending freespins
            List<Integer> freespinGamesIds = getFreeSpinGameIds();
            // Cast selects remove(Object); an int would remove by index instead.
            if (freespinGamesIds != null && freespinGamesIds.remove((Integer) gameId)) {
                set(FREESPIN_GAME_IDS, freespinGamesIds);
            }
            // Flag changes the stored package in place, with no new transaction.
            freespinPackage.consumed = true;
        }
    }

    /**
     * Removes a game from the list of games with pending freespins
     *
     * @param gameId game to remove
     */
    public synchronized void removeFreeSpinGameId(Integer gameId) {
        List<Integer> freespinGamesIds = getFreeSpinGameIds();
        // Only writes back when the id was actually present.
        if (freespinGamesIds != null && freespinGamesIds.remove(gameId)) {
            setFreeSpinGameIds(freespinGamesIds);
        }
    }


    public void setCampaignStatusChanged(boolean isCampaignStatusChanged) {
        beginTransaction().put(CAMPAIGN_STATUS_CHANGED, isCampaignStatusChanged).commit();
    }

    public void setFreeSpinGameIds(List<Integer> freespinGameIds) {
        beginTransaction().put(FREESPIN_GAME_IDS, freespinGameIds).commit();

    }

    public void setPackagesForGame(int gameId, List<ListSource.FreespinPackage> freespinPackages) {
        Map<Integer, List<ListSource.FreespinPackage>> packages = get(FREESPIN_PACKAGES, new HashMap<Integer, List<ListSource.FreespinPackage>>());
        // Builds a fresh map so the previously stored map is never altered.
        Map<Integer, List<ListSource.FreespinPackage>> newPackages = new HashMap<Integer, List<ListSource.FreespinPackage>>();
        newPackages.putAll(packages);
        // Replaces any earlier list for this game; a null list clears it.
        newPackages.put(gameId, freespinPackages);
        beginTransaction()
                .put(FREESPIN_PACKAGES, newPackages)
                .commit();
    }

    // Names other call sites use.

    public boolean contains(int gameId) {
        List<Integer> gameIds = getFreeSpinGameIds();
        return gameIds != null && gameIds.contains(gameId);
    }




    /** The scheduled entries, one per game. */
    public List<Entry> getEntries() {
        HashMap<Integer, Entry> entries = get(ENTRIES, new HashMap<Integer, Entry>());
        return new java.util.ArrayList<Entry>(entries.values());
    }

    /** A new entry for the game (its accepted package's), due at the date. */
    public void putEntry(int gameId, Date dueDate) {
        HashMap<Integer, Entry> entries = new HashMap<Integer, Entry>(get(ENTRIES, new HashMap<Integer, Entry>()));
        Entry entry = new Entry();
        entry.gameId = gameId;
        entry.dueDate = dueDate;
        entries.put(gameId, entry);
        beginTransaction().put(ENTRIES, entries).commit();
    }

    /** The game's entry, or null when it has none. */
    public Entry getEntry(int gameId) {
        HashMap<Integer, Entry> entries = get(ENTRIES, new HashMap<Integer, Entry>());
        return entries.get(gameId);
    }
}
