/*
 * Presents one room as a list row: onShow puts the room's tag in the label and a localized enter
 * caption with the room's slot count on the button, shows the label and attaches the row to the
 * list view. A click makes this room the current room on the lobby state.
 */
package unnamed;

public class RoomListItem extends BasePresenter<GameHost, StateContext> implements ViewClickListener {
    public static final int LABEL_ROOM = IdGenerator.nextId();
    public static final int BUTTON_ENTER = IdGenerator.nextId();
    public RoomInfo roomInfo;

    public RoomListItem(ViewState viewState, LayoutContext layoutContext, GameHost game, RoomInfo roomInfo) {
        super(viewState, layoutContext, game);
        this.roomInfo = roomInfo;
    }

    @Override
    public void onShow() {
        super.onShow();
        LayoutContext view = getView();
        view.setLabel(LABEL_ROOM, this.roomInfo.getTag());
        view.setButton(BUTTON_ENTER, buildButtonText(), null);
        getVisibilityController().setVisible(LABEL_ROOM, true);
        view.getListView().onAttach(this);
    }

    @Override // unnamed.ViewClickListener
    public void onValue(int command) {
        // The command value is not used; when no lobby item is found the click has no effect.
        GameListState state = RoomListUtils.findLobbyItem(getState());
        if (state != null) {
            state.setCurrentRoom(this.roomInfo);
        }
    }

    public String buildButtonText() {
        // For a room with three slot ids this gives the localized enter text followed by " (3)".
        return localize("loc_room_enter") + " (" + this.roomInfo.getSlotIds().size() + ")";
    }

    /** The view whose labels the item shows and hides. */
    public LayoutContext getVisibilityController() {
        return getView();
    }

    /** The state the item's list belongs to. */
    public ViewState getState() {
        return getStateView();
    }
}
