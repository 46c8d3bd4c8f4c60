/*
 * Lays out the lobby as tagged empty containers over a full-screen background: a games list, a
 * game filter, a user bar, an action bar and a bottom hint placed just below the screen.
 * createWidget asks LobbyLayout for the video, logo and user-bar areas, then derives the filter
 * and list rectangles from the space between the logo area's bottom and the user bar's top. When
 * gameListContext.isMarkenapp() is true the list gets margins and no filter is added; otherwise
 * the filter sits at the left and the list fills the rest to its right. UserBarView finds the user
 * bar through CONTAINER_USER_BAR.
 */
package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

public class GameLobbyView extends ViewBuilderAttacher {

    public static final int CONTAINER_USER_BAR = IdGenerator.nextId();
    public static final int CONTAINER_CHEAT_ELEMENTS = IdGenerator.nextId();

    private static final boolean SHOW_BOUNDS = false;

    @Override
    public ViewWidget createWidget(Object userData, LayoutContext layout, ViewState state, ElementAnimator context, Bounds2 cameraBounds) {
        WidgetFactory factory = this.getDisplayManager();
        Container container = factory.addContainer(userData);
        container.setClipChildren(SHOW_BOUNDS);
        ActionBarLayout.Section videoAreaData = LobbyLayout.createVideoArea(factory, this.getActivity(), container);
        Bounds2 videoAreaBounds = videoAreaData.getBounds();
        IImageViewWidget videoArea = videoAreaData.getBackground();
        double userBarWidth = LobbyLayout.getUserBarWidth(videoArea.getImage(), container);
        container.addChild(videoArea);
        videoArea.setBounds(new Bounds2(0.0D, 0.0D, container.getWidth(), container.getHeight()));
        videoArea.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL_UNIFORM);
        videoArea.setAlpha(0.8F);
        ActionBarLayout.Section logoAreaData = LobbyLayout.createLogoArea(factory, this.getActivity(), videoAreaBounds, container, userBarWidth);
        Bounds2 logoAreaBounds = logoAreaData.getBounds();
        double hudHeight = this.getActivity().getSafeArea().getBottom();
        ActionBarLayout.Section userBarData = LobbyLayout.createUserBarArea(factory, this.getActivity(), videoAreaBounds, container, userBarWidth, hudHeight > 0.0D);
        Bounds2 userBarBounds = userBarData.getBounds();
        // The user bar is extended down by the bottom safe-area inset; the flag passed to
        // createUserBarArea above says whether such an inset exists.
        userBarBounds = new Bounds2(userBarBounds.x, userBarBounds.y, userBarBounds.width, userBarBounds.height + hudHeight);
        double margin = this.getActivity().getSafeArea().getLeft() + this.getActivity().getSafeArea().getRight();

        // Ratio of the user bar's height to its width minus the side insets. Up to 0.085 the
        // filter reaches 43.1% of the user bar height into it; above that mapRange lowers the
        // share linearly to 7.8% at 0.2, e.g. 0.1425 gives 0.2545, and ratios past 0.2 continue
        // the line below 7.8%.
        double ratio = userBarBounds.getSize().height / (userBarBounds.getSize().width - margin);
        double filterHeight = 0.431D;
        if(ratio > 0.085D) {
            filterHeight = this.mapRange(ratio, 0.085D, 0.2D, 0.431D, 0.078D);
        }

        RoomListUtils.GameListContext gameListContext = new RoomListUtils.GameListContext(this.getActivity());
        double OFFSET_FACTOR = 0.132D;
        // The filter starts 13.2% of the logo area's height above the logo area's bottom,
        // overlapping it.
        double offset = logoAreaBounds.getSize().height * OFFSET_FACTOR;
        double userBarHeight = userBarBounds.getSize().height;
        double filterHeightA = userBarHeight * filterHeight;

        // Width is logoAreaBounds.height; the height is chosen so the bottom lands filterHeightA
        // below the user bar's top.
        Bounds2 gameFilterBounds = new Bounds2(videoAreaBounds.x, logoAreaBounds.bottom() - offset, logoAreaBounds.height, userBarBounds.y - logoAreaBounds.bottom() + offset + filterHeightA);
        Bounds2 gamesListBounds;
        if(gameListContext.isMarkenapp()) {
            double horizontal_margin = container.getWidth() * 0.05D;
            // Vertical margin is 5% of the height for the STANDARD screen format and 1% for any
            // other.
            double vertical_margin = container.getHeight() * (this.getActivity().getLanguageInfo().getScreenFormat() != LanguageInfo.ScreenFormat.STANDARD?0.01D:0.05D);
            // With multiple games only the left margin is taken off, so the list runs to the right
            // edge; otherwise both sides keep a margin.
            double gameListWith = gameListContext.getMultipleGames()?container.getWidth() - horizontal_margin:container.getWidth() - horizontal_margin * 2.0D;
            // The list starts one unit below the logo bottom plus the margin and ends the margin
            // plus one unit above the user bar's top.
            Bounds2 gameListBounds1 = new Bounds2(horizontal_margin, logoAreaBounds.bottom() + vertical_margin + 1.0D, gameListWith, userBarBounds.y - logoAreaBounds.bottom() - vertical_margin * 2.0D - 2.0D);
            gamesListBounds = gameListBounds1;
        } else {
            // Starts one unit right of the filter and fills to the container's right edge, with
            // one-unit gaps below the logo area and above the user bar.
            Bounds2 defaultListBounds = new Bounds2(gameFilterBounds.right() + 1.0D, logoAreaBounds.bottom() + 1.0D, container.getWidth() - (gameFilterBounds.right() + 1.0D), userBarBounds.y - logoAreaBounds.bottom() - 2.0D);
            gamesListBounds = defaultListBounds;
        }

        this.addGamesList(factory, container, gamesListBounds, gameListContext);
        if(!gameListContext.isMarkenapp()) {
            this.addGameFilter(factory, container, gameFilterBounds);
        }

        this.addUserBar(factory, container, logoAreaData, videoAreaBounds);
        this.addActionBar(factory, container);
        this.addBottomHint(factory, container);
        return container;
    }

    public final void addActionBar(WidgetFactory factory, Container container) {
        Container userBar = factory.createFrameContainer(container.getWidth(), container.getHeight());
        container.addChild(userBar);
        userBar.setClipChildren(SHOW_BOUNDS);
        userBar.setTag(AppStateRouter.UiElementIds.ACTIONBAR);
    }

    public final void addBottomHint(WidgetFactory factory, Container container) {
        ViewWidget cheatElem = factory.createFrameContainer(container.getWidth(), container.getHeight() * 0.2D);
        container.addChild(cheatElem);
        // A frame 20% of the container's height, placed with its top at the container's bottom
        // edge.
        cheatElem.setY(container.getHeight());
        cheatElem.setTag(AppStateRouter.UiElementIds.BOTTOM_HINT);
    }

    /**
     * Keeps the widget tagged CONTAINER_CHEAT_ELEMENTS as wide as the root; does nothing before a
     * root exists or when no widget carries that tag.
     */
    @Override
    public void onUpdate(DeviceOrientation orientation) {
        ViewWidget widget = this.getRootWidget();
        if(widget != null) {
            ViewWidget cheatElem = widget.findByTag(CONTAINER_CHEAT_ELEMENTS);
            if(cheatElem != null) {
                cheatElem.setWidth(widget.getWidth());
            }

        }
    }

    public final void addGameFilter(WidgetFactory factory, Container container, Bounds2 bounds) {
        // Size and position are truncated to int.
        Container cont = factory.createFrameContainer((int)bounds.width, (int)bounds.height);
        container.addChild(cont);
        cont.setPosition((int)bounds.x, (int)bounds.y);
        cont.setClipChildren(SHOW_BOUNDS);
        cont.setTag(AppStateRouter.UiElementIds.GAME_FILTER);
    }

    public final void addGamesList(WidgetFactory factory, Container container, Bounds2 bounds, RoomListUtils.GameListContext gameListContext) {
        Container cont = factory.createFrameContainer((int)bounds.width, (int)bounds.height);
        container.addChild(cont);
        cont.setPosition((int)bounds.x, (int)bounds.y);
        // The list and its inner frame clip their children only when gameListContext.isMarkenapp()
        // is false, while SHOW_BOUNDS stays false.
        cont.setClipChildren(SHOW_BOUNDS || !gameListContext.isMarkenapp());
        Container gamesList = factory.createFrameContainer((int)bounds.width, (int)bounds.height);
        cont.addChild(gamesList);
        gamesList.setPosition(0.0D, 0.0D);
        gamesList.setClipChildren(SHOW_BOUNDS || !gameListContext.isMarkenapp());
        gamesList.setTag(GameHost.GameListViews.GAMES_LIST);
    }

    public final void addUserBar(WidgetFactory factory, Container container, ActionBarLayout.Section userBarData, Bounds2 videoAreaBounds) {
        Bounds2 userBarBounds = userBarData.getBounds();
        IImageViewWidget background = userBarData.getBackground();
        container.addChild(background);
        // The background spans the full container width from the video area's top, with the
        // section's height.
        background.setBounds(new Bounds2(0.0D, videoAreaBounds.y, container.getWidth(), userBarBounds.height));
        background.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL_UNIFORM);
        ViewWidget userBar = factory.createFrameContainer((int)userBarBounds.width, (int)userBarBounds.height);
        container.addChild(userBar);
        userBar.setPosition((int)userBarBounds.x, (int)userBarBounds.y);
        userBar.setTag(CONTAINER_USER_BAR);
    }

    // linear interpolation of value from [min, max] onto [targetMin, targetMax]
    public final double mapRange(double value, double min, double max, double targetMin, double targetMax) {
        // Example: mapRange(0.2, 0.085, 0.2, 0.431, 0.078) gives 0.078; min equal to max gives a
        // non-finite result.
        return (value - min) * (targetMax - targetMin) / (max - min) + targetMin;
    }
}
