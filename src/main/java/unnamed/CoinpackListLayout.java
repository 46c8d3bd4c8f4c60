/*
 * Builds and lays out the coin shop's lower panel. The panel has a bottom bar with VIP, stamp card
 * and shop bonus sections, a scroll view holding an optional timed coin pack row above a vertical
 * coin pack list, two shading images and a label. Presenter properties arrive through
 * onPropertyChanged, which mostly posts work to the UI thread to toggle visibility, update
 * animationsEnabled or coinpackListSize, and rerun applyLayout. applyLayout stacks the row and
 * list, stores the resulting height in listContentHeight, and updateShading uses that height both
 * right away and on every scroll callback. Widgets are found again by tag, so the layout methods
 * do nothing until createWidget's root exists.
 */
package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

import java.util.Vector;

public class CoinpackListLayout extends ViewBuilderAttacher implements ScrollListener {
    private static final boolean SHOW_BOUNDS = false;
    /**
     * Each tag is drawn once per class load from IdGenerator, and applyLayout, updateShading and
     * release find the createWidget widgets again by these tags.
     */
    private static final int CONTAINER_BOTTOM = IdGenerator.nextId();
    private static final int SCROLLVIEW_ALL_COINPACKS = IdGenerator.nextId();
    private static final int CONTAINER_TIMED_COINPACK = IdGenerator.nextId();
    private static final int LIST_COIN_PACKAGES_LAYOUT = IdGenerator.nextId();
    private static final int IMAGE_LIST_SHADING_TOP = IdGenerator.nextId();
    private static final int IMAGE_LIST_SHADING_BOTTOM = IdGenerator.nextId();

    /**
     * Chooses the animated or the immediate branch of applyLayout and gates the
     * propertyTimedCoinpackSwitch key; it is written only inside a runnable posted to the UI
     * thread.
     */
    public boolean animationsEnabled;
    /**
     * Number of rows in the coin pack list; applyLayout multiplies it by the item height to size
     * the list.
     */
    public int coinpackListSize;
    /**
     * Content height from the last applyLayout; onScrolled reuses it because a scroll event
     * carries no height.
     */
    private double listContentHeight;

    /**
     * Each key is tested in turn against the incoming property. Nothing happens before the root
     * widget exists, and only the fade-out key touches widgets on the calling thread; the others
     * post their work to the UI thread.
     */
    @Override
    public void onPropertyChanged(String key, final Object value) {
        super.onPropertyChanged(key, value);

        final ViewWidget root = getRootWidget();
        if (root == null)
            return;

        if ("propertyTimedCoinpackVisible".equals(key)
                && value instanceof Boolean) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    ViewWidget timedCoinpack = root.findByTag(CONTAINER_TIMED_COINPACK);
                    // Returning when the visibility already matches keeps applyLayout from
                    // rerunning for a repeated value.
                    if (timedCoinpack == null || timedCoinpack.isVisible() == ((Boolean) value).booleanValue())
                        return;
                    timedCoinpack.setVisible(
                            ((Boolean) value).booleanValue());
                    applyLayout();
                }
            });
        }

        if ("propertyCoinpacksVisible".equals(key)
                && value instanceof Boolean) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    // The list is looked up by the presenter's child id rather than by tag, and no
                    // relayout follows, so only its visibility changes.
                    ViewWidget coinpacks = root.getChild(CoinShopPresenter.LIST_COIN_PACKAGES);
                    if (coinpacks == null || coinpacks.isVisible() == ((Boolean) value).booleanValue())
                        return;
                    coinpacks.setVisible(
                            ((Boolean) value).booleanValue());
                }
            });
        }

        if ("propertyTimedCoinpackSwitch".equals(key)
                && animationsEnabled) {
            // Any non-null value restores the timed row to one item height, calls
            // setAlphaDim(0.4f) on it and shows the duration label at full alpha.
            if (value != null) {
                UiThread.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewWidget timedCoinpack = root.findByTag(CONTAINER_TIMED_COINPACK);
                        if (timedCoinpack != null) {
                            timedCoinpack.setHeight(LayoutHelper.getItemHeight());
                            timedCoinpack.setAlphaDim(0.4f);
                        }
                        TextWidget timeText = (TextWidget) root.getChild(CoinShopPresenter.LABEL_TIMED_COINPACK_DURATION);
                        if (timeText != null) {
                            timeText.setAlpha(1f);
                            timeText.setVisible(true);
                        }
                    }
                });
            }
        }

        if ("propertyAnimationsEnabled".equals(key)
                && value instanceof Boolean) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    // The flag is written only when this runnable runs, so the
                    // propertyTimedCoinpackSwitch check sees the new value only after that.
                    animationsEnabled = (Boolean) value;
                }
            });
        }

        // This key works directly on the calling thread. A Boolean value calls fadeTo with its
        // negation; any other value, null included, puts the label back at full alpha and visible.
        if ("property_special_deal_fade_out".equals(key)) {
            TextWidget timeText = (TextWidget) root.getChild(CoinShopPresenter.LABEL_TIMED_COINPACK_DURATION);
            if (timeText != null) {
                if (value instanceof Boolean)
                    timeText.fadeTo(0.5f, !(Boolean) value);
                else {
                    timeText.setAlpha(1f);
                    timeText.setVisible(true);
                }
            }

        }

        if ("propertyCoinpackListSizeChanged".equals(key)
                && value instanceof Integer) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    // The new size only takes effect through the applyLayout call that follows it.
                    coinpackListSize = (Integer) value;
                    applyLayout();
                }
            });
        }
    }

    /**
     * Every size is a fraction of the container's height or width. Example: a height of 1000 gives
     * a padding of 20 and a bottom bar of 200 placed at y = 1000 - 200 - 10 = 790, and a list
     * height of 1000 - 200 - 30 = 770. It returns the outer container, and the other methods later
     * search under it by tag.
     */
    @Override
    public ViewWidget createWidget(Object key, LayoutContext layoutContext, ViewState viewState, ElementAnimator context, Bounds2 bounds) {

        WidgetFactory widgetFactory = getDisplayManager();
        Container bottomContainer = widgetFactory.addContainer(key);

        double btmPadding = bottomContainer.getHeight() * 0.02;
        double btmContainerHeight = bottomContainer.getHeight() * 0.2;
        Container bottomViews = widgetFactory.createFrameContainer(bottomContainer.getWidth(), btmContainerHeight);

        bottomContainer.addChild(bottomViews);
        bottomViews.setY(bottomContainer.getHeight() - btmContainerHeight - btmPadding / 2);
        bottomViews.setTag(CONTAINER_BOTTOM);

        //VIP Level Container (left)
        ViewWidget vipContainer = widgetFactory.createFrameContainer(bottomContainer.getWidth() * 0.3, btmContainerHeight);

        bottomViews.addChild(vipContainer);
        vipContainer.setTag(CoinShopComponent.ShopSections.VIP_INFORMATION);

        //Stamp Card Container
        ViewWidget stampCardContainer = widgetFactory.createFrameContainer(bottomContainer.getWidth() * 0.37, btmContainerHeight);

        bottomViews.addChild(stampCardContainer);
        stampCardContainer.setTag(CoinShopComponent.ShopSections.STAMP_CARD_BAR);
        // The stamp card section is created at 37% of the width but then set to fill width; the
        // VIP section keeps x at 0 and 30%.
        stampCardContainer.setFillWidth();

        //Shop Bonus Container (right)
        double shopbonusWidth = bottomContainer.getWidth() * 0.3;
        ViewWidget shopbonusContainer = widgetFactory.createFrameContainer(shopbonusWidth, btmContainerHeight);

        bottomViews.addChild(shopbonusContainer);
        // Right-aligns the bonus section: x = width - 0.3 * width, so for a width of 800 it is
        // 560.
        shopbonusContainer.setX(bottomContainer.getWidth() - shopbonusWidth);
        shopbonusContainer.setTag(CoinShopComponent.ShopSections.SHOP_BONUS);

        //Create Coinpack List
        ScrollLayout coinpackScrollView = widgetFactory.createScrollLayout(false);

        bottomContainer.addChild(coinpackScrollView);
        coinpackScrollView.setTag(SCROLLVIEW_ALL_COINPACKS);

        double list_height = bottomContainer.getHeight() - btmContainerHeight - 1.5 * btmPadding;
        double list_width = bottomContainer.getWidth();
        coinpackScrollView.setBounds(new Bounds2(0, 0, list_width, list_height));
        coinpackScrollView.setScrollListener(this);

        // Only the first CoinShopPresenter child supplies the timed coin pack row; it starts hidden
        // until its visibility property arrives.
        for (Object state : viewState.getChildStates()) {
            if (state instanceof CoinShopPresenter) {
                Vector<Container> coinpackWidgets = ((CoinShopPresenter) state).getCoinpackItems();

                ViewWidget timedCoinpackRow = LayoutHelper.createTimedCoinpackRow(widgetFactory, bottomContainer.getWidth(), coinpackWidgets, CoinShopPresenter.BUTTON_TIMED_COINPACK_BUY, CoinShopPresenter.LABEL_TIMED_COINPACK_DURATION);
                coinpackScrollView.addChild(timedCoinpackRow);
                timedCoinpackRow.setTag(CONTAINER_TIMED_COINPACK);
                // While it is hidden, applyLayout adds nothing for this row, so the list starts at
                // y 0.
                timedCoinpackRow.setVisible(false);
                break;
            }
        }

        ViewWidget listLayout = widgetFactory.createBoxLayout(Orientation.VERTICAL);
        coinpackScrollView.addChild(listLayout);
        listLayout.setTag(LIST_COIN_PACKAGES_LAYOUT);
        // The list layout starts at the scroll content bounds; applyLayout later sets its y and
        // height.
        listLayout.setBounds(coinpackScrollView.getContentBounds());
        ListWidget list = widgetFactory.createListWidget(CoinShopPresenter.LIST_COIN_PACKAGES, listLayout.getTag(), LayoutHelper.class);
        coinpackScrollView.addChild(list);
        // The spacing provider returns 0 flags for every position.
        list.setSpacingProvider(new FlagsProvider() {
            @Override
            public int getFlags(Object key, int position) {
                return 0;
            }
        });

        // Both shading images are 4% of the container height, which is 40 for a height of 1000.
        double shadingHeight = bottomContainer.getHeight() * 0.04;

        IImageViewWidget imageTop = widgetFactory.createImage("filter_blending_layer_top");
        bottomContainer.addChild(imageTop);
        imageTop.setTag(IMAGE_LIST_SHADING_TOP);
        imageTop.setPosition(0, coinpackScrollView.getY());
        imageTop.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
        imageTop.setSize(bottomContainer.getWidth(), shadingHeight);
        // Both images start transparent; only updateShading gives them alpha.
        imageTop.setAlpha(0);

        IImageViewWidget imageBottom = widgetFactory.createImage("filter_blending_layer_bottom");
        bottomContainer.addChild(imageBottom);
        imageBottom.setTag(IMAGE_LIST_SHADING_BOTTOM);
        // The bottom shading sits one shading height above the scroll content height, plus 1.
        imageBottom.setPosition(0, coinpackScrollView.getContentHeight() - shadingHeight + 1);
        imageBottom.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
        imageBottom.setSize(bottomContainer.getWidth(), shadingHeight);
        imageBottom.setAlpha(0);

        TextWidget label = widgetFactory.createTextWidget();
        bottomContainer.addChild(label);
        UiStyle.applyFont(label, UiStyle.FontSize.NORMAL);
        // Carries the presenter's unavailable label id and is sized to one line at full width.
        label.setId(CoinShopPresenter.LABEL_UNAVAILABLE);
        label.setHeight(UiStyle.getLineHeight());
        label.setWidth(bottomContainer.getWidth());
        label.layoutWithGravity(bottomContainer.getCenterX(), bottomContainer.getCenterY(), 35);
        label.setLineStyle(3);
        label.setCharLimit(32);
        return bottomContainer;
    }

    /**
     * Returns silently unless the scroll view, the timed row and the list layout are all found.
     * Example: an item height of 100, 5 packs and a visible timed row give y = 100, a list height
     * of 500 and a content height of 600; with the row hidden they give y = 0 and a content height
     * of 500.
     */
    public final void applyLayout() {
        final ViewWidget root = getRootWidget();
        if (root == null) {
            return;
        }

        final ScrollLayout scroll = (ScrollLayout) root.findByTag(SCROLLVIEW_ALL_COINPACKS);
        final ViewWidget timedCoinpack = root.findByTag(CONTAINER_TIMED_COINPACK);
        final ViewWidget list = root.findByTag(LIST_COIN_PACKAGES_LAYOUT);

        if (scroll == null || timedCoinpack == null || list == null)
            return;

        double y = 0;
        double timedHeight = LayoutHelper.getItemHeight();
        double listHeight = coinpackListSize * timedHeight;

        if (timedCoinpack.isVisible()) {
            timedCoinpack.setHeight(LayoutHelper.getItemHeight());
            y += timedHeight;
        }

        // In the animated branch, the scroll refresh and root layout happen in the callback after
        // the animation. listContentHeight and the shading still update at once with the target
        // values.
        if (animationsEnabled) {
            if (timedCoinpack.isVisible())
                timedCoinpack.animateTo(0.4f, 0, (int) (timedHeight));

            list.animateToWithCallback(0.4f, (float) y, (int) (listHeight), new Runnable() {
                @Override
                public void run() {
                    scroll.refreshScroll();
                    root.requestLayout();
                }
            });

        } else {

            // Without animations, the position and height are set at once, and then every affected
            // widget is laid out again and the scroll range is refreshed.
            list.setY(y);
            list.setHeight(listHeight);

            timedCoinpack.requestLayout();
            list.requestLayout();
            scroll.refreshScroll();
            root.requestLayout();
        }

        listContentHeight = y + listHeight;
        updateShading(scroll, listContentHeight);
    }

    /**
     * Top alpha is scroll position / (content - view height) * 0.75, and bottom alpha is 0.75
     * minus that. Example: content 600 and view 400 give a range of 200; a scroll of 50 gives top
     * 0.1875 and bottom 0.5625. A range of 0 or less sets both to 0.
     */
    public final void updateShading(ScrollLayout scrollLayout, double contentHeight) {
        ViewWidget root = getRootWidget();
        if (root != null) {
            ViewWidget imageTop = root.findByTag(IMAGE_LIST_SHADING_TOP);
            ViewWidget imageBottom = root.findByTag(IMAGE_LIST_SHADING_BOTTOM);
            if (imageTop != null && imageBottom != null) {
                double scrollableRange = contentHeight - scrollLayout.getHeight();
                boolean hasContent = !(scrollableRange <= 0);

                float top = hasContent ? (float) (scrollLayout.getScrollPosition() / scrollableRange) * 0.75f : 0f;
                float bottom = hasContent ? 0.75f - top : 0f;

                imageTop.setAlpha(top);
                imageBottom.setAlpha(bottom);
            }
            // The root is laid out again even when either shading image is missing.
            root.requestLayout();
        }
    }

    @Override
    public void onScrolled(ScrollLayout scrollLayout, double dx, double dy) {
        // On scroll the content height from the last layout pass is passed.
        updateShading(scrollLayout, listContentHeight);
    }

    /**
     * Scroll state changes are not used; only onScrolled updates the shading.
     */
    @Override
    public void onScrollStateChanged(ScrollLayout scrollLayout, ScrollListener.ScrollState state) {
    }

    /**
     * The listener is removed before super.release, while the root and its tagged scroll view can
     * still be found.
     */
    @Override
    public void release() {
        ViewWidget root = getRootWidget();
        if (root != null) {
            ViewWidget list = root.findByTag(SCROLLVIEW_ALL_COINPACKS);
            if (list instanceof ScrollLayout) {
                ((ScrollLayout) list).removeScrollListener(this);
            }
        }
        super.release();
    }
}
