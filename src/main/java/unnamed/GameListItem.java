/*
 * Presents one game entry in a list, keeping its labels, download progress slider, favourite
 * checkbox and jackpot text in step with the wrapped game config. bindView sets up the widgets and
 * listeners, then calls refreshView to apply the config's state; onDetach removes those listeners
 * again. Clicks, long presses and checkbox changes go to the lobby state found through
 * RoomListUtils.findLobbyItem. Download widget updates are posted to the UI thread.
 * downloadRequested is raised by setWaitingForDownload and cleared by the next progress update or
 * by a status that is not downloading.
 */
package unnamed;

import com.rennonex.app.mvc.components.states.BusyComponentState;

public class GameListItem  extends BasePresenter<GameHost, AppContext> implements ViewClickListener, ListEvent, CheckedChangeListener, ChangeHandler, GameItemUpdatable {
    public static class States {
        /**
         * Id passed to the sound controller when the first download progress arrives after a
         * request.
         */
        public static final int DOWNLOADING = IdGenerator.nextId();
    }

    /**
     * Length limit, in characters, of the formatted jackpot text; updateJackpotTicker restarts the
     * value from the max bet once the text reaches it.
     */
    public static final int MAX_JACKPOT_VALUE_DIGITS_WITH_SEPARATOR = 18;
    /**
     * Each widget id comes from IdGenerator.nextId during class initialization and keys the label,
     * slider, button and checkbox calls below.
     */
    public static final int BUTTON_DOWNLOAD = IdGenerator.nextId();
    public static final int CHECKBOX_FAVOURITE = IdGenerator.nextId();
    public static final int LABEL_UPDATE = IdGenerator.nextId();
    public static final int LABEL_DOWNLOAD = IdGenerator.nextId();
    public static final int LABEL_JACKPOT = IdGenerator.nextId();
    public static final int LABEL_DOWNLOAD_SIZE = IdGenerator.nextId();
    public static final int VALUESELECTOR_DOWNLOAD_PROGRESS = IdGenerator.nextId();
    public static final int LABEL_DOWNLOAD_PROGRESS = IdGenerator.nextId();
    public static final int LABEL_FEATURED_XP = IdGenerator.nextId();
    public static final int LABEL_FEATURED_MAXBET = IdGenerator.nextId();

    public final SoundController soundController;
    public final GameConfig challenge;
    /**
     * True once setDownloadSizeText received a non-empty text; the size label is shown only while
     * this holds and a download is running.
     */
    public boolean hasDownloadSizeText;
    /**
     * Set when a download is requested; the first progress update consumes it to play the download
     * sound once.
     */
    public boolean downloadRequested;

    public GameListItem(ViewState stateView, LayoutContext hostView, GameHost model, GameConfig challenge) {
        super(stateView, hostView, model);
        this.challenge = challenge;
        this.soundController = getContext().getSoundController();
    }

    @Override
    public void updateJackpotTicker() {
        GameConfig chal = getChallenge();
        if (chal == null) {
            return;
        }
        // The ticker value is kept in the config's min bet and advances only for games with the
        // big icon flag set. Each call adds rate / 20, e.g. 1000 with rate 40 becomes 1002. When
        // the formatted value already has 18 or more characters, it first restarts from the max
        // bet.
        if (chal.getBigIconFlag()) {
            double jp = chal.getMinBet();
            String str = getModel().getCounter().format((long) jp, false);
            if (str.length() >= MAX_JACKPOT_VALUE_DIGITS_WITH_SEPARATOR) {
                jp = chal.getMaxBet();
                chal.setMinBet(jp);
            }
            jp = jp + chal.getRate() / 20.0;
            chal.setMinBet(jp);
        }
    }

    public final void updateFeaturedBadges(LayoutContext hostView) {
        // With no time window for the current moment, both badges keep their previous text and
        // visibility.
        GameConfig.TimeWindow win = challenge.findTimeWindow(System.currentTimeMillis());
        if (win != null) {
            // A positive priority replaces the localized template's [percentage] placeholder with
            // that number and upper-cases the result; zero or less hides the badge. variant drives
            // the XP badge the same way.
            if (win.priority > 0) {
                String maxBet = localize("loc_badge_featured_maxbet");
                maxBet = maxBet.replace("[percentage]", win.priority + "").toUpperCase();
                hostView.getLabelView().setText(LABEL_FEATURED_MAXBET, maxBet);
                hostView.getLabelView().setVisible(LABEL_FEATURED_MAXBET, true);
            } else {
                hostView.getLabelView().setVisible(LABEL_FEATURED_MAXBET, false);
            }

            if (win.variant > 0) {
                String featured = localize("loc_badge_featured_xp");
                featured = featured.replace("[percentage]", win.variant + "").toUpperCase();
                hostView.getLabelView().setText(LABEL_FEATURED_XP, featured);
                hostView.getLabelView().setVisible(LABEL_FEATURED_XP, true);
            } else {
                hostView.getLabelView().setVisible(LABEL_FEATURED_XP, false);
            }
        }

    }

    public GameConfig getChallenge() {
        return challenge;
    }

    public void setWaitingForDownload() {
        // setDownloadProgress and updateDownloadState read this flag on the UI thread, so it has
        // to be set before progress updates arrive.
        downloadRequested = true;
        challenge.setDownloadState(GameConfig.GameStatus.WAITING_FOR_DOWNLOAD);
    }

    public void setDownloadProgressVisible(final boolean visible) {
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                getSliderPanel().setVisible(VALUESELECTOR_DOWNLOAD_PROGRESS, visible);
                getLabelView().setVisible(LABEL_DOWNLOAD_PROGRESS, visible);
                // The size label needs both a non-empty size text and visible progress.
                getLabelView().setVisible(LABEL_DOWNLOAD_SIZE, isDownloadSizeShown(GameListItem.this) && visible);
            }
        });
    }

    public static boolean isDownloadSizeShown(GameListItem s) {
        return s.hasDownloadSizeText;
    }

    public static GameConfig getChallengeOf(GameListItem s) {
        return s.challenge;
    }

    public static ViewState getHostContext(GameListItem s) {
        return s.getStateView();
    }

    public static boolean isDownloadRequested(GameListItem s) {
        return s.downloadRequested;
    }

    public final void toggleFavourite(final boolean favourite, final Runnable onSuccess) {
        // A fresh id marks this call's busy state, and the finalizer clears the flag under that
        // same id.
        final int busyID = IdGenerator.nextId();
        // Busy marking is skipped when the screen is not a BusyComponentState.
        final BusyComponentState busy = getStateView() instanceof BusyComponentState ? (BusyComponentState)getStateView() : null;
        if (busy != null) {
            busy.setBusyFor(busyID, true);
        }
        CompletionCallback u;
        // Picks the add or the remove task by the requested state; both take the game id, the
        // context and the model's filter.
        if (favourite) {
            u = RoomListUtils.createSetFavouriteGameTask(this.challenge.getGameId(), this.getContext(), this.getModel().getModelsFilter());
        } else {
            u = RoomListUtils.createDeleteFavouriteGameTask(this.challenge.getGameId(), this.getContext(), this.getModel().getModelsFilter());
        }

        AsyncChain.self(u).setSuccessHandler(new SuccessCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                CheckboxPanel ctrlView = GameListItem.this.getCheckboxes();
                // The checkbox is reset from the config's locked value, not from the requested
                // state.
                ctrlView.setChecked(GameListItem.CHECKBOX_FAVOURITE, GameListItem.getChallengeOf(GameListItem.this).getLocked());
                RefreshModes.RefreshMode type = RefreshModes.RefreshMode.Favourites;
                // The list is reordered only in the favourites view, passing the game id of the
                // entry just before this one: index 3 uses entry 2, and index 0 or below uses
                // entry 0.
                if (type.equals(GameListItem.this.getModel().getModelsFilter().getCurrentFilter())) {
                    GameCollection listModel = GameListItem.this.getModel().getModelsFilter();
                    if (listModel != null) {
                        int idx = listModel.indexOfOrderedGame(GameListItem.getChallengeOf(GameListItem.this).getGameId());
                        int actIdx = Math.max(0, idx - 1);

                        ListEntry[] itemis = listModel.getOrderedGames();
                        if (itemis != null && itemis.length > 0) {
                            ListEntry prev = itemis[actIdx];
                            // An entry that is not a GameConfig passes null as the neighbour id.
                            Integer prevRoomID = prev instanceof GameConfig ? ((GameConfig) prev).getGameId() : null;
                            GameListState listState = RoomListUtils.findLobbyItem(GameListItem.getHostContext(GameListItem.this));
                            if (listState != null) {
                                listState.reorderGameList(type, true, prevRoomID, null);
                            }
                        }
                    }
                }

                // The tracking label joins name and id with two underscores, e.g. Slots and 42
                // give Slots__42.
                GameListItem.this.getModel().getCache().notifyListeners(TrackingEvent.Events.gameFavourized(favourite, GameListItem.getChallengeOf(GameListItem.this).getDisplayName(), GameListItem.getChallengeOf(GameListItem.this).getDisplayName() + "__" + GameListItem.getChallengeOf(GameListItem.this).getGameId()));
            }
        }).setFinalizer(new Runnable() {
            @Override
            public void run() {
                // Runs the caller's callback before clearing the busy flag taken at the start.
                if (onSuccess != null) {
                    onSuccess.run();
                }

                if (busy != null) {
                    busy.setBusyFor(busyID, false);
                }
            }
        }).start();
    }

    public static SoundController getSoundControllerOf(GameListItem s) {
        return s.soundController;
    }

    public void setDownloadProgress(final int progressPercent) {
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                getSliderPanel().setValue(VALUESELECTOR_DOWNLOAD_PROGRESS, progressPercent);
                // The label shows the raw percent, e.g. 40 becomes 40%, which matches the slider's
                // 0 to 100 range set in bindView.
                getLabelView().setText(LABEL_DOWNLOAD_PROGRESS, progressPercent + "%");
                // Plays the download sound only on the first update after a request, then clears
                // the flag so later updates stay silent.
                if (isDownloadRequested(GameListItem.this)) {
                    setDownloadRequested(GameListItem.this, false);
                    getSoundControllerOf(GameListItem.this).playSound(States.DOWNLOADING, 1.0, 0.0);
                }
            }
        });
    }
    /**
     * Returns the value it stores, so it can be used inside expressions.
     */
    public static boolean setDownloadRequested(GameListItem s, boolean v) {
        s.downloadRequested = v;
        return v;
    }
    public void setDownloadSizeText(final String sizeText) {
        // The flag is computed at once on the calling thread, while the label text is set later on
        // the UI thread. Null and empty both count as no text.
        hasDownloadSizeText = sizeText != null && !sizeText.isEmpty();
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                getLabelView().setText(LABEL_DOWNLOAD_SIZE, sizeText);
            }
        });
    }

    @Override
    public void bindView() {
        super.bindView();
        LayoutContext stateView = this.getView();
        // Widgets start cleared and hidden; refreshView at the end then applies the config's
        // actual state.
        stateView.setLabel(LABEL_DOWNLOAD, this.localize("loc_game_download"));
        stateView.setLabel(LABEL_UPDATE, this.localize("loc_game_update"));
        stateView.setLabel(LABEL_JACKPOT, null);
        stateView.setLabel(LABEL_FEATURED_XP, null);
        stateView.setLabel(LABEL_FEATURED_MAXBET, null);
        stateView.setLabel(LABEL_DOWNLOAD_SIZE, null);
        stateView.setLabel(LABEL_DOWNLOAD_PROGRESS, null);
        updateFeaturedBadges(stateView);
        stateView.setButton(BUTTON_DOWNLOAD, null, "download");
        stateView.setRowValues(CHECKBOX_FAVOURITE, null, null, this.challenge.getLocked());
        stateView.getImageView().addListener(this);
        stateView.setIconRes(VALUESELECTOR_DOWNLOAD_PROGRESS);
        ValueSink si = stateView.getInfoPanel();
        // The 0 to 100 range fits the percent values sent by setDownloadProgress; the slider
        // starts at 0 and hidden.
        si.setValueRange(VALUESELECTOR_DOWNLOAD_PROGRESS, 0, 100, 10);
        si.setValue(VALUESELECTOR_DOWNLOAD_PROGRESS, 0);
        si.setVisible(VALUESELECTOR_DOWNLOAD_PROGRESS, false);
        ViewController lv = this.getLabelView();
        lv.setVisible(LABEL_DOWNLOAD, false);
        lv.setVisible(LABEL_UPDATE, false);
        lv.setVisible(LABEL_JACKPOT, false);
        lv.setVisible(LABEL_DOWNLOAD_SIZE, false);
        // These listeners are removed again in onDetach.
        stateView.getListView().addChangeListener(this);
        stateView.getListView().onAttach(this);
        this.getLabelView().setText(LABEL_JACKPOT, "");
        this.refreshView();
    }

    public void updateDownloadState() {
        // The status is read now on the caller's thread and applied later on the UI thread, so the
        // widgets show the status as it was at call time.
        final GameConfig.GameStatus s = challenge.getDownloadState();
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                // Both DOWNLOADING and WAITING_FOR_DOWNLOAD count as downloading; any other status
                // clears a pending request so no late sound plays.
                boolean isDownloading = GameConfig.GameStatus.DOWNLOADING.equals(s) || GameConfig.GameStatus.WAITING_FOR_DOWNLOAD.equals(s);
                if (!isDownloading && isDownloadRequested(GameListItem.this)) {
                    setDownloadRequested(GameListItem.this, false);
                }

                ViewController lv = getLabelView();
                lv.setVisible(LABEL_DOWNLOAD, GameConfig.GameStatus.NEEDS_DOWNLOAD.equals(s));
                lv.setVisible(LABEL_UPDATE, GameConfig.GameStatus.NEEDS_UPDATE.equals(s));
                lv.setVisible(LABEL_DOWNLOAD_SIZE, isDownloadSizeShown(GameListItem.this) && isDownloading);
                lv.setVisible(LABEL_DOWNLOAD_PROGRESS, isDownloading);
                ValueSink si = getSliderPanel();
                // Every status update resets the slider to 0, and setDownloadProgress fills it
                // again.
                si.setValue(VALUESELECTOR_DOWNLOAD_PROGRESS, 0);
                si.setVisible(VALUESELECTOR_DOWNLOAD_PROGRESS, isDownloading);
            }
        });
    }

    @Override
    public void refreshJackpot() {
        GameConfig chal = this.getChallenge();
        if (chal != null) {
            if (chal.getBigIconFlag()) {
                double jp = chal.getMinBet();
                // The running value is truncated to a whole number before formatting.
                String str = this.getModel().getCounter().format((long) jp, false);
                this.getLabelView().setText(LABEL_JACKPOT, String.valueOf(str));
            }
        }
    }

    @Override
    public void onValue(int id) {
        if (id == BUTTON_DOWNLOAD) {
            GameListState stateView = RoomListUtils.findLobbyItem(this.getStateView());
            if (stateView != null){
                // Returns to the lobby state first, then reports the click to the lobby item found
                // before the pop.
                getContext().getStateMachine().popStateToId(AppStateRouter.StateType.LOBBY, null);
                stateView.onGameItemClicked(challenge);
            }
        }
    }

    @Override
    public void refreshView() {
        this.getCheckboxes().setChecked(CHECKBOX_FAVOURITE, this.challenge.getLocked());
        GameListState lobby = RoomListUtils.findLobbyItem(this.getStateView());
        if (lobby != null) {
            // Registers with the lobby for list events only while the big icon flag is set, and
            // removes the registration otherwise; the jackpot label's visibility follows the same
            // flag.
            if (this.challenge.getBigIconFlag()) {
                lobby.handleListEvent(this);
            } else {
                lobby.removeListEvent(this);
            }
        }
        this.getLabelView().setVisible(LABEL_JACKPOT, this.challenge.getBigIconFlag());
        this.updateDownloadState();
    }

    @Override
    public void onDetach(int position) {
        super.onDetach(position);
        // Undoes the lobby registration from refreshView and the listeners added in bindView.
        GameListState lobby = RoomListUtils.findLobbyItem(this.getStateView());
        if (lobby != null) {
            lobby.removeListEvent(this);
        }

        this.getView().getImageView().removeListener(this);
        this.getView().getListView().onDetach(this);
    }

    @Override
    public void onCheckedChanged(int id, boolean val) {
        if (id == CHECKBOX_FAVOURITE) {
            // After the toggle finishes, the lobby is asked to refresh the items it holds for this
            // game id.
            this.toggleFavourite(val, new Runnable() {
                @Override
                public void run() {
                    GameListState lobby = RoomListUtils.findLobbyItem(GameListItem.getHostContextOf(GameListItem.this));
                    if (lobby != null) {
                        lobby.applyToItemsById(GameListItem.getChallengeOf(GameListItem.this).getGameId(), null, new SuccessCallback<GameListItem>() {
                            @Override
                            public void onSuccess(GameListItem result) {
                                result.refreshView();
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onLongPress(int btn) {
        GameListState stateView = RoomListUtils.findLobbyItem(this.getStateView());
        if (stateView != null) {
            stateView.confirmDeleteGame(this.challenge);
        }
    }

    public static ViewState getHostContextOf(GameListItem s) {
        return s.getStateView();
    }
}
