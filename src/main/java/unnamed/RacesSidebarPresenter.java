/*
 * Presents a races sidebar built from three children: an info area, game thumbnails and a ranking
 * list, whose ids and sizes depend on showButtons. refreshView reports which of the four race
 * types are available and collects them into availableTypes, which the paging buttons in onValue
 * cycle through. Type and paging clicks report the chosen type to the listener without changing
 * currentType. selectType sets currentType and pushes the current race to the view, thumbnails,
 * info area and ranks list, while updateForType refreshes only when its type is current. Height
 * changes of the children reach the view as properties through createPropertyListener.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class RacesSidebarPresenter extends BasePresenter<AppStateRouter, AppContext> implements EventListener<RankStyle>, ViewClickListener {

    /**
     * Button ids are taken from IdGenerator when the class loads and are matched against clicks in
     * onValue.
     */
    public static final int BUTTON_FLASH_RACE = IdGenerator.nextId();
    public static final int BUTTON_DAILY_RACE = IdGenerator.nextId();
    public static final int BUTTON_WEEKLY_RACE = IdGenerator.nextId();
    public static final int BUTTON_SPECIAL_RACE = IdGenerator.nextId();
    public static final int BUTTON_NEXT_PAGE = IdGenerator.nextId();
    public static final int BUTTON_PREVIOUS_PAGE = IdGenerator.nextId();

    public static final String PROPERTY_TYPE_AND_RACE = "propertyTypeAndRace";
    public static final String PROPERTY_PAGES_AVAILABLE = "propertyPageAvailable";
    public static final String PROPERTY_INFO_AREA_HEIGHT_CHANGED = "propertyInfoAreaHeightChanged";
    public static final String PROPERTY_RANKS_LIST_HEIGHT_CHANGED = "propertyRanksListHeightChanged";
    public static final String PROPERTY_GAME_LIST_HEIGHT_CHANGED = "propertyGameListUpdated";

    /**
     * Set to null in onDetach.
     */
    public SuccessCallback<RankStyle> listener;
    public final boolean showButtons;
    public final InfoAreaWidget infoArea;
    public final GameThumbsPresenter gameThumbs;
    public final RankingListWidget ranksList;

    public final List<RankStyle> availableTypes = new ArrayList<>();
    /**
     * Stays Flash until selectType runs; onValue compares clicks against it.
     */
    public RankStyle currentType = RankStyle.Flash;

    public RacesSidebarPresenter(final ViewState viewState, final int id, final AppStateRouter router, final SuccessCallback<RankStyle> listener, final boolean showButtons) {
        super(viewState, id, router);
        this.listener = listener;
        this.showButtons = showButtons;

        final PresenterView view = getView();
        this.infoArea = new InfoAreaWidget(viewState, showButtons ? AppStateRouter.UiElementIds.RACES_SIDEBAR_INFO_EXPANDED : AppStateRouter.UiElementIds.RACES_SIDEBAR_INFO_COLLAPSED, router, showButtons, createPropertyListener(view, PROPERTY_INFO_AREA_HEIGHT_CHANGED));
        this.gameThumbs = new GameThumbsPresenter(viewState, showButtons ? AppStateRouter.UiElementIds.GAME_THUMBS_GRID : AppStateRouter.UiElementIds.GAME_THUMBS_VERTICAL, router, view, TriggerSource.LeaderboardsIngame, false, showButtons);
        // Eight ranks are shown without buttons, four with them.
        final int ranksShowCount = showButtons ? 4 : 8;
        this.ranksList = new RankingListWidget(viewState, AppStateRouter.UiElementIds.RACES_RANKS, router, view, null, getModel().getRaceService().getBonusRoundInfo(), getModel().getSessionService().getCurrentScope(), true, ranksShowCount, 6, true);
        // The ranks list gets its height callback after construction, while the info area receives
        // its callback through its constructor.
        this.ranksList.setSizeChangedCallback(createPropertyListener(view, PROPERTY_RANKS_LIST_HEIGHT_CHANGED));

        addChild(infoArea);
        addChild(gameThumbs);
        addChild(ranksList);
    }

    @Override
    public void refreshView() {
        super.refreshView();
        final PresenterView view = getView();
        getRegistry().register(this);
        // The four type buttons and the previous-page button appear only with showButtons; the
        // next-page button always appears.
        if (showButtons) {
            view.setButton(BUTTON_FLASH_RACE, "", "");
            view.setButton(BUTTON_DAILY_RACE, "", "");
            view.setButton(BUTTON_WEEKLY_RACE, "", "");
            view.setButton(BUTTON_SPECIAL_RACE, "", "");
            view.setButton(BUTTON_PREVIOUS_PAGE, "", "");
        }
        view.setButton(BUTTON_NEXT_PAGE, "", "");

        final BonusRoundInfo raceService = getModel().getRaceService().getBonusRoundInfo();
        final AppConfig appConfig = getModel().getConfigService().getAppConfig();
        // Slots 0 to 3 hold Flash, Daily, Weekly and Special in that order; with only Daily and
        // Special available the array is false, true, false, true.
        final boolean[] availability = new boolean[4];
        checkAvailability(RankStyle.Flash, 0, raceService, appConfig, availability);
        checkAvailability(RankStyle.Daily, 1, raceService, appConfig, availability);
        checkAvailability(RankStyle.Weekly, 2, raceService, appConfig, availability);
        checkAvailability(RankStyle.Special, 3, raceService, appConfig, availability);
        view.setProperty(PROPERTY_PAGES_AVAILABLE, availability);
    }

    @Override
    public void onUpdate(final int modelId, final Object key) {
        super.onUpdate(modelId, key);
        // Each model update reloads the thumbnails with a fresh listener for the game list height.
        gameThumbs.update(null, null, createPropertyListener(getView(), PROPERTY_GAME_LIST_HEIGHT_CHANGED));
    }

    @Override
    public void onValue(final int id) {
        // A click on the current type's button matches no branch and does nothing.
        if (id == BUTTON_FLASH_RACE && currentType != RankStyle.Flash) {
            listener.onSuccess(RankStyle.Flash);
        } else if (id == BUTTON_DAILY_RACE && currentType != RankStyle.Daily) {
            listener.onSuccess(RankStyle.Daily);
        } else if (id == BUTTON_WEEKLY_RACE && currentType != RankStyle.Weekly) {
            listener.onSuccess(RankStyle.Weekly);
        } else if (id == BUTTON_SPECIAL_RACE && currentType != RankStyle.Special) {
            listener.onSuccess(RankStyle.Special);
        } else if (id == BUTTON_NEXT_PAGE || id == BUTTON_PREVIOUS_PAGE) {
            final boolean next = id == BUTTON_NEXT_PAGE;
            // indexOf gives -1 when currentType is not in availableTypes: next then picks index 0,
            // and previous gives -2, which wraps to the last type.
            final int currentIndex = availableTypes.indexOf(currentType);
            final int selectIndex = next ? currentIndex + 1 : currentIndex - 1;
            // Wraps at both ends: with Flash, Daily and Weekly available, next from Weekly gives
            // Flash and previous from Flash gives Weekly. availableTypes must hold at least one
            // type, because get is called in either case.
            listener.onSuccess(
                next
                    ? ( selectIndex < availableTypes.size() ? availableTypes.get( selectIndex ) : availableTypes.get( 0 ) )
                    : availableTypes.get( selectIndex < 0 ? availableTypes.size() - 1 : selectIndex )
            );
        }
    }

    @Override
    public void onDetach(final int mode) {
        listener = null;
        super.onDetach(mode);
    }

    public final void checkAvailability(final RankStyle type, final int properyIndex, final BonusRoundInfo race, final AppConfig config, final boolean[] outAvailable) {
        // The assignment stores the availability in the out array, and the same value decides
        // whether the type is appended.
        if (outAvailable[properyIndex] = race.isTypeAvailable(type, config)) {
            availableTypes.add(type);
        }
    }

    /**
     * set current type with raceInfo
     */
    @Override
    public synchronized void selectType(final RankStyle type) {
        // This method and updateForType both lock the presenter, so updateForType's currentType
        // check and its publish cannot interleave with a type change.
        this.currentType = type;
        final BonusWinLine raceInfo = getModel().getRaceService().getBonusRoundInfo().getCurrentRace(type);
        publishTypeAndRace(type, raceInfo);
        infoArea.updateForType(type);
        ranksList.setLeaderboard(raceInfo);
    }

    /**
     * refresh the race info if the given type is the current type
     */
    public synchronized void updateForType(final RankStyle type) {
        // Other types are ignored; unlike selectType, this does not update the info area.
        if (type == this.currentType) {
            final BonusWinLine race = getModel().getRaceService().getBonusRoundInfo().getCurrentRace(type);
            publishTypeAndRace(type, race);
            ranksList.setLeaderboard(race);
        }
    }

    public void refreshThumbs() {
        gameThumbs.reload();
    }

    public final void publishTypeAndRace(RankStyle type, BonusWinLine race) {
        // The view receives a two-element array, type first and race second; race may be null.
        getView().setProperty(PROPERTY_TYPE_AND_RACE, new Object[] { type, race });

        // without a race the thumbs get an empty list, so the previous ones are cleared
        gameThumbs.setGames(race != null ? race.eligibleIds : new ArrayList<Long>());
    }

    /**
     * Forwards each reported height unchanged as the named view property; used for the info area,
     * ranks list and game list heights.
     */
    public static SuccessCallback<Double> createPropertyListener(final PresenterView view, final String property) {
        return new SuccessCallback<Double>() {
            @Override
            public void onSuccess(final Double height) {
                view.setProperty(property, height);
            }
        };
    }

}
