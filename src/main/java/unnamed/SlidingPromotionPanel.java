/*
 * Shows a promotion banner that shifts sideways as the game list scrolls and can be moved back
 * into view with a button. onPropertyChanged registers the panel as a scroll listener on the list.
 * createWidget builds the banner and sets slideLimit, and onScrolled moves the banner by the
 * scroll value up to that limit. slideIntoView and onScrollStateChanged share isSliding,
 * isSnapping and slideState. A button press slides a fully shifted banner back to zero, and the
 * next scroll start snaps it back to the scroll offset. release removes the listener again.
 */
package unnamed;

public class SlidingPromotionPanel extends ViewBuilderAttacher implements ScrollListener {
    /**
     * Tag used by the scroll and slide callbacks to find the banner container from the root
     * widget.
     */
    private static final int CONTAINER_SLIDE = IdGenerator.nextId();
    public ScrollLayout gameList;
    /**
     * slideOffset is the last shift applied by scrolling; slideLimit is the largest allowed shift
     * and is set in createWidget.
     */
    public double slideOffset, slideLimit;
    public boolean isSliding, isSnapping;
    public ScrollState slideState;



    @Override
    public void onPropertyChanged(final String propertyName, final Object propertyValue) {
        super.onPropertyChanged(propertyName, propertyValue);

        // Hooks this panel into the game list's scroll events; release removes the hook again.
        if ("propertyConnectToGameList".equals(propertyName) &&
            propertyValue instanceof ViewWidget) {
            // The list is looked up by its GameListState tag; if that widget is not a
            // ScrollLayout, no listener is registered.
            final ViewWidget target = ((ViewWidget) propertyValue).findWidget(GameListState.LIST_GAMES);

            if (target instanceof ScrollLayout) {
                this.gameList = (ScrollLayout)target;
                this.gameList.addScrollListener(this);
            }
        }
        else if ("propertyResetSlideState".equals(propertyName)) {
            // Clears both flags and sets the state to Resting, which slideIntoView requires before
            // it acts.
            this.isSliding = false;
            this.isSnapping = false;
            this.slideState = ScrollState.Resting;
        }
    }

    @Override
    public ViewWidget createWidget(final Object item, final LayoutContext layoutContext,
                                   final ViewState viewState,
                                   final ElementAnimator context, final Bounds2 newBounds) {
        final WidgetFactory widgets = getDisplayManager();
        final Dimension itemSize = widgets.getViewSize(item);
        final RoomListUtils.GameListContext extraContext = new RoomListUtils.GameListContext(getActivity());
        // Derived from the item's height minus an offset computed by RoomListUtils, and used as
        // the available height by the banner size helpers.
        final double availableWidth = itemSize.height - RoomListUtils.computeRandomOffset(extraContext);
        final double bannerWidth = SlidingPromotionPanel.getBannerWidth(widgets, availableWidth);
        final double bannerHeight = SlidingPromotionPanel.getBannerHeight(widgets, availableWidth);
        final Container item1 = widgets.addContainer(item);
        item1.setSize(bannerWidth, bannerHeight);

        // In MARKENAPP the banner is moved down by 5% of its height.
        if (getActivity().getAppSettings().getAppType() == AppConfig.AppType.MARKENAPP) {
            item1.setTopEdge(bannerHeight * 0.05);
        }

        item1.setTag(CONTAINER_SLIDE);

        final ViewWidget bg = widgets.createImage("lobby_promotion_bg");
        item1.addChild(bg);
        bg.setSize(bannerWidth, bannerHeight);


        if (getActivity().getAppSettings().getAppType() != AppConfig.AppType.MARKENAPP) {
            final TextWidget promoTxt = widgets.createTextWidget();
            item1.addChild(promoTxt);
            // The text and button bounds are fractions of the banner size, so they scale with the
            // background image.
            promoTxt.setWidgetBounds(new Bounds2(bannerWidth * 0.620, bannerHeight * 0.483, bannerWidth * 0.420, bannerHeight * 0.053));
            promoTxt.applyTextColor(-1);
            promoTxt.setFont(UiStyle.getFontName(UiStyle.FontWeight.NORMAL), (float)(bannerHeight * 0.040));
            promoTxt.setText2("Promotion");
            // Rotated by -90 so the label reads vertically along the banner.
            promoTxt.setRotationAngle(-90);
            promoTxt.setLineMode(3);
            promoTxt.setRenderFlags(32);

            final ButtonWidget button = widgets.createButton();
            item1.addChild(button);
            button.setWidgetBounds(new Bounds2(bannerWidth * 0.830, bannerHeight * 0.369, bannerWidth * 0.177, bannerHeight * 0.351));
            button.setClickAction(new Runnable() {
                @Override
                public void run() {
                    SlidingPromotionPanel.this.slideIntoView();
                }
            });
        }

        final ViewWidget promotionList = widgets.createListWidget(PromotionsListPresenter.LIST_PROMOTIONS,
                Orientation.VERTICAL, PromoBanner.class);
        item1.addChild(promotionList);
        final Bounds2 contentBounds = new Bounds2(bannerWidth * 0.020, bannerHeight * 0.043, bannerWidth * 0.760, bannerHeight * 0.924);
        // The list gets 90% of the content area's width and height, and its y is scaled by 0.9 as
        // well; with a 1000-high banner, contentBounds.y is 43 and the list starts at 38.7.
        promotionList.setWidgetBounds(Bounds2.withSize(contentBounds, contentBounds.width * 0.90, contentBounds.height * 0.90)
                .withPosition(contentBounds.x, contentBounds.y * 0.90));

        // MARKENAPP lets the banner shift by 1.5 banner widths, other types by 0.78; a 400-wide
        // banner gives 600 or 312.
        this.slideLimit = bannerWidth * ((getActivity().getAppSettings().getAppType() == AppConfig.AppType.MARKENAPP) ? 1.5 : 0.78);
        final GameHost gameHost = (GameHost) getActivity().getComponents().get(GameHost.COMPONENT_KEY);

        // The delayed entrance runs only outside MARKENAPP, when the cached device tier satisfies
        // Slow and the filter enables game list fade-in.
        if (getActivity().getAppSettings().getAppType() != AppConfig.AppType.MARKENAPP &&
                DeviceTierDetector.getCachedTier().satisfies(PerformanceTier.Slow) && gameHost.getModelsFilter().isGamelistFadeIn()) {
            // Starts invisible; 100 ms later it fades in over 0.3 and slides from -slideLimit to 0
            // over the same time.
            item1.setOpacity(0.0f);

            viewState.getController().getScheduler().schedule(this, new Runnable() {
                @Override
                public void run() {
                    item1.fadeIn(0.3f, null);
                    item1.slideFromTo(0.3f, (float) -SlidingPromotionPanel.this.slideLimit, 0.0f, null);
                }
            }, 100L);
        }

        return item1;
    }

    public final void slideIntoView() {
        if (this.slideState != ScrollState.Resting ||
            this.isSliding ||
            this.isSnapping ||
            this.getRootWidget() == null) {
            return;
        }

        final Container container = (Container) this.getRootWidget().findByTag(CONTAINER_SLIDE);
        if (container == null) {
            return;
        }


        // Acts only when scrolling has shifted the banner fully to slideLimit; an exact match is
        // possible because onScrolled clamps the offset to the limit with Math.min.
        if (this.slideOffset == this.slideLimit) {
            // isSliding stops onScrolled from moving the banner while it returns to 0.
            this.isSliding = true;
            this.isSnapping = false;
            container.slideTo(0.3f, 0.0f, null);
        }
    }

    @Override
    public void onScrollStateChanged(final ScrollLayout scrollView, final ScrollState newState) {
        final ViewWidget root = this.getRootWidget();
        if (root == null) {
            return;
        }
        final Container container = (Container) root.findByTag(CONTAINER_SLIDE);
        if (container == null) {
            return;
        }

        // The state is stored on every change that reaches this point, so slideIntoView sees
        // whether the list is resting.
        this.slideState = newState;

        // Only the first Scrolling event after a slide-in snaps; isSnapping blocks repeats until
        // the snap finishes.
        if (newState == ScrollState.Scrolling &&
            isSliding &&
            !isSnapping) {

            this.isSnapping = true;

            final Runnable action = new Runnable() {
                @Override
                public void run() {
                    SlidingPromotionPanel.this.isSliding = false;
                    SlidingPromotionPanel.this.isSnapping = false;
                }
            };
            // Moves the banner back to the offset set by the last scroll within 0.1, then the
            // callback clears both flags so onScrolled takes over again.
            container.slideTo(0.1f, (float) -slideOffset, action);
        }
    }

    @Override
    public void onScrolled(final ScrollLayout scrollView, final double deltaX, final double deltaY) {
        final ViewWidget root = this.getRootWidget();

        if (isSliding || root == null) {
            return;
        }

        // deltaX is used as the total offset, not added to the previous one, and is capped at the
        // limit; with a limit of 312, a value of 500 gives 312.
        final double offsetX = Math.min(deltaX, slideLimit);
        final Container container = (Container) root.findByTag(CONTAINER_SLIDE);

        // The banner moves while the offset is below the limit, or at the limit while the
        // container has not yet reached -slideLimit, so it stops updating once it is pinned at the
        // limit.
        if (container != null && (offsetX < slideLimit || container.getOffsetX() > (int)-slideLimit)) {
            slideOffset = offsetX;
            container.setOffsetX(-offsetX);
            // Asks the parent to lay out again so the shifted container is redrawn.
            root.getParent().requestLayout();
        }
    }

    public static double getBannerWidth(final WidgetFactory widgets, final double availableHeight) {
        final double bannerHeight = getBannerHeight(widgets, availableHeight);
        final Dimension bgSize = widgets.getImageSize("lobby_promotion_bg");
        // Width is height times the image's width-to-height ratio; a 400-high banner with an
        // 800×400 image gives 800. A missing image gives 0.
        return bgSize != null ? (bannerHeight * (bgSize.width / bgSize.height)) : 0;
    }

    public static double getBannerHeight(final WidgetFactory widgets, final double availableHeight) {
        // Height is 93.4% of the available height; 500 gives 467.
        return availableHeight * 0.934;
    }

    @Override
    public void release() {
        // Removes the listener before the base release so no scroll events reach a released panel.
        if (this.gameList != null) {
            this.gameList.removeScrollListener(this);
            this.gameList = null;
        }

        super.release();
    }
}
