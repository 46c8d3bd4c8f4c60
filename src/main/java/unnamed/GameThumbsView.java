/*
 * Builds a list of game thumbnails, laid out either as a grid panel or as a box layout. The list
 * can sit inside an internal scroll layout, with a gradient image at each end whose alpha follows
 * the scroll position. The constructor fixes the orientation and the grid mode from the control
 * id. createWidget reads layout-context properties and then builds the widget tree, tagging key
 * widgets with generated ids so later code can find them again. Property changes and list events
 * post UI-thread work that refreshes the scroll content, repositions or refades the shading, and
 * reports the list height to an optional callback. release clears the callback and unregisters the
 * scroll listener.
 */
package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

public class GameThumbsView extends ViewBuilderAttacher implements ScrollListener {
    public static final boolean SHOW_BOUNDS = false;
    public static final String PROPERTY_CONTAINER_SIZE_CHANGED_TO = "propertyContainerSizeChangedTo";
    /**
     * Ids are generated once when the class loads. They are used as tags, so the scroll view and
     * the list layout can be looked up later by ViewFinder or findByTag.
     */
    public static final int PARTICIPATING_GAMES_LIST_SCROLLVIEW = IdGenerator.nextId();
    public static final int PARTICIPATING_GAMES_LIST_LAYOUT = IdGenerator.nextId();

    /**
     * Tags for the two shading images, which are always looked up by tag instead of being kept in
     * fields.
     */
    private static final int IMAGE_GAMES_SHADING_START = IdGenerator.nextId();
    private static final int IMAGE_GAMES_SHADING_END = IdGenerator.nextId();

    public Orientation orientation;
    /**
     * Set in createWidget before buildContent reads it. It defaults to true when the context does
     * not give a Boolean.
     */
    public boolean useInternalScrollview;

    /**
     * Taken from the layout context in createWidget and cleared in release; it may be null.
     */
    public SuccessCallback<Double> sizeChangedCallback;
    public String shadingGradientName = "game_thumb_list_dark_gradient";
    public boolean gridLayout;

    public GameThumbsView(int controlId) {
        // Only GAME_THUMBS_HORIZONTAL gives horizontal. Every other id, the grid id included,
        // gives vertical.
        this.orientation = controlId == AppStateRouter.UiElementIds.GAME_THUMBS_HORIZONTAL ? Orientation.HORIZONTAL : Orientation.VERTICAL;
        this.gridLayout = controlId == AppStateRouter.UiElementIds.GAME_THUMBS_GRID;
    }

    @Override
    public void onPropertyChanged(final String key, final Object value) {
        super.onPropertyChanged(key, value);
        // Captured once here; the posted runnables below work on this captured root widget.
        final ViewWidget view = getRootWidget();
        if (view == null) {
            return;
        }

        // On the UI thread, the runnable turns layout back on for the list layout. With the
        // internal scroll view, it also refreshes the scroll content and recomputes the shading.
        // It uses the layout's extent along the scroll axis: height when vertical, width when
        // horizontal.
        if ("propertyGamesListUpdated".equals(key)) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    ContainerWidget layout = (ContainerWidget) ViewFinder.find(view, PARTICIPATING_GAMES_LIST_LAYOUT);
                    if (layout == null) {
                        return;
                    }
                    layout.setLayoutEnabled(true);
                    ScrollLayout scrollLayout = (ScrollLayout) ViewFinder.find(view, PARTICIPATING_GAMES_LIST_SCROLLVIEW);
                    if (isUseInternalScrollview(GameThumbsView.this) && scrollLayout != null) {
                        scrollLayout.refreshContent();
                        GameThumbsView screen = GameThumbsView.this;
                        updateListShading(screen, scrollLayout, getOrientation(screen) == Orientation.VERTICAL ? layout.getHeight() : layout.getWidth());
                    }
                }
            });
        } else if (PROPERTY_CONTAINER_SIZE_CHANGED_TO.equals(key) && value instanceof Double) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    ViewWidget scrollView = (ScrollLayout) view.findByTag(PARTICIPATING_GAMES_LIST_SCROLLVIEW);
                    ViewWidget shadingEnd = view.findByTag(getShadingEndId());
                    if (!isUseInternalScrollview(GameThumbsView.this) || scrollView == null || shadingEnd == null) {
                        return;
                    }
                    // For example, horizontal with newSize 300 and an end image 20 wide sets the
                    // viewport width to 300 and moves the end image to x 280, so its far edge
                    // meets the new edge.
                    double newSize = ((Double) value).doubleValue();
                    if (getOrientation(GameThumbsView.this) == Orientation.HORIZONTAL) {
                        scrollView.setViewportWidth(newSize);
                        shadingEnd.setOffsetX(newSize - shadingEnd.getWidth());
                    } else {
                        scrollView.setViewportHeight(newSize);
                        shadingEnd.setOffsetY(newSize - shadingEnd.getHeight());
                    }
                }
            });
        }
    }

    @Override
    public void dispatchEvent(int reason, DataList updatedList, ListObserver observer) {
        super.dispatchEvent(reason, updatedList, observer);
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                // The root is fetched inside the runnable, since it is read when the posted work
                // runs, not when the event arrives.
                ViewWidget view = getRootWidget();
                ContainerWidget layout = (ContainerWidget) ViewFinder.find(view, PARTICIPATING_GAMES_LIST_LAYOUT);
                if (view == null || layout == null) {
                    return;
                }

                // The layout height is used in both orientations; it is the value handed to the
                // size-changed callback.
                double layoutSize = layout.getHeight();
                if (isUseInternalScrollview(GameThumbsView.this)) {
                    ScrollLayout scrollLayout = (ScrollLayout) ViewFinder.find(view, PARTICIPATING_GAMES_LIST_SCROLLVIEW);
                    if (scrollLayout != null) {
                        scrollLayout.refreshContent();
                    }
                }
                if (getSizeChangedCallback(GameThumbsView.this) != null) {
                    getSizeChangedCallback(GameThumbsView.this).onSuccess(layoutSize);
                }
                view.requestLayout();
            }
        });
    }

    @Override
    public ViewWidget createWidget(Object nativeScreen, LayoutContext layoutContext, ViewState state, ElementAnimator options, Bounds2 bounds) {
        WidgetFactory f = getDisplayManager();
        Container container = f.addContainer(nativeScreen);

        Object objectProperty = layoutContext.getProperty("propertyUseInternalScrollview");
        // If the property is absent or not a Boolean, this falls back to true, so the internal
        // scroll view is built unless it is explicitly turned off.
        useInternalScrollview = objectProperty instanceof Boolean ? ((Boolean) objectProperty).booleanValue() : true;
        sizeChangedCallback = (SuccessCallback) layoutContext.getProperty("propertyOnListSizechangedCallback");

        buildContent(f, container, layoutContext);
        return container;
    }

    /**
     * Only ScrollLayout and ContainerWidget parents receive the child; any other parent leaves it
     * unattached. ScrollLayout is tested first so that its own addChild is used.
     */
    public final void attachToParent(ViewWidget parent, ViewWidget child) {
        if (parent instanceof ScrollLayout) {
            ((ScrollLayout) parent).addChild(child);
        } else if (parent instanceof ContainerWidget) {
            ((ContainerWidget) parent).addChild(child);
        }
    }

    public final void buildContent(WidgetFactory f, Container container, LayoutContext layoutContext) {
        boolean showJackpotValues = false;

        // Clip so that the list content and the shading images do not draw outside the container.
        container.setClipChildren(true);

        ViewWidget parent = container;
        ScrollLayout scrollLayout;
        // The scroll layout fills the container and becomes the parent of the list layout.
        // Registering this object as its callback makes onScrolled drive the shading.
        if (useInternalScrollview) {
            scrollLayout = f.createScrollLayout(orientation == Orientation.HORIZONTAL);
            parent = scrollLayout;
            container.addChild(parent);
            parent.setTag(PARTICIPATING_GAMES_LIST_SCROLLVIEW);
            parent.setBounds(new Bounds2(0, 0, container.getWidth(), container.getHeight()));
            scrollLayout.setCallback(this);
        }
        ViewWidget listLayout = null;
        if (gridLayout) {
            PanelWidget panel = f.createPanel(orientation);
            attachToParent(parent, panel);
            listLayout = panel;
            listLayout.setTag(PARTICIPATING_GAMES_LIST_LAYOUT);
            // Cell width is half the parent width minus half the spacing, so two columns plus one
            // spacing fill the width. The height keeps the placeholder's aspect. For example,
            // width 400 and spacing 10 give 195, and a 100x200 placeholder gives a height of 390.
            double size = (parent.getWidth() * 0.5D - UiStyle.getSpacing() * 0.5D);
            Dimension d = f.createImage("game_preview_icon_placeholder").getImage();
            panel.setPosition(size, d.height / d.width * size);
            listLayout.setSize(parent.getWidth(), parent.getHeight());
            panel.setMargin(UiStyle.getSpacing());
            panel.setRadius(UiStyle.getSpacing());
            panel.setGravity(35);
        } else {
            BoxLayout boxLayout = f.createBoxLayout(this.orientation);
            attachToParent(parent, boxLayout);
            listLayout = boxLayout;
            listLayout.setTag(PARTICIPATING_GAMES_LIST_LAYOUT);
            listLayout.setSize(parent.getWidth(), parent.getHeight());
            // Vertical lists separate items by the style spacing, horizontal lists by the style
            // padding.
            boxLayout.setSpacing(this.orientation == Orientation.VERTICAL ? UiStyle.getSpacing() : UiStyle.getPadding());
        }

        // Uses the layout tag set just above, so the tag assignment has to come before this call.
        ListWidget listWidget = f.createListWidget(GameThumbsPresenter.LIST_GAME_THUMBS, listLayout.getTag(), JackpotFlags.class);
        container.addChild(listWidget);

        // Only an explicit Boolean TRUE turns this on; an absent or different value leaves it
        // false.
        showJackpotValues = Boolean.TRUE.equals(layoutContext.getProperty("propertyShowJackpotValues"));

        // Copied into a final local so the anonymous provider can capture it.
        final boolean showJackpotValuesFinal = showJackpotValues;
        listWidget.setFrame(new FlagsProvider() {
            @Override
            public int getFlags(Object item, int viewType) {
                // Flags are ORed together: flag(1) for horizontal orientation, flag(0) for
                // high-roller or big-icon games, and flag(2) when jackpot values are shown. A
                // horizontal high-roller item with jackpot values shown gets all three.
                int flags = 0;
                if (getOrientation(GameThumbsView.this) == Orientation.HORIZONTAL) {
                    flags = JackpotFlags.flag(1);
                }
                if (item instanceof GameThumbsPresenter.GameItem) {
                    GameThumbsPresenter.GameItem milestone = (GameThumbsPresenter.GameItem) item;
                    GameConfig game = milestone.game;
                    if (game.hasFeature(GameConfig.FeatureFlag.HighRoller) || game.getBigIconFlag()) {
                        flags |= JackpotFlags.flag(0);
                    }
                }
                if (showJackpotValuesFinal) {
                    flags |= JackpotFlags.flag(2);
                }
                return flags;
            }
        });

        // Both end images use the same gradient; they exist only together with the internal scroll
        // view.
        if (useInternalScrollview) {
            IImageViewWidget shadingStart = f.createImage(getShadingGradientName());
            container.addChild(shadingStart);
            shadingStart.setTag(IMAGE_GAMES_SHADING_START);

            IImageViewWidget shadingEnd = f.createImage(getShadingGradientName());
            container.addChild(shadingEnd);
            shadingEnd.setTag(IMAGE_GAMES_SHADING_END);

            updateShadingWidgets(parent, shadingStart, shadingEnd);
        }
    }

    public final String getShadingGradientName() {
        return shadingGradientName;
    }

    public final void updateShadingWidgets(ViewWidget parent, IImageViewWidget shadingStart, IImageViewWidget shadingEnd) {
        // finalSize is the cross-axis length plus 4: the width when vertical, the height when
        // horizontal. For example, with an item size of 100, the thickness is 10 and offset =
        // round(5) - 1 = 4.
        double finalSize = (orientation == Orientation.VERTICAL ? parent.getWidth() : parent.getHeight()) + 4;
        double imageThickness = (float) UiStyle.getItemSize() * 0.1;
        double offset = Math.round(imageThickness * 0.5) - 1L;

        shadingStart.setRotation(0);
        shadingStart.loadImage(getShadingGradientName(), new Dimension(finalSize, imageThickness));
        shadingStart.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
        // Each image starts fully transparent; applyShadingProgress raises the alpha as scrolling
        // reveals hidden content.
        shadingStart.setAlpha(0f);

        // Horizontal places the start image near the left edge at mid-height, rotated -90.
        // Vertical places it at the top centre with no rotation.
        if (this.orientation == Orientation.HORIZONTAL) {
            shadingStart.setPositionAndGravity(offset, Math.round(parent.getHeight() * 0.5), 35);
            shadingStart.setRotation(-90);
        } else {
            shadingStart.setPositionAndGravity(parent.getWidth() * 0.5 - 1, 0, 19);
        }

        shadingEnd.setRotation(0);
        shadingEnd.loadImage(getShadingGradientName(), new Dimension(finalSize, imageThickness));
        shadingEnd.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
        shadingEnd.setAlpha(0f);

        // The end image mirrors the start: near the right edge rotated -270 when horizontal, at
        // the bottom rotated -180 when vertical.
        if (this.orientation == Orientation.HORIZONTAL) {
            shadingEnd.setPositionAndGravity(parent.getWidth() - offset, Math.round(parent.getHeight() * 0.5), 35);
            shadingEnd.setRotation(-270);
        } else {
            shadingEnd.setPositionAndGravity(parent.getWidth() * 0.5 - 1, parent.getHeight(), 51);
            shadingEnd.setRotation(-180);
        }
    }

    public void setShadingGradientName(String shadingGradientName) {
        // The name is stored first, so a later build uses it even when no widgets exist yet.
        this.shadingGradientName = shadingGradientName;
        ViewWidget view = getRootWidget();
        if (view == null) {
            return;
        }
        IImageViewWidget shadingStart = (IImageViewWidget) view.findByTag(IMAGE_GAMES_SHADING_START);
        IImageViewWidget shadingEnd = (IImageViewWidget) view.findByTag(IMAGE_GAMES_SHADING_END);
        ScrollLayout scrollView = (ScrollLayout) view.findByTag(PARTICIPATING_GAMES_LIST_SCROLLVIEW);
        if (shadingStart == null || shadingEnd == null) {
            return;
        }
        // The shading images exist only when the scroll view was built, so the scroll view passed
        // here comes with them.
        updateShadingWidgets(scrollView, shadingStart, shadingEnd);
    }

    @Override
    public void release() {
        // The callback is cleared and the scroll listener removed before the base release, so no
        // further events reach this object.
        sizeChangedCallback = null;
        ViewWidget view = getRootWidget();
        if (view != null) {
            ViewWidget scroll = view.findByTag(PARTICIPATING_GAMES_LIST_SCROLLVIEW);
            if (scroll instanceof ScrollLayout) {
                ((ScrollLayout) scroll).removeCallback(this);
            }
        }
        super.release();
    }

    public final void applyShadingProgress(ScrollLayout parent, double layoutSize) {
        ViewWidget view = getRootWidget();
        if (view == null) {
            return;
        }
        ViewWidget shadingStart = view.findByTag(IMAGE_GAMES_SHADING_START);
        ViewWidget shadingEnd = view.findByTag(IMAGE_GAMES_SHADING_END);
        if (shadingStart != null && shadingEnd != null) {
            double scrollSize = orientation == Orientation.VERTICAL ? parent.getHeight() : parent.getWidth();
            // overlap is the content size minus the viewport along the scroll axis. For example, a
            // layoutSize of 1000 with a viewport of 400 gives 600; a getScrollRange of 150 gives
            // progress 0.25, start alpha 0.5 and end alpha 1.0.
            double overlap = layoutSize - scrollSize;
            // When content fits (overlap at or below 0), progress is 0 and the end alpha below is
            // also forced to 0, hiding both images.
            float progress = (float) (overlap <= 0 ? 0f : parent.getScrollRange() / overlap);
            shadingStart.setAlpha(MathUtils.clampFloat(progress * 2f, 0, 1));
            shadingEnd.setAlpha(MathUtils.clampFloat(overlap <= 0 ? 0f : (1f - progress) * 2f, 0, 1));
        }
        view.requestLayout();
    }

    @Override
    public void onScrollStateChanged(ScrollLayout scrollLayout, ScrollListener.ScrollState newState) {

    }

    @Override
    public void onScrolled(ScrollLayout scrollLayout, double scrollX, double scrollY) {
        // The scroll layout's getPosition() value serves as layoutSize here.
        applyShadingProgress(scrollLayout, scrollLayout.getPosition());
    }

    /**
     * These static accessors take the instance explicitly; they are used by the anonymous
     * runnables and the flag provider above.
     */
    public static SuccessCallback<Double> getSizeChangedCallback(GameThumbsView screen) {
        return screen.sizeChangedCallback;
    }

    public static Orientation getOrientation(GameThumbsView screen) {
        return screen.orientation;
    }

    public static boolean isUseInternalScrollview(GameThumbsView screen) {
        return screen.useInternalScrollview;
    }

    public static void updateListShading(GameThumbsView screen, ScrollLayout parent, double layoutSize) {
        screen.applyShadingProgress(parent, layoutSize);
    }

    public static int getShadingEndId() {
        return IMAGE_GAMES_SHADING_END;
    }
}
