package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The races sidebar beside a running slot game: it follows the active races the game takes part
 * in. Each refresh reports {expanded, changed}: expanded while the game has a race, changed when
 * their count differs from the last count the races model kept (the previous game's sidebar), and
 * hands its view (the state's view of its view id, which RacesSidebarView builds) the first race's
 * type and the expanded flag.
 */
public class RaceSidebarPresenter extends StateManager<AppContext> {
    /** The sidebar's toggle button and its expand/collapse animations (RacesSidebarView). */
    public static final int BUTTON_TOGGLE = IdGenerator.nextId();
    public static final int ANIM_EXPAND = IdGenerator.nextId();
    public static final int ANIM_COLLAPSE = IdGenerator.nextId();

    public final AppStateRouter router;
    public final GameConfig game;
    public final SuccessCallback<Boolean[]> expandedListener;
    public List<BonusWinLine> races = new ArrayList<>();
    public int lastRaceCount;

    public RaceSidebarPresenter(ViewState state, int viewId, AppStateRouter router, GameConfig game, SuccessCallback<Boolean[]> expandedListener) {
        super(state, viewId);
        this.router = router;
        this.game = game;
        this.expandedListener = expandedListener;
        this.lastRaceCount = router.getServices().getRaces().getRaceCount();
    }

    /** Once its view is there. */
    @Override
    public void refreshView() {
        super.refreshView();
        refreshState();
    }

    public synchronized void refreshState() {
        List<BonusWinLine> found = new ArrayList<>();
        for (BonusWinLine race : router.getServices().getRaces().getActiveRaces()) {
            if (race.eligibleIds != null && game != null && race.eligibleIds.contains(game.getGameId())) {
                found.add(race);
            }
        }
        races = found;
        boolean changed = found.size() != lastRaceCount;
        lastRaceCount = found.size();
        if (expandedListener != null) {
            expandedListener.onSuccess(new Boolean[]{!found.isEmpty(), changed});
        }
        // RacesSidebarView reads the first race's type (its background) and the expanded flag.
        LayoutContext view = getView();
        if (view != null) {
            view.setProperty("current_race_type", getRankStyle());
            view.setProperty("sidebar_expanded", !found.isEmpty());
        }
    }

    /** The type of the first race the game takes part in; null without one. */
    public synchronized BonusWinLine.RankStyle getRankStyle() {
        return races.isEmpty() ? null : races.get(0).raceType;
    }

    public synchronized int getRaceCount() {
        return races.size();
    }
}
