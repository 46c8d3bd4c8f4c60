/*
 * Holds the list of claimable bonuses and a boolean fetch flag under one model key. requestFetch
 * sets the flag and clearFetchTrigger resets it, each in its own committed transaction.
 * setClaimableBonuses merges bonuses of a tracked type, here only LevelUp, into one grouped entry
 * before storing the list. The getters fall back to an empty list and false.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClaimableBonusModel extends DataModel {
    public static final String MODEL_KEY = "ClaimableBonusModel";

    public static final String CLAIMABLE_BONUSES = "claimableBonuses";
    private static final String TRIGGER_FETCH = "triggerFetchClaimableBonuses";

    /**
     * Types whose repeated entries are merged; getTrackedTypes returns this list.
     */
    public static List<ClaimableBonus.Type> levelUpTypes = Collections
        .singletonList(ClaimableBonus.Type.LevelUp);

    public static final boolean COLLAPSE_DOUBLE_BONUSES = true;

    public static List getTrackedTypes() {
        return levelUpTypes;
    }

    public ClaimableBonusModel(ConfigSource configSource) {
        super(MODEL_KEY, configSource);
        // Registers both keys with their value types before any get or put.
        add(CLAIMABLE_BONUSES, List.class);
        add(TRIGGER_FETCH, Boolean.class);
    }

    /**
     * Folds the list into a new ArrayList and keeps the order of first appearance: [LevelUp 5,
     * Daily 3, LevelUp 7] becomes [group LevelUp 12 with members 5 and 7, Daily 3]. Untracked
     * types are kept as they are, duplicates included, and a null list returns null.
     */
    public static List<ClaimableBonus> collapseDoubleBonuses(List<ClaimableBonus> bonusList) {
        if (bonusList == null) {
            return null;
        }
        List<ClaimableBonus> filtered = CollectionUtils.reduce(bonusList, new Reducer<List<ClaimableBonus>, ClaimableBonus>() {
            @Override
            public List<ClaimableBonus> apply(List<ClaimableBonus> target, ClaimableBonus item) {
                boolean handled = false;
                List<ClaimableBonus.Type> types = getTrackedTypes();

                int typeIndex = types.indexOf(item.type);
                if (typeIndex >= 0) {
                    // Stops at the first entry of the same type, so each tracked type ends up in
                    // at most one entry.
                    for (int i = 0; i < target.size() && !handled; ++i) {
                        ClaimableBonus current = target.get(i);
                        if (current.type == item.type) {
                            GroupedClaimableBonus group;
                            if (current instanceof GroupedClaimableBonus) {
                                group = (GroupedClaimableBonus) current;
                                group.amount += item.amount;
                                group.members.add(item);
                            } else {
                                // The first merge replaces the plain entry at its own index with a
                                // group that has id -1 and keeps both originals as members.
                                group = new GroupedClaimableBonus();
                                group.type = current.type;
                                group.id = -1;
                                group.members = new ArrayList<>();
                                group.members.add(current);
                                group.members.add(item);
                                group.amount = current.amount + item.amount;

                                target.set(i, group);
                            }
                            handled = true;
                        }
                    }
                }

                if (!handled) {
                    target.add(item);
                }
                return target;
            }

        }, new ArrayList<ClaimableBonus>());
        return filtered;
    }

    public static class GroupedClaimableBonus extends ClaimableBonus {
        public List<ClaimableBonus> members;
    }

    public void clearFetchTrigger() {
        beginTransaction().put(TRIGGER_FETCH, false).commit();
    }

    public List<ClaimableBonus> getClaimableBonuses() {
        return get(CLAIMABLE_BONUSES, new ArrayList<ClaimableBonus>());
    }

    public Boolean getFetchTrigger() {
        return get(TRIGGER_FETCH, false);
    }

    public void requestFetch() {
        beginTransaction().put(TRIGGER_FETCH, true).commit();
    }

    /**
     * The flag is a constant true, so every stored list is collapsed first.
     */
    public void setClaimableBonuses(List<ClaimableBonus> bonusList) {
        if (COLLAPSE_DOUBLE_BONUSES) {
            bonusList = collapseDoubleBonuses(bonusList);
        }

        beginTransaction().put(CLAIMABLE_BONUSES, bonusList).commit();
    }
}
