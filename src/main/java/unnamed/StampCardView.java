/*
 * Builds a stamp-card popup and fills it with stamp slots as counts arrive. animate lays out a
 * hidden ribbon image, an empty horizontal BoxLayout for the slots, description and reward labels
 * and an OK button, and resets lastStampCount to 0 so the next count rebuilds. onPropertyChanged
 * takes a "property_stamps" list of stamp count and active count, and on the UI thread rebuilds
 * the slots whenever the count differs from the last rebuild, sizing them to fit the card. It then
 * shows stamps in the first active slots and fades and scales every slot in with a staggered
 * delay. Slot ids live in a static list shared by all instances, grown on demand and reused by
 * index.
 */
package unnamed;

import com.rennonex.app.mvc.components.coin_shop.states.StateStampCollected;
import com.rennonex.app.widgets.IImageViewWidget;

import java.util.List;
import java.util.Vector;

public class StampCardView extends AnimatedPopupBase {

    private static final boolean SHOW_BOUNDS = false;
    private static final int STAMP_CARD_CONTAINER = IdGenerator.nextId();
    private static final int IMAGE_RIBBON = IdGenerator.nextId();

    /**
     * Count used for the last rebuild; onPropertyChanged compares against it to skip rebuilding
     * when only the active count changed.
     */
    public long lastStampCount;
    /**
     * Static and shared by every instance, so index i always maps to the same tag once created;
     * entries are added but never removed.
     */
    public static List<Integer> stampIds = new Vector<Integer>();
    /**
     * One percent of the container width, used both as slot spacing and as the per-gap margin
     * subtracted when sizing slots.
     */
    public double stampScale;


    @Override
    public boolean isAnimated() {
        return false;
    }

    @Override
    public void animate(final Container container, LayoutContext view, ViewState state, ElementAnimator ctx, Bounds2 bounds) {
        WidgetFactory builder = getDisplayManager();

        final double width = container.getWidth();

        // Reset so the first stamps property after laying out always rebuilds the slots.
        lastStampCount = 0;

        createTitle(StateStampCollected.LABEL_TITLE);

        //adding stamp ribbon/banner

        IImageViewWidget imageWidget = builder.createImage("stamp_ribbon");
        container.addChild(imageWidget);
        imageWidget.setTag(IMAGE_RIBBON);
        double width2 = bounds.width * 0.475;
        // Keeps the ribbon image's aspect: example bounds width 400 gives width2 190, and a 200 by
        // 100 image gives height 95.
        double height = width2 / (imageWidget.getWidth() / imageWidget.getHeight());
        double y2 = bounds.getYAt(0.35);
        imageWidget.setSize(width2, height);
        imageWidget.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
        imageWidget.setY(y2);
        imageWidget.centerHorizontally();
        // Stays hidden until onPropertyChanged rebuilds slots and shows it.
        imageWidget.setVisible(false);

        //creating stamp card

        stampScale = width * 0.01;

        // Despite its name this is the card's height: 70% of the ribbon height, e.g. 66.5 for a
        // 95-high ribbon.
        final double slotWidth = height * 0.7;

        BoxLayout stampCard = builder.createBoxLayout(Orientation.HORIZONTAL);
        container.addChild(stampCard);
        stampCard.setTag(STAMP_CARD_CONTAINER);
        stampCard.setAlignment(BoxLayout.LayoutAlignment.CENTER);
        // The card takes 80% of the ribbon width and starts 15% of its own height below the
        // ribbon's top, so the slots sit over the ribbon.
        stampCard.setSize(0.80 * width2, slotWidth);
        stampCard.setY(y2 + slotWidth * 0.15);
        stampCard.centerHorizontally();
        stampCard.setSpacing(stampScale);

        //labels

        TextStyleRenderer labelView = builder.createTextWidget();
        container.addChild(labelView);
        labelView.setTag(StateStampCollected.LABEL_DESCRIPTION);
        UiStyle.applyFontSize(labelView, UiStyle.FontSize.NORMAL);
        labelView.setWidth(bounds.width);
        labelView.setHeight(UiStyle.getFontSize(UiStyle.FontSize.NORMAL) * 1.3);
        labelView.setX(bounds.x);
        labelView.setY(bounds.getYAt(0.53));
        labelView.setAlignment(32);
        labelView.setMaxLines(3);

        TextStyleRenderer labelReward = builder.createTextWidget();

        container.addChild(labelReward);
        labelReward.setTag(StateStampCollected.LABEL_TWISTS);
        UiStyle.applyTextStyle(labelReward, UiStyle.FontSize.XLARGE, UiStyle.FontWeight.BOLD, UiStyle.TextEffect.MESSAGEBOX_YELLOW);
        labelReward.setWidth(bounds.width);
        labelReward.setHeight(UiStyle.getFontSize(UiStyle.FontSize.XLARGE) * 1.3);
        labelReward.setX(bounds.x);
        labelReward.setY(bounds.getYAt(0.625));
        labelReward.setAlignment(32);
        labelReward.setMaxLines(3);

        //adding ok button

        ButtonWidget button = builder.createButton();
        container.addChild(button);
        UiStyle.applyButtonStyle(button, 11);
        button.setTag(StateStampCollected.BUTTON_OK);
        // Places the button's bottom edge 10% of the bounds height above the bounds' bottom.
        button.setY(bounds.y + bounds.height - button.getHeight() - bounds.height * 0.1);
        button.setWidth(bounds.width * 0.5);
        button.centerHorizontally();

        //adding element states

        ElementStateHelper.addVisibleEntries(ctx, new int[]{IMAGE_RIBBON, StateStampCollected.LABEL_DESCRIPTION,
                StateStampCollected.LABEL_TWISTS, StateStampCollected.BUTTON_OK}, 0);

    }

    @Override
    public void onPropertyChanged(String property, Object value) {
        super.onPropertyChanged(property, value);

        final ViewWidget root = getRootWidget();

        // Without a root widget there is nothing to search, so the property is ignored here.
        if (root == null) {
            return;
        }

        // Index 0 must hold the stamp count and index 1 the active count, each as a Long; a null
        // entry counts as 0.
        if ("property_stamps".equals(property) && value instanceof List) {

            final List values = (List) value;

            // The list is captured and processed later on the UI thread.
            UiThread.post(new Runnable() {

                @Override
                public void run() {
                    BoxLayout stampCard = (BoxLayout) ViewFinder.find(root, getStampCardContainerId());

                    if (stampCard == null) {
                        return;
                    }

                    long stampCount = 0;
                    if(values.get(0) != null) {
                        stampCount = (Long) values.get(0);
                    }

                    long numActiveSlots = 0;
                    if(values.get(1) != null) {
                        numActiveSlots = (Long) values.get(1);
                    }

                    //create new slots if stamp count has been changed

                    if (stampCount != getLastStampCount(StampCardView.this)) {
                        Dimension cardSize = stampCard.getSize();

                        int cmp = stampCount < 0 ? -1 : (stampCount == 0 ? 0 : 1);

                        Dimension stampSize = null;

                        if (cmp > 0) {
                            stampSize = getLayoutBuilder(StampCardView.this).getImageSize("stamp_empty_icon");
                            double slotAspect = stampSize.width / stampSize.height;

                            // Sizing example: a 50 by 60 stamp image, count 4 and stampScale 4
                            // give a margin of 12 and a working size of 212 by 60 (aspect about
                            // 3.53). Fitted into a 152 by 66.5 card this becomes 152 by about 43;
                            // minus 12 leaves 140, so each slot is 35 wide and 35 / (50 / 60) = 42
                            // high.
                            double vMarginCorrection = (stampCount - 1) * getStampScale(StampCardView.this);
                            Dimension workingSize = new Dimension(stampSize.width * stampCount + vMarginCorrection, stampSize.height);
                            workingSize = fitAspectOf(StampCardView.this, cardSize, workingSize);
                            workingSize.width -= vMarginCorrection;

                            stampSize.width = workingSize.width / stampCount;
                            stampSize.height = stampSize.width / slotAspect;
                        }

                        // Any rebuild shows the ribbon, even one that leaves the card empty.
                        final ViewWidget imageRibbon = (IImageViewWidget) ViewFinder.find(root, getImageRibbonId());

                        if (imageRibbon != null) {
                            imageRibbon.setVisible(true);
                        }

                        // Old slots are cleared first; a zero or negative count leaves the card
                        // empty and stampSize null, and the add loop is skipped.
                        stampCard.removeAll();

                        if (cmp > 0) {

                            //add slots
                            for (int i = 0; i < stampCount; i++) {
                                // Grows the shared id list only when this count exceeds every
                                // earlier one.
                                if (getStampIds().size() <= i) {
                                    getStampIds().add(Integer.valueOf(IdGenerator.nextId()));
                                }

                                double slotWidth = stampSize.width;
                                double slotHeight = stampSize.height;

                                addStampWidgets(StampCardView.this, stampCard, (Integer) getStampIds().get(i), slotWidth, slotHeight);
                            }

                            stampCard.setLayoutEnabled(true);
                            stampCard.centerHorizontally();
                        } 
                    }

                    //update existing slots

                    final float delay = 0.5f / stampCount;

                    for (int i = 0; i < stampCount; ++i) {
                        // Looks up the stamp icon tagged with the slot's id; its parent is the
                        // slot frame that gets faded and scaled.
                        ViewWidget stampWidget = stampCard.findChild((Integer) getStampIds().get(i));

                        if (stampWidget != null) {
                            final ViewWidget parent = stampWidget.getParent();
                            // Every slot frame starts transparent and is faded in, active or not;
                            // only the stamp icon's visibility differs.
                            parent.setAlpha(0);

                            // Example: active count 2 of 4 shows stamps in slots 0 and 1, while
                            // slots 2 and 3 show only the empty icon.
                            stampWidget.setVisible(i < numActiveSlots);

                            //animate newly active slots

                            final float animationMS = 1000 * delay;

                            // Posted with the view as token; each slot fades in over half the
                            // delay and scales from 0.01 to full size over the whole delay.
                            UiThread.postDelayed(StampCardView.this, i * (long) animationMS + 250, new Runnable() {
                                @Override
                                public void run() {
                                    parent.fadeIn(delay * 0.5f, null);
                                    parent.animateScaleUniform(delay, 0.01f, 1.0f, null);
                                }
                            });

                        }

                    }

                    // Written even when no rebuild happened, where it stores the same value again.
                    setLastStampCount(StampCardView.this, stampCount);

                }

            });

        }

    }

    /**
     * fitAspect: Create dimensions that fits the given aspect ratio
     * @param parent parent size to fit in
     * @param child size to be adapted
     * @return size that fits the given parent size
     */
    public final Dimension fitAspect(Dimension parent, Dimension child) {
        // Example: a 152 by 66.5 parent (aspect about 2.29) and a child of aspect 3.53 are
        // width-bound, giving 152 by 43; a child of aspect 1 is height-bound, giving 66.5 by 66.5.
        double childAspect = child.width / child.height;
        double parentAspect = parent.width / parent.height;
        double factor;

        if (childAspect >= parentAspect) {
            factor = parent.width / childAspect;
        } else {
            factor = parent.height;
        }

        return new Dimension(factor * childAspect, factor);
    }

    /**
     * Each slot is a frame holding the empty stamp image under the stamp image tagged idx, both of
     * the same size, so hiding the tagged image shows the empty one.
     */
    public final void addStampSlot(BoxLayout container, int idx, double width, double height) {
        WidgetFactory builder = getDisplayManager();
        ContainerWidget slot = builder.createFrameContainer(width, height);
        container.addChild(slot);

        IImageViewWidget image = builder.createImage("stamp_empty_icon");
        slot.addChild(image);
        image.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
        image.setSize(width, height);

        image = builder.createImage("stamp_icon");
        slot.addChild(image);
        image.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
        image.setTag(idx);
        image.setSize(width, height);
    }

    public static int getStampCardContainerId() {
        return STAMP_CARD_CONTAINER;
    }

    /**
     * These static helpers take the view as an argument; the UI-thread runnables in
     * onPropertyChanged call them with StampCardView.this.
     */
    public static long getLastStampCount(StampCardView stampCardView) {
        return stampCardView.lastStampCount;
    }

    public static long setLastStampCount(StampCardView stampCardView, long lastStampCount) {
        return stampCardView.lastStampCount = lastStampCount;
    }

    public static WidgetFactory getLayoutBuilder(StampCardView stampCardView) {
        return stampCardView.getDisplayManager();
    }

    public static double getStampScale(StampCardView stampCardView) {
        return stampCardView.stampScale;
    }

    public static Dimension fitAspectOf(StampCardView stampCardView, Dimension parent, Dimension child) {
        return stampCardView.fitAspect(parent, child);
    }

    public static int getImageRibbonId() {
        return IMAGE_RIBBON;
    }

    public static List getStampIds() {
        return stampIds;
    }

    public static void addStampWidgets(StampCardView stampCardView, BoxLayout container2, int ids, double slotWidth, double slotHeight) {
        stampCardView.addStampSlot(container2, ids, slotWidth, slotHeight);
    }
}
