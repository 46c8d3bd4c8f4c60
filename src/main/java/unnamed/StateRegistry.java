package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * The view states the lists register (e.g. a game row's DOWNLOADING), and whether the screens must
 * be refreshed because a model behind them changed.
 */
public class StateRegistry {
    public final Set<Integer> states = new HashSet<>();
    public boolean refreshRequired;

    public void register(int state) {
        states.add(state);
    }

    public void setRefreshRequired(boolean refreshRequired) {
        this.refreshRequired = refreshRequired;
    }
}
