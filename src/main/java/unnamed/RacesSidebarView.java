/*
 * Builds a sidebar widget tree: a background bar, a race-type flash image, a toggle button with an
 * icon, and two lines for the expanded and collapsed states. It records the expanded and collapsed
 * widths while building. Property changes and collapse/expand animation requests then resize, move
 * and show or hide these pieces, found again by tag. createWidget must run first, because the
 * widths it stores are read by every other update; before that they are 0.
 */
package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

public class RacesSidebarView extends ViewBuilderAttacher {
    /**
     * Ids are drawn at class load and used as tags, so ViewFinder can find the same widgets later.
     */
    private static final int BACKGROUND_BAR = IdGenerator.nextId();
    private static final int CONTAINER_BUTTON = IdGenerator.nextId();
    private static final int IMAGE_BUTTON_ICON = IdGenerator.nextId();
    private static final int BACKGROUND_RACE_TYPE = IdGenerator.nextId();

    public static int getBackgroundRaceTypeId() {
        return BACKGROUND_RACE_TYPE;
    }

    /**
     * Both widths are stored 2 less than the drawn width, and every use adds 2 back. For a
     * container 100 wide, the bar is 85, expandedWidth is 83 and collapsedWidth is ceil(25.5) - 2
     * = 24, drawn as 26.
     */
    public double expandedWidth;
    public double collapsedWidth;

    public static double getExpandedWidth(RacesSidebarView e) {
        return e.expandedWidth;
    }

    public static double getCollapsedWidth(RacesSidebarView e) {
        return e.collapsedWidth;
    }

    public static int getBackgroundBarId() {
        return BACKGROUND_BAR;
    }

    public static int getContainerButtonId() {
        return CONTAINER_BUTTON;
    }

    public static int getImageButtonIconId() {
        return IMAGE_BUTTON_ICON;
    }

    @Override
    public void onPropertyChanged(String key, Object value) {
        super.onPropertyChanged(key, value);
        // The race-type background image name is built from the value's lowercased toString, and
        // the change is posted to the UI thread.
        if ("current_race_type".equalsIgnoreCase(key) && value instanceof BonusWinLine.RankStyle) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    String bgName = "races_sidebar_bg_" + value.toString().toLowerCase();
                    ViewFinder.setImage(RacesSidebarView.this.getRootWidget(), RacesSidebarView.getBackgroundRaceTypeId(), bgName);
                }
            });
        } else if ("sidebar_expanded".equalsIgnoreCase(key) && value instanceof Boolean) {
            boolean booleanValue = (Boolean) value;
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    ViewWidget root = RacesSidebarView.this.getRootWidget();
                    if (root != null) {
                        ViewFinder.find(root, AppStateRouter.UiElementIds.RACES_SIDEBAR_EXPANDED).setVisible(booleanValue);
                        ViewFinder.find(root, AppStateRouter.UiElementIds.RACES_SIDEBAR_COLLAPSED).setVisible(!booleanValue);
                        // The same width drives both bar widths and the button's x, so the button
                        // stays at the bar's right edge. The icon rotates 0 when expanded and 180
                        // when collapsed.
                        double width = (booleanValue ? RacesSidebarView.getExpandedWidth(RacesSidebarView.this) : RacesSidebarView.getCollapsedWidth(RacesSidebarView.this)) + 2.0;
                        ViewFinder.find(root, RacesSidebarView.getBackgroundBarId()).setWidth(width);
                        ViewFinder.find(root, RacesSidebarView.getBackgroundRaceTypeId()).setWidth(width);
                        ViewFinder.find(root, RacesSidebarView.getContainerButtonId()).setX(width);
                        ViewFinder.find(root, RacesSidebarView.getImageButtonIconId()).setRotation(booleanValue ? 0.0f : 180.0f);
                    }
                }
            });
        }
    }

    @Override
    public boolean onRunnableQueued(int animationId, Runnable runnable) {
        ViewWidget root = getRootWidget();
        float fromSize;
        float toSize;
        // Only collapse and expand are handled here, and they return true; every other id goes to
        // the base class.
        if (animationId == RaceSidebarPresenter.ANIM_COLLAPSE || animationId == RaceSidebarPresenter.ANIM_EXPAND) {
            float collapsedFinalSize = (float) (collapsedWidth + 2.0);
            float expandedFinalSize = (float) (expandedWidth + 2.0);
            boolean isExpanding = animationId == RaceSidebarPresenter.ANIM_EXPAND;
            // Expanding goes from the collapsed drawn width to the expanded one and collapsing
            // goes the reverse way; for the 100-wide example that is 26 to 85.
            fromSize = isExpanding ? collapsedFinalSize : expandedFinalSize;
            toSize = isExpanding ? expandedFinalSize : collapsedFinalSize;
            int rotationFrom = isExpanding ? 180 : 0;
            int rotationTo = isExpanding ? 0 : 180;
            ViewWidget bar = ViewFinder.find(root, BACKGROUND_BAR);
            // Only the bar's animation gets the queued runnable; the others pass null. Heights
            // stay the same, so only the width changes over 0.2 s.
            bar.animateSize(0.2f, fromSize, (float) bar.getHeight(), toSize, (float) bar.getHeight(), runnable);
            ViewWidget raceType = ViewFinder.find(root, BACKGROUND_RACE_TYPE);
            raceType.animateSize(0.2f, fromSize, (float) raceType.getHeight(), toSize, (float) raceType.getHeight(), null);
            // The button's x animates to the same target as the bar width, keeping it at the bar's
            // right edge.
            ViewFinder.find(root, CONTAINER_BUTTON).animateX(0.2f, toSize, null);
            ViewFinder.find(root, IMAGE_BUTTON_ICON).animateRotation(0.2f, rotationFrom, rotationTo, ViewWidget.Easing.EASE_IN_OUT);
            // Fades between the expanded and collapsed lines, in a direction set by isExpanding.
            ViewFinder.crossFade(0.2f,
                    ViewFinder.find(root, AppStateRouter.UiElementIds.RACES_SIDEBAR_EXPANDED),
                    ViewFinder.find(root, AppStateRouter.UiElementIds.RACES_SIDEBAR_COLLAPSED), isExpanding);
            return true;
        }

        return super.onRunnableQueued(animationId, runnable);
    }

    @Override
    public ViewWidget createWidget(Object obj, LayoutContext layoutContext, ViewState viewState, ElementAnimator context2, Bounds2 bounds) {
        WidgetFactory factory = getDisplayManager();
        Container container = factory.addContainer(obj);
        double width = container.getWidth();
        double height = container.getHeight();
        // The bar takes 85% of the container width, rounded up.
        double ceil = Math.ceil(width * 0.85d);
        IImageViewWidget background = factory.createImage("races_sidebar_bg");
        container.addChild(background);
        background.setSize(ceil, Math.ceil(height));
        background.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
        background.setTag(BACKGROUND_BAR);
        background.setBackgroundColor(0xff1d1f4a);
        IImageViewWidget flash = factory.createImage("races_sidebar_bg_flash");
        container.addChild(flash);
        // The flash image has the bar's width and covers the top half of the container height.
        flash.setSize(ceil, height * 0.5d);
        flash.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
        flash.setTag(BACKGROUND_RACE_TYPE);
        expandedWidth = ceil - 2.0d;
        collapsedWidth = Math.ceil(ceil * 0.3d) - 2.0d;
        IImageViewWidget buttonBackground = factory.createImage("races_sidebar_expand_button_bg");
        // The button size is derived from its image and 15% of the container width.
        Bounds2 bounds2 = Bounds2.fromDimensionWidth(buttonBackground.getImage(), width * 0.15d);
        Container buttonContainer = factory.createFrameContainer(bounds2.width, bounds2.height);
        container.addChild(buttonContainer);
        // Starts at the bar's right edge, as the width updates and animations later keep it.
        buttonContainer.alignRightOf(background, 0.0d, true);
        buttonContainer.setTag(CONTAINER_BUTTON);
        buttonContainer.addChild(buttonBackground);
        buttonBackground.setSize(buttonContainer.getSize());
        IImageViewWidget buttonIcon = factory.createImage("races_sidebar_expand_button_icon");
        buttonContainer.addChild(buttonIcon);
        buttonIcon.setSize(bounds2.width, bounds2.height);
        // Shifts the icon left by 30% of the button width.
        buttonIcon.setX(0.3d * (-bounds2.width));
        buttonIcon.setContentMode(IImageViewWidget.CONTENT_CENTER);
        buttonIcon.setTag(IMAGE_BUTTON_ICON);
        ViewWidget toggleButton = factory.createButton();
        buttonContainer.addChild(toggleButton);
        toggleButton.setSize(bounds2.width, bounds2.height);
        // The toggle gets an id rather than a tag, unlike the other pieces.
        toggleButton.setId(RaceSidebarPresenter.BUTTON_TOGGLE);
        // Thin lines below the content, one per sidebar state
        double lineThickness = UiStyle.getScreenHeight() * 0.01d;
        // The lines start at lineThickness and end at the container bottom; a screen 1000 tall and
        // a container 500 tall give a thickness of 10 and a height of 490.
        double lineHeight = height - lineThickness;
        double lineWidth = expandedWidth;
        ViewWidget expandedLine = factory.createFrameContainer(lineWidth, lineHeight);
        container.addChild(expandedLine);
        expandedLine.setPosition(1.0d, lineThickness);
        expandedLine.setTag(AppStateRouter.UiElementIds.RACES_SIDEBAR_EXPANDED);
        ViewWidget collapsedLine = factory.createFrameContainer(collapsedWidth, lineHeight);
        container.addChild(collapsedLine);
        collapsedLine.setPosition(1.0d, lineThickness);
        collapsedLine.setTag(AppStateRouter.UiElementIds.RACES_SIDEBAR_COLLAPSED);
        // The collapsed line starts hidden and the bar starts at full width, so the sidebar first
        // appears expanded with the icon unrotated.
        collapsedLine.setVisible(false);
        return container;
    }
}
