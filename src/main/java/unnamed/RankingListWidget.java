/*
 * Presents the ranks of one leaderboard as a list, plus a "scores in preparation" label for when
 * none are ready. refreshRanks queries the ranks source with the leaderboard id, rank limit and
 * scope. Then, on the UI thread, it fills the list, finds the flagged current-user entry and
 * decides whether that entry's score change should animate. A refresh runs on enter, when the
 * leaderboard is swapped, and when a top-ten or progress event names the same race; userScore
 * carries the last seen score between refreshes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.function.Predicate;

/**
 * Shows a list of ranks for a certain leaderboard.
 */
public class RankingListWidget extends BasePresenter<AppStateRouter, AppContext> implements EventListener<RaceManager.Event> {

    /**
     * Single-bit values (2^12 to 2^15), so item flags can be OR-ed together and tested with a
     * mask.
     */
    public final static int ITEM_CURRENT_USER = 4096;
    public final static int ITEM_TOP_THREE = 8192;
    public final static int ITEM_HAS_GAP_SEPARATOR = 16384;
    public final static int ITEM_ANIMATE_USER_SCORE = 32768;
    public final static int LIST_RANKS = IdGenerator.nextId();
    public final static int LABEL_CURRENTLY_NO_RANKS = IdGenerator.nextId();
    /**
     * Style bits that can be combined; refreshRanks tests them with a bitwise AND, so a style may
     * be e.g. 2 | 4 = 6.
     */
    public final static int LIST_STYLE_LONG_RESULT = 1;
    public final static int LIST_STYLE_LONG_UPCOMING = 2;
    public final static int LIST_STYLE_SIDEBAR_EXPANDED = 4;
    public final static int LIST_STYLE_SIDEBAR_COLLAPSED = 8;

    public final static String PROPERTY_ON_LIST_SIZE_CHANGED_CALLBACK = "PROPERTY_ON_LIST_SIZE_CHANGED_CALLBACK";
    public final static String PROPERTY_LIST_STYLE = "list style";
    public final static String PROPERTY_ANIMATE_USER_SCORE = "animate user score";
    public final static String PROPERTY_BLENDING_ENABLED = "blending enabled";

    public final int rankLimit;
    public final boolean showCurrentUser;
    public final String scope;
    public int listStyle;

    public BonusWinLine leaderboard;
    public final BonusRoundInfo ranksSource;
    /**
     * Score of the flagged current-user entry from the previous refresh, or 0 when there was none;
     * the next refresh compares against it to decide whether to animate.
     */
    public long userScore;

    /**
     * Initializes the widget with a leaderboard and ranks source.
     * @param leaderboard Leaderboard to take ranks from.
     * @param ranksSource Source of actual ranks.
     */
    public RankingListWidget(
            ViewState viewState,
            int state,
            AppStateRouter parentMachine,
            LayoutContext context,
            BonusWinLine leaderboard,
            BonusRoundInfo ranksSource,
            String scope,
            boolean showEnterTransition,
            int listStyle,
            int rankLimit,
            boolean showCurrentUser
    ) {
        super(viewState, state, parentMachine, context);
        this.leaderboard = leaderboard;
        this.ranksSource = ranksSource;
        this.scope = scope;
        this.rankLimit = rankLimit;
        this.showCurrentUser = showCurrentUser;
        this.listStyle = listStyle;
        // The style is pushed to the view only here; later changes to listStyle reach refreshRanks
        // but not this property.
        getView().setProperty(PROPERTY_LIST_STYLE, listStyle);
        if (showEnterTransition) {
            TransitionHelper.attach(this, TransitionHelper.Type.EnterLeave).addTarget(new TransitionTarget<>(getContext().getRootPresenter().getView(), this));
        }
    }

    @Override
    public void onEvent(RaceManager.Event value) {
        if (value instanceof RaceManager.TopTenEvent || value instanceof RaceManager.ProgressEvent) {
            final RaceManager.RaceEvent bonusRoundUpdateEvent = (RaceManager.RaceEvent) value;
            final BonusWinLine ourLeaderboard = this.leaderboard;
            // Events for other races, and any event while no leaderboard is set, are ignored.
            if (ourLeaderboard != null && ourLeaderboard.equals(bonusRoundUpdateEvent.race)) {
                refreshRanks(true);
            }
        }
    }

    public void setSizeChangedCallback(SuccessCallback<Double> cb) {
        getView().setProperty(PROPERTY_ON_LIST_SIZE_CHANGED_CALLBACK, cb);
    }

    public void setLeaderboard(BonusWinLine leaderboard) {
        this.leaderboard = leaderboard;
        // Resetting userScore makes the next refresh compare against 0, and this refresh itself
        // runs without animation.
        userScore = 0;
        refreshRanks(false);
    }

    public final void refreshRanks(final boolean animateChanges) {
        // Snapshot of the field, so the null check and the posted task use the same leaderboard
        // even if setLeaderboard runs in between.
        final BonusWinLine ourLeaderboard = this.leaderboard;
        if (ourLeaderboard != null) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    GameOrderKey ranks = GameOrderKey.create(ranksSource
                            .getRewardEntries(
                                    ourLeaderboard.id,
                                    rankLimit,
                                    scope,
                                    getLocalizedString("loc_leaderboard_ranks_current_user"),
                                    showCurrentUser
                            )
                    );
                    // Takes the first entry with flagged set and treats it as the current user;
                    // the result is null when no entry is flagged.
                    BonusWinLine.RankEntry rankForCurrentUser = (BonusWinLine.RankEntry) ListQuery.<BonusWinLine.RankEntry>of((java.util.List) java.util.Arrays.asList(ranks.toArray())).filter(new Predicate<BonusWinLine.RankEntry>() {
                        @Override
                        public boolean test(BonusWinLine.RankEntry input) {
                            return input.flagged;
                        }
                    }).firstOrNull();
                    // E.g. a previous score of 100 and a flagged score of 120 gives canAnimate
                    // true and stores 120. An unchanged 120 next time gives false, and no flagged
                    // entry resets userScore to 0.
                    boolean canAnimate = rankForCurrentUser != null && rankForCurrentUser.score != userScore;
                    userScore = rankForCurrentUser != null ? rankForCurrentUser.score : 0;

                    // Score animation needs both the caller's request and a changed score;
                    // blending follows the request alone.
                    getView().setProperty(PROPERTY_ANIMATE_USER_SCORE, animateChanges && canAnimate);
                    getView().setProperty(PROPERTY_BLENDING_ENABLED, animateChanges);

                    // upcoming lists are always shown, others only once the first rank has a name
                    boolean hasRanks = (listStyle & RankingListWidget.LIST_STYLE_LONG_UPCOMING) > 0
                            || (ranks.size() > 0 && ((BonusWinLine.RankEntry) ranks.get(0)).nicknameOverride != null
                            && !((BonusWinLine.RankEntry) ranks.get(0)).nicknameOverride.isEmpty());
                    // Without ranks an empty array is set, which clears any earlier rows.
                    getView().getListController().setItems(LIST_RANKS, (hasRanks ? ranks : GameOrderKey.create(new ArrayList<BonusWinLine.RankEntry>())).toArray());

                    // Any style with bit 8 set counts as collapsed, e.g. 12, where both the
                    // expanded and collapsed bits are set.
                    boolean isSidebarCollapsed = (listStyle & RankingListWidget.LIST_STYLE_SIDEBAR_COLLAPSED) > 0;
                    // The placeholder shows only when no ranks are listed, the leaderboard is
                    // active and the sidebar is not collapsed.
                    getLabelView().setVisible(
                            LABEL_CURRENTLY_NO_RANKS,
                            !hasRanks && ourLeaderboard.isActive() && !isSidebarCollapsed);
                }
            });
        } else {
            // This branch runs directly on the calling thread instead of being posted; it clears
            // the list and hides the placeholder.
            getListController().setItems(LIST_RANKS, GameOrderKey.create(new ArrayList<BonusWinLine.RankEntry>()).toArray());
            getLabelView().setVisible(LABEL_CURRENTLY_NO_RANKS, false);
        }
    }

    @Override
    public void initView() {
        super.initView();
        LayoutContext view = getView();
        // Registers the list under LIST_RANKS, the id that refreshRanks fills.
        view.addList(LIST_RANKS, false, "ranks");
        view.setText(LABEL_CURRENTLY_NO_RANKS, getLocalizedString("loc_leaderboard_scores_in_preparation"));
        // The races' rank updates (the hub's top ranks and the player's progress) while shown.
        EventHandlers.createLifecycleHandler(this, EventHandlers.LifecycleEventType.EnterLeave)
                .register(new ModelEventHandler<>(getContext().getAccountManager().getEvents(), this));
    }

    @Override
    public void onEnter(int toState, Object stateData) {
        super.onEnter(toState, stateData);
        // Each entry rebuilds the list without animation.
        refreshRanks(false);
    }

    public ListModel getListController() {
        return getView().getListController();
    }

    public String getLocalizedString(String key) {
        return localize(key);
    }
}
