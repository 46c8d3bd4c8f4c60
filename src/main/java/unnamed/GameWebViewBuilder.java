package unnamed;

import android.graphics.Color;
import android.webkit.WebView;

import com.ixledor.gta.app.states.game.StateGameBase;

/**
 * The game screen (GAME state, hosted by GameWebViewScreen): the game's web view, which gives the
 * page the game's bridge and loads the game's page, and over it the containers that the game
 * state and its controllers find by tag: the user bar, its presenters' views (races sidebar,
 * level-up, challenge reward), the loading and the exiting screen.
 */
public class GameWebViewBuilder extends ViewBuilderAttacher implements Animatable {
    /** The view the game's big win layer (StateGTAGame's overlay) plays in, over the game. */
    public static final int ANIMATION_OVERLAY = IdGenerator.nextId();

    @Override
    public ViewWidget createWidget(Object data, LayoutContext layout, ViewState state, ElementAnimator context, Bounds2 bounds) {
        WidgetFactory factory = getDisplayManager();
        Container container = factory.addContainer(data);
        final StateGameBase gameState = (StateGameBase) state;
        final AbstractSlotGame game = gameState.getGame();
        final GameLaunchData launchData = game.getSlotInfo();

        GamePageWidget page = factory.createGamePageWidget(launchData);
        ViewWidget pageWidget = page;
        container.addChild(pageWidget);
        pageWidget.setSize(container.getWidth(), container.getHeight());
        pageWidget.setTag(ViewTags.GAME_WEBVIEW);
        WebView webView = (WebView) pageWidget.getView();
        // The page calls the game (run, notifyPropertyChanged, its sounds) through this bridge.
        webView.addJavascriptInterface(game, GameComponentBase.GAME_HOST_BRIDGE_INTERFACE);
        // The page or a close URL ends the game: the state leaves it.
        Runnable finish = new Runnable() {
            @Override
            public void run() {
                gameState.forceExit();
            }
        };
        webView.setWebViewClient(WebViewHelper.createWebViewClient(game.getEmApiHandler() != null, launchData, finish));
        final boolean downloaded = DownloadUtils.isGameDownloaded(getActivity(), launchData.getGameConfig());
        page.execute(new GameFactory2() {
            @Override
            public String getGameUrl() {
                return WebViewHelper.getGameUrl(game, downloaded);
            }
        }, finish);

        // The user bar over the game: a strip at the top, placed and sized as the lobby's (its logo area).
        double barWidth = LobbyLayout.getUserBarWidth(factory.createImage("lobby_video").getImage(), container);
        addScreen(factory, container, GameView.CONTAINER_USER_BAR, Color.TRANSPARENT).setBounds(LobbyLayout.createLogoArea(factory,
                getActivity(), new Bounds2(0.0D, 0.0D, container.getWidth(), container.getHeight()), container, barWidth).getBounds());
        // The views of the game's presenters (by view id) build into these: the races sidebar at
        // the left, the level-up over the whole screen, the challenge reward in its badge (the
        // reward animation's size, moved beside the user bar's challenge value when it shows).
        addScreen(factory, container, AppStateRouter.UiElementIds.RACES_SIDEBAR, Color.TRANSPARENT).setWidth(container.getWidth() * 0.25);
        addScreen(factory, container, AppStateRouter.UiElementIds.LEVEL_UP, Color.TRANSPARENT);
        ChallengeRewardPopup.createMilestoneBadge(factory, container);
        ViewWidget overlay = factory.createLayer();
        container.addChild(overlay);
        overlay.setTag(ANIMATION_OVERLAY);
        overlay.setSize(container.getWidth(), container.getHeight());
        addScreen(factory, container, ViewTags.CONTAINER_LOADING_SCREEN, Color.BLACK);
        addScreen(factory, container, ViewTags.CONTAINER_EXITING_SCREEN, Color.BLACK).setVisible(false);
        return container;
    }

    /** The big win layer plays in the overlay view (as the wheel of fortune's scene plays its wheel). */
    @Override
    public void play(final Layer layer) {
        final ViewWidget view = getRootWidget() != null ? getRootWidget().findByTag(ANIMATION_OVERLAY) : null;
        if (view instanceof Animatable) {
            getActivity().getScheduler().execute(new Runnable() {
                @Override
                public void run() {
                    ((Animatable) view).play(layer);
                }
            });
        }
    }

    @Override
    public Layer getActiveAnimation() {
        ViewWidget view = getRootWidget() != null ? getRootWidget().findByTag(ANIMATION_OVERLAY) : null;
        return view instanceof Animatable ? ((Animatable) view).getActiveAnimation() : null;
    }

    @Override
    public void stop() {
        ViewWidget view = getRootWidget() != null ? getRootWidget().findByTag(ANIMATION_OVERLAY) : null;
        if (view instanceof Animatable) {
            ((Animatable) view).stop();
        }
    }

    /** A container over the whole screen, found by its tag. */
    public final ViewWidget addScreen(WidgetFactory factory, Container container, int tag, int color) {
        Container screen = factory.createFrameContainer(container.getWidth(), container.getHeight());
        container.addChild(screen);
        screen.setBackgroundColor(color);
        screen.setTag(tag);
        return screen;
    }
}
