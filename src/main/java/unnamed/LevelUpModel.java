/*
 * Tracks whether the user's max bet has changed. After observeMaxBet registers this model on a
 * UserModel, each maxBetValue change is compared with the last stored value. A different value is
 * stored and sets the new-value flag, which stays set until clearNewMaxBetValue resets it.
 */
package unnamed;

import java.util.Set;

public class LevelUpModel extends DataModel implements ModelObserver {
    public static final String MAXBET_VALUE_IS_NEW = "newMaxBetValue";
    private static final String MODEL_KEY = "LevelUpModel";
    private static final String OLD_MAXBET_VALUE = "oldMaxBetValue";

    public LevelUpModel(ConfigSource configSource) {
        super(MODEL_KEY, configSource);
        add(MAXBET_VALUE_IS_NEW, Boolean.class);
        add(OLD_MAXBET_VALUE, Integer.class);
    }

    public boolean isNewMaxBetValue() {
        return get(MAXBET_VALUE_IS_NEW, Boolean.FALSE).booleanValue();
    }

    public void clearNewMaxBetValue() {
        beginTransaction().set(MAXBET_VALUE_IS_NEW, Boolean.FALSE).commit();
    }

    public void observeMaxBet(UserModel userModel) {
        userModel.addObserver(this, "maxBetValue");
    }

    @Override
    public void onModelChanged(DataModel dataModel, Set<String> set) {
        if ((dataModel instanceof UserModel) && set.contains("maxBetValue")) {
            Integer newMaxBetValue = ((UserModel) dataModel).getMaxBetValue();
            Integer currentOldMaxbet = (Integer) get(OLD_MAXBET_VALUE);
            // A stored 100 followed by another 100 does nothing. A null max bet never passes this
            // check, so it is stored and still sets the flag.
            if (newMaxBetValue != null && newMaxBetValue.equals(currentOldMaxbet)) {
                return;
            }

            beginTransaction().set(OLD_MAXBET_VALUE, newMaxBetValue).set(MAXBET_VALUE_IS_NEW, Boolean.TRUE).commit();
        }
    }
}
