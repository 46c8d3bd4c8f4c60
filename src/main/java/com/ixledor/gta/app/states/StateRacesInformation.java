package com.ixledor.gta.app.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.AppContext;
import unnamed.AppStateRouter;
import unnamed.BonusWinLine;
import unnamed.BonusRoundInfo;
import unnamed.StateManager;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.PolicyHelper;
import unnamed.QualificationUseCases;
import unnamed.LeaderboardPresenter;
import unnamed.RaceTexts;
import unnamed.StateBoundRunnable;
import unnamed.ToolbarWidget;
import unnamed.TrackingEvent;
import unnamed.Pair;

/**
 * Races popup with one tab per race rank allowed by the current config.
 */
public class StateRacesInformation
        extends StatePopupBase<AppStateRouter, AppContext> implements ToolbarWidget.Listener {

    private static final String LABEL_TITLE_TEXT = "loc_races_title";

    public static final String PROPERTY_AVAILABLE_TABS = "propertyAvailableTabs";
    public static final String PROPERTY_SELECTED_TAB = "propertySelectedTab";
    public static final String PROPERTY_NAVIGATE_TO_TAB = "propertyNavigateToTab";
    public static final String PROPERTY_CREATE_TAB_DISPLAY = "propertyCreateTabDisplay";

    public static final int LABEL_TITLE = IdGenerator.nextId();

    private List<BonusWinLine.RankStyle> availableTabs = new ArrayList<BonusWinLine.RankStyle>();
    private int selectedTab = 0;

    public StateRacesInformation(int stateId, int viewId, AppContext context, boolean modeless, AppStateRouter owner) {
        super(stateId, viewId, context, modeless, owner);
    }

    private void buildTabs() {
        // Clearing first lets buildTabs run again without duplicate tabs, though child states are
        // attached again each time.
        availableTabs.clear();
        Map<BonusWinLine.RankStyle, TabInfo> uiRank = new HashMap<BonusWinLine.RankStyle, TabInfo>();

        BonusWinLine.RankStyle rankArray[] = BonusWinLine.RankStyle.values();

        BonusRoundInfo restrictions = ((AppStateRouter) findComponent(AppStateRouter.COMPONENT_KEY)).getGameData().getRaceInfo();

        for (int i = 0; i < rankArray.length; ++i) {
            BonusWinLine.RankStyle rank = rankArray[i];
            if (restrictions.isTypeAvailable(rank, getController().getAppSettings())) {
                // Slot ids are looked up by the rank's ordinal, not by the tab's position, so
                // slotIds needs an entry for every rank value.
                int contentId = AppStateRouter.UiElementIds.slotIds.get(i);
                attachChild(new LeaderboardPresenter(this, contentId, getOwner(),
                        rank, getOwner().getGameData().getRaceInfo()));

                // Example icon name: rank GOLD gives "race_trophy_small_gold"; Locale.ROOT keeps
                // the lowercase the same in every locale.
                TabInfo tabInfo = new TabInfo(RaceTexts.getRaceTypeName(getController().getContext(), rank).toUpperCase(),
                        "race_trophy_small_" + rank.name().toLowerCase(Locale.ROOT),
                        contentId);
                uiRank.put(rank, tabInfo);
                availableTabs.add(rank);
            }
        }

        Pair<List<BonusWinLine.RankStyle>, Map<BonusWinLine.RankStyle, TabInfo>> ventry = new Pair<List<BonusWinLine.RankStyle>, Map<BonusWinLine.RankStyle, TabInfo>>(
                availableTabs, uiRank);
        // The view gets the ordered rank list and a per-rank lookup of title, icon and content id.
        getStateManager().getView().setProperty(PROPERTY_AVAILABLE_TABS, ventry);
    }

    /**
     * Collects the qualification ids of all races and loads them in one request; nothing is
     * requested when there are none.
     */
    private void refreshRaceTabs() {
        List<Integer> qualifyIds = new ArrayList<Integer>();

        List<BonusWinLine> bonusRounds = getOwner().getGameData().getRaceInfo().getRaces();

        if (bonusRounds == null) {
            return;
        }

        Iterator<BonusWinLine> iterator = bonusRounds.iterator();

        while (iterator.hasNext()) {
            BonusWinLine race = iterator.next();
            if (race != null && race.eligibleIds != null && race.eligibleIds.size() > 0) {
                qualifyIds.addAll(race.eligibleIds);
            }
        }

        if (qualifyIds.size() > 0) {
            // The refresh is bound to this state, and every LeaderboardPresenter child is refreshed once
            // the load completes.
            Runnable done = new StateBoundRunnable(this, new Runnable() {

                @Override
                public void run() {
                    StateManager child = null;
                    Iterator<StateManager> iterator = nonNullList(getChildren()).iterator();
                    while (iterator.hasNext()) {
                        child = iterator.next();
                        if (child instanceof LeaderboardPresenter) {
                            ((LeaderboardPresenter) child).refreshRace();
                        }
                    }
                }

            });

            QualificationUseCases.load(getController(), qualifyIds).onComplete(done).execute();
        }

    }

    private List<StateManager> nonNullList(List<StateManager> list) {
        return list == null ? Collections. < StateManager > emptyList() : list;
    }

    @Override
    public void onSelected(int index) {

        // With no tabs the index is ignored, since availableTabs.get would fail.
        if (availableTabs.size() > 0) {
            selectedTab = index;
            getStateManager().getView().setProperty(PROPERTY_SELECTED_TAB, index);
            // track event on selected tab
            getController().getTracker().notifyListeners(TrackingEvent.Events.raceOverview(availableTabs.get(index)));
        }
    }

    @Override
    public void onInit() {
        super.onInit();

        // The tabs go on the state's view and each tab's presenter takes its view as it is made,
        // so the state's view comes first.
        refreshView();
        buildTabs();
    }

    @Override
    public void onPostCreateView(int param, Object data) {
        super.onPostCreateView(param, data);
        // Tabs must exist and be shown before the refresh, because the refresh walks the attached
        // children and fills what their onShow made (the game thumbnails).
        refreshRaceTabs();
    }

    @Override
    public void dispatchCommand(LayoutContext cmd) {
        super.dispatchCommand(cmd);

        cmd.setLabel(LABEL_TITLE, localize(LABEL_TITLE_TEXT));
    }

    /**
     * Invoked when this state is entered.
     * 
     * @param param
     *            integer sent along with the state switch
     * @param data
     *            an optional object or <code>null</code>
     */
    @Override
    public void onEnter(int param, Object data) {
        super.onEnter(param, data);

        // A rank passed on entry picks the matching tab; otherwise the last selected tab is
        // reused.
        if (data instanceof BonusWinLine.RankStyle) {
            BonusWinLine.RankStyle rankClicked = (BonusWinLine.RankStyle) data;
            if (availableTabs.contains(rankClicked)) {
                selectedTab = availableTabs.indexOf(rankClicked);
            }
        }

        getStateManager().getView().setProperty(PROPERTY_NAVIGATE_TO_TAB, selectedTab);
    }

    /**
     * Invoked when the transition has completed.
     * 
     * @param param
     *            integer sent along with the state switch
     * @param data
     *            an optional object or <code>null</code>
     */
    @Override
    public void onInTransitionComplete(int param, Object data) {
        super.onInTransitionComplete(param, data);

        PolicyHelper.createRankRefreshTask(getOwner()).execute();
    }

    /**
     * Invoked when leaving this state.
     * 
     * @param param
     *            integer sent along with the state switch
     */
    @Override
    public void onLeave(int param) {
        super.onLeave(param);
    }

    /**
     * Invoked when this State is removed from its parent state.
     * 
     * @param param
     *            integer sent along with the state removal
     */
    @Override
    public void onRemove(int param) {
        super.onRemove(param);

    }

    /**
     * Holds the display information of a created tab.
     */
    public static class TabInfo {
        private final String title;
        private final String iconName;
        private final int viewId;

        public TabInfo(String title, String iconName, int viewId) {
            this.title = title;
            this.iconName = iconName;
            this.viewId = viewId;
        }

        public int getViewId() {
            return viewId;
        }

        public String getTitle() {
            return title;
        }

        public String getIconName() {
            return iconName;
        }
    }

}
