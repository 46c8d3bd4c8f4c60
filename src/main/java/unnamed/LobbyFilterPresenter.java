/*
 * Drives the lobby's filter checkboxes, whose ids come from RefreshModes.filterInfos. Checking or
 * unchecking one resets the last played game and room, updates the checkbox states and refreshes
 * the lobby game list with that mode. On resume it shows or hides the free-spins and quest
 * checkboxes, subscribes to the filter, free-spin and promotion models and to the host, and starts
 * an async reminder chain whose subscription becomes pendingRequest. onDetach undoes every one of
 * these. Model changes re-check checkbox visibility and dispatch Default when the active filter
 * stops being available.
 */
package unnamed;

import com.ixledor.gta.app.states.StateLobby;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class LobbyFilterPresenter extends StateManager<AppContext>
        implements CheckedChangeListener, ModelObserver, Refreshable {

    /**
     * Property key under which selectFilter publishes the chosen filter's checkbox id.
     */
    public static final String PROPERTY_SCROLL = "property_filter_scroll";
    public final UserModel lobbyController;
    public final GameHost observerHub;
    public final GameCollection filterState;
    public final ListSource freeSpinGames;
    public final QuestManager promotionsModel;
    public final QuestComponent gameComponent;
    /**
     * Subscription from the latest reminder chain. It is cancelled and cleared on detach, or
     * cancelled when a different subscription replaces it.
     */
    public Cancellable pendingRequest;
    /**
     * Identity token for the current resume. A chain finishing after a later resume or after
     * detach sees a different token and cancels its own subscription.
     */
    private Object resumeToken;

    public LobbyFilterPresenter(ViewState lobbyState,
                            int gamesAreaId,
                            GameHost host,
                            AppStateRouter stateRouter,
                            QuestComponent gameComponent) {
        super(lobbyState, gamesAreaId);

        this.gameComponent = gameComponent;
        this.observerHub = host;

        filterState = host.getModelsFilter();
        lobbyController = host.getEventLoop();
        freeSpinGames = stateRouter.getState().getFreeSpins();

        promotionsModel = ((QuestComponent) getContext()
                .getComponentRegistry().get(QuestComponent.COMPONENT_KEY))
                .getModelsProvider().getModel();
    }

    /**
     * Static setter used from the anonymous success callback; returns the request it stored.
     */
    public static Cancellable setPendingRequest(LobbyFilterPresenter state, Cancellable request) {
        state.pendingRequest = request;
        return request;
    }

    @Override
    public void getCategory() {
        super.getCategory();

        // Clears the row values for every known filter id before this presenter starts listening
        // to checkbox changes.
        for (RefreshModes.FilterEntry filterInfo : RefreshModes.filterInfos.values()) {
            layout.setRowValues(filterInfo.getId(), null, null, false);
        }

        getCheckboxes().addListener(this);
    }

    @Override
    public void onResume2(int stateId, Object data) {
        super.onResume2(stateId, data);

        Map<RefreshModes.RefreshMode, RefreshModes.FilterEntry> stateInfos = RefreshModes.filterInfos;
        RefreshModes.FilterEntry freeSpinsFilterInfo = stateInfos.get(RefreshModes.RefreshMode.FreeSpins);
        List<Integer> gameIds = freeSpinGames.getFreeSpinGameIds();

        // A null list counts the same as an empty one: with no free-spin games the checkbox is
        // hidden.
        boolean freeGamesAvailable = !(gameIds == null || gameIds.isEmpty());
        getCheckboxes().setVisible(freeSpinsFilterInfo.getId(), freeGamesAvailable);

        RefreshModes.FilterEntry promoFilterInfo = stateInfos.get(RefreshModes.RefreshMode.Quest);
        boolean promoAvailable = RefreshModes.isModeAvailable(RefreshModes.RefreshMode.Quest, getContext());
        getCheckboxes().setVisible(promoFilterInfo.getId(), promoAvailable);

        // These registrations are repeated on each resume and paired with the removals in onDetach
        // using the same property names.
        filterState.addObserver(this, "current_filter");
        freeSpinGames.addObserver(this, "freeSpinGameIds");
        promotionsModel.addObserver(this, "promotions");
        observerHub.addListener(this);

        final Object token = new Object();
        resumeToken = token;
        AsyncChain.executeVia(AsyncExecutors.DEFAULT,
                GameHelpers.createNextReminder(this,
                        getContext().getScheduler(),
                        gameComponent))
                .setSuccessHandler(new SuccessCallback<Cancellable>() {
                    @Override
                    public void onSuccess(Cancellable subscription) {
                        // A null subscription is ignored entirely.
                        if (subscription != null) {
                            // The presenter was resumed again or detached since this chain
                            // started, so the new subscription is cancelled instead of stored.
                            if (resumeToken != token) {
                                subscription.cancel();
                                return;
                            }
                            // Cancels an earlier, different subscription before replacing it; the
                            // same object is never cancelled.
                            if (pendingRequest != null && pendingRequest != subscription) {
                                pendingRequest.cancel();
                            }
                            LobbyFilterPresenter.setPendingRequest(LobbyFilterPresenter.this, subscription);
                        }
                    }
                })
                .start();

    }

    @Override
    public void onModelChanged(DataModel dataModel, Set<String> set) {
        RefreshModes.FilterEntry filterEntry;
        if (dataModel instanceof GameCollection &&
                set.contains("current_filter")) {
            // Switching the model back to Default unchecks every checkbox whose id is not -1 and
            // enables them all.
            if (((GameCollection) dataModel).getCurrentFilter() ==
                    RefreshModes.RefreshMode.Default) {
                updateCheckedStates(-1, true);
            }
        }
        if (dataModel instanceof ListSource &&
                set.contains("freeSpinGameIds")) {
            RefreshModes.RefreshMode freeSpins = RefreshModes.RefreshMode.FreeSpins;
            filterEntry = RefreshModes.filterInfos.get(freeSpins);
            boolean isAvailable = RefreshModes.isModeAvailable(freeSpins, getContext());
            getCheckboxes().setVisible(filterEntry.getId(), isAvailable);

            // When free spins is the active filter, re-dispatches it while isModeAvailable still
            // says yes, otherwise dispatches Default to leave it.
            if (freeSpins.equals(filterState.getCurrentFilter())) {
                RefreshModes.RefreshMode mode = isAvailable ? freeSpins
                        : RefreshModes.RefreshMode.Default;
                getContext().getStateHolder().dispatchEvent(DataEvent.of(mode));
            }
        }
        if (dataModel instanceof QuestManager &&
                set.contains("promotions")) {
            RefreshModes.RefreshMode mode = RefreshModes.RefreshMode.Quest;
            RefreshModes.FilterEntry entry = RefreshModes.filterInfos.get(mode);
            boolean isAvailable = RefreshModes.isModeAvailable(mode, getContext());
            getCheckboxes().setVisible(entry.getId(), isAvailable);

            // Same fallback as for free spins, applied to the quest filter.
            if (mode.equals(filterState.getCurrentFilter())) {
                RefreshModes.RefreshMode refresh =
                        isAvailable ? mode : RefreshModes.RefreshMode.Default;
                getContext().getStateHolder().dispatchEvent(DataEvent.of(refresh));
            }
        }
    }

    @Override
    public void onDetach(int stateId) {
        super.onDetach(stateId);

        filterState.removeObserver(this, "current_filter");
        freeSpinGames.removeObserver(this, "freeSpinGameIds");
        promotionsModel.removeObserver(this, "promotions");
        observerHub.removeListener(this);
        // Nulling the token makes any reminder chain still in flight cancel its subscription when
        // it arrives.
        resumeToken = null;

        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
    }

    @Override
    public void onReturn(int stateId, Object data) {
        super.onReturn(stateId, data);
        RefreshModes.FilterEntry entry =
                RefreshModes.filterInfos
                        .get(filterState.getCurrentFilter());
        // Re-syncs the checkboxes with the model's current filter and re-enables them; a filter
        // with no entry passes -1.
        updateCheckedStates(entry != null ? entry.getId() : -1, true);
    }

    @Override
    public void flush() {
        RefreshModes.FilterEntry entry =
                RefreshModes.filterInfos
                        .get(filterState.getCurrentFilter());
        // Same re-sync as onReturn.
        updateCheckedStates(entry != null ? entry.getId() : -1, true);
    }

    /**
     * Reverse lookup from checkbox id to mode by a linear scan of filterInfos; an id matching no
     * entry, such as -1, gives Default.
     */
    public final RefreshModes.RefreshMode filterForId(int i) {
        for (Map.Entry<RefreshModes.RefreshMode, RefreshModes.FilterEntry> entry
                : RefreshModes.filterInfos.entrySet()) {
            if (i == entry.getValue().getId()) {
                return entry.getKey();
            }
        }
        return RefreshModes.RefreshMode.Default;
    }

    /**
     * Does nothing unless the state view is the lobby. Showing sends a filter-activated tracking
     * event and refreshes the list with the given mode; hiding refreshes with Default.
     */
    public final void showLobbyFilter(boolean show, RefreshModes.RefreshMode filter) {
        ViewState lobbyState = getStateView();
        if (lobbyState instanceof StateLobby) {
            if (show) {
                // A null filter skips tracking but is still passed to refreshGameList.
                if (filter != null) {
                    observerHub.getCache().notifyListeners(TrackingEvent.Events.filterActivated(filter.toString()));
                }
                ((StateLobby) lobbyState).getGamesList().refreshGameList(filter,false);
            } else {
                ((StateLobby) lobbyState).getGamesList().refreshGameList(RefreshModes.RefreshMode.Default, false);
            }
        }
    }

    /**
     * Sets the fade-in flag and clears the last played game (-1) and the current room before
     * touching checkboxes and the list. The id's checkbox ends up checked and the rest unchecked;
     * all are disabled while a filter is selected and enabled after a deselection.
     */
    public final void applyFilter(int id, boolean selected) {
        filterState.setGamelistFadeIn(true);
        lobbyController.setLastPlayedGameId(-1);
        filterState.setCurrentRoom(null);
        updateCheckedStates(id, !selected);
        showLobbyFilter(selected, filterForId(id));
    }

    /**
     * An unsupported mode does nothing. Free spins with no free-spin games also does nothing. A
     * mode with no entry uses id -1, which filterForId turns into Default.
     */
    public void selectFilter(String filterName) {
        RefreshModes.RefreshMode mode = RefreshModes.RefreshMode.fromName(filterName);

        RefreshModes.FilterEntry entry = RefreshModes.filterInfos.get(mode);
        int id = entry != null ? entry.getId() : -1;
        if (RefreshModes.isModeSupported(mode, getContext())) {
            List<Integer> freeSpins = freeSpinGames.getFreeSpinGameIds();

            if (RefreshModes.RefreshMode.FreeSpins.equals(mode)
                    && (freeSpins == null || freeSpins.isEmpty())) {
                return;
            }
            applyFilter(id, true);
            // Publishes the selected id only after the filter has been applied.
            getView().setProperty(PROPERTY_SCROLL, id);
        }
    }

    @Override
    public void onCheckedChanged(int id, boolean checked) {
        applyFilter(id, checked);
    }

    /**
     * Checks each filter checkbox only when its id equals i and gives every one the same enabled
     * flag. Callers pass -1 when there is no current filter entry.
     */
    public final void updateCheckedStates(int i, boolean enabled) {
        CheckboxPanel actionBarView = getCheckboxes();
        for (RefreshModes.FilterEntry entry : RefreshModes.filterInfos.values()) {
            actionBarView.setChecked(entry.getId(), i == entry.getId());
            actionBarView.setEnabled(entry.getId(), enabled);
        }
    }
}
