package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The game thumbnails of one view element (AppStateRouter.UiElementIds.GAME_THUMBS_*): the games
 * of the given ids, as GameItems in the list LIST_GAME_THUMBS, shown again on each change of the
 * ids. The source tells where the games were opened from; the two flags go to the view as
 * properties. Its view is the state's view of its id made in the view it is given.
 */
public class GameThumbsPresenter extends BasePresenter<AppStateRouter, AppContext> implements ItemSelectionListener {
    public static final int LIST_GAME_THUMBS = IdGenerator.nextId();
    public static final String PROPERTY_INTERACTIVE = "game thumbs interactive";
    public static final String PROPERTY_SHOW_BUTTONS = "game thumbs show buttons";
    public static final String PROPERTY_ON_SIZE_CHANGED_CALLBACK = "game thumbs size changed callback";

    /** One thumbnail's game. */
    public static class GameItem {
        public final GameConfig game;

        public GameItem(GameConfig game) {
            this.game = game;
        }
    }

    public final TriggerSource source;
    public final boolean interactive;
    public final boolean showButtons;
    public List<Integer> gameIds = Collections.emptyList();
    public Runnable action;
    public SuccessCallback<LayoutContext> layoutCallback;

    public GameThumbsPresenter(ViewState state, int elementId, AppStateRouter router, LayoutContext view, TriggerSource source, boolean interactive, boolean showButtons) {
        super(state, elementId, router, view != null && state.getStateView() != null ? state.getStateView().getView(elementId, view) : null);
        this.source = source;
        this.interactive = interactive;
        this.showButtons = showButtons;
    }

    public GameThumbsPresenter(ViewState state, int elementId, AppContext context, LayoutContext view, TriggerSource source, boolean interactive, boolean showButtons) {
        this(state, elementId, (AppStateRouter) context.getComponentRegistry().getComponent(AppStateRouter.COMPONENT_KEY), view, source, interactive, showButtons);
    }

    /**
     * The callbacks: action runs when the player picks a thumbnail, layoutCallback gets the thumbs'
     * view, and sizeCallback (handed to the view) the list's height whenever it changes. Each may be
     * null.
     */
    public void load(Runnable action, SuccessCallback<LayoutContext> layoutCallback, SuccessCallback<Double> sizeCallback) {
        this.action = action;
        this.layoutCallback = layoutCallback;
        if (sizeCallback != null && getView() != null) {
            getView().setProperty(PROPERTY_ON_SIZE_CHANGED_CALLBACK, sizeCallback);
        }
    }

    @Override
    public void initView() {
        super.initView();
        LayoutContext view = getView();
        view.setProperty(PROPERTY_INTERACTIVE, interactive);
        view.setProperty(PROPERTY_SHOW_BUTTONS, showButtons);
        view.addList(LIST_GAME_THUMBS, false, "games");
        view.getListModel().setItemListener(LIST_GAME_THUMBS, this);
        if (layoutCallback != null) {
            layoutCallback.onSuccess(view);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        refresh();
    }

    @Override
    public void onSelectionChanged(int listId, int[] items) {
        if (listId == LIST_GAME_THUMBS && action != null) {
            action.run();
        }
    }

    public void setGameIds(List<Integer> gameIds) {
        this.gameIds = gameIds != null ? gameIds : Collections.<Integer>emptyList();
        refresh();
    }

    public void setGames(List<Long> gameIds) {
        List<Integer> ids = new ArrayList<>();
        for (Long id : gameIds) {
            ids.add(id.intValue());
        }
        setGameIds(ids);
    }

    /** Shows the games of the ids that the game collection knows, in the ids' order. */
    public void refresh() {
        LayoutContext view = getView();
        if (view == null) {
            return;
        }
        GameCollection games = getContext().getGameCollection();
        List<GameItem> items = new ArrayList<>();
        for (Integer id : gameIds) {
            GameConfig game = games != null ? games.getGameById(id) : null;
            if (game != null) {
                items.add(new GameItem(game));
            }
        }
        view.getListModel().setItems(LIST_GAME_THUMBS, items.toArray());
    }

}
