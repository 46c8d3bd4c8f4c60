/*
 * Lays out a featured group shown as a row of linked icons. The constructor measures the group's
 * title and connector images, then places icon frames, bottom and top connectors and sizes the
 * title, all relative to the row's origin. When the title image is missing, the row shrinks to a
 * single icon's width, and addConnectors and addFrames add nothing. Callers construct the layout
 * first, then call addConnectors and addFrames to add hidden widgets to a container. The static
 * helpers build image paths and preload tasks for every featured group in a list.
 */
package unnamed;

import com.rennonex.app.widgets.IImageViewWidget;

import java.util.ArrayList;
import java.util.List;

public class LinkedJackpotLayout {
    /**
     * Template names that iconPath combines with the group name to form image paths.
     */
    public static final String LINKED_JACKPOT_TITLE = "title";
    public static final String LINKED_JACKPOT_ICON_FRAME = "icon_frame";
    public static final String LINKED_JACKPOT_ICON_FRAME_OVERLAY_TOP = "icon_frame_overlay_top";
    public static final String LINKED_JACKPOT_ICON_FRAME_OVERLAY_BOTTOM = "icon_frame_overlay_bottom";
    public static final String LINKED_JACKPOT_ICON_TOP_CONNECTOR = "icon_top_connector";
    public static final String LINKED_JACKPOT_ICON_BOTTOM_CONNECTOR = "icon_connector";

    /**
     * Sizes and insets given as fractions of one icon's width or height.
     */
    private static final double TITLE_AREA_HEIGHT_PERCENTAGE = 0.25;
    private static final double ICON_BOTTOM_CONNECTOR_WIDTH_PERCENTAGE = 0.3;
    private static final double BOTTOM_CONNECTOR_ICON_INSET_PERCENTAGE = 0.1;
    private static final double ICON_TOP_CONNECTOR_WIDTH_PERCENTAGE = 0.25;
    private static final double TOP_CONNECTOR_ICON_INSET_PERCENTAGE = 0.07;

    public Bounds2 titleArea;
    public Bounds2[] bottomConnectors;
    public Bounds2[] topConnectors;
    public Bounds2[] iconFrames;
    public Bounds2 bounds;
    public final WidgetFactory container;
    public final FeaturedGroup group;
    public final boolean hasTitle;

    /**
     * rect supplies one icon's size and the row's origin; whether the title image exists decides
     * if the row is laid out at all.
     */
    public LinkedJackpotLayout(WidgetFactory container, Bounds2 rect, FeaturedGroup group) {
        this.group = group;
        this.container = container;

        final double iconWidth = rect.width;
        final double iconHeight = rect.height;
        final Dimension title = findImage(container, LINKED_JACKPOT_TITLE);
        hasTitle = title != null;
        double rectWidth = iconWidth;
        if (hasTitle) {
            // Title bounds are sized from the title image for a height of a quarter of the icon
            // height.
            titleArea = Bounds2.fromDimensionHeight(title, iconHeight * TITLE_AREA_HEIGHT_PERCENTAGE);
            final int groupSize = group.getIds().size();
            rectWidth *= groupSize;
            final Dimension bottomConnector = findImage(container, LINKED_JACKPOT_ICON_BOTTOM_CONNECTOR);
            // horizontal step from one icon to the next
            double iconPosX = iconWidth;
            if(bottomConnector != null) {
                final Bounds2 bottomConnectorBounds = Bounds2.fromDimensionWidth(bottomConnector, ICON_BOTTOM_CONNECTOR_WIDTH_PERCENTAGE * iconWidth);
                final double margin = BOTTOM_CONNECTOR_ICON_INSET_PERCENTAGE * iconWidth;
                // Each of the n-1 gaps adds one connector width minus the two margins where the
                // connector overlaps its neighbours. For iconWidth 100 and three icons, connector
                // width 30 and margin 10 give 300 + 2 * (30 - 20) = 320.
                rectWidth += ((groupSize - 1) * bottomConnectorBounds.width - 2 * margin * (groupSize - 1));
                final double y = iconHeight * 0.8;
                // The step grows by the same amount, 100 + 30 - 20 = 110 in that example, so
                // frames sit at x 0, 110 and 220, and the last one ends at 320, matching
                // rectWidth.
                iconPosX += bottomConnectorBounds.width - 2 * margin;

                bottomConnectors = new Bounds2[groupSize - 1];
                // Connector i starts one margin before the right edge of icon i, at x 90 and then
                // 200 in the example, and sits at 80% of the icon height.
                double x = (iconWidth - margin);
                for (int i = 0; i < bottomConnectors.length; i++) {
                    bottomConnectors[i] = new Bounds2(x, y, bottomConnectorBounds.width, bottomConnectorBounds.height);
                    x += iconPosX;
                }
            }
            // Top connectors reuse iconPosX, so they must be placed after the bottom-connector
            // step is set; without a bottom connector image the step stays iconWidth and the icons
            // abut.
            final Dimension topConnector = findImage(container, LINKED_JACKPOT_ICON_TOP_CONNECTOR);
            if(topConnector != null){
                final Bounds2 topConnectorBounds = Bounds2.fromDimensionWidth(topConnector, ICON_TOP_CONNECTOR_WIDTH_PERCENTAGE * iconWidth);
                topConnectors = new Bounds2[groupSize - 1];
                // Starts 7% of the icon width before the right edge of icon 0, near the top at 5%
                // of its height; in the example that is x 93, then 203.
                double x = iconWidth - TOP_CONNECTOR_ICON_INSET_PERCENTAGE * iconWidth;
                double y = iconHeight * 0.05;
                for (int i = 0; i < topConnectors.length; i++) {
                    topConnectors[i] = new Bounds2(x, y, topConnectorBounds.width, topConnectorBounds.height);
                    x += iconPosX;
                }
            }
            iconFrames = new Bounds2[groupSize];
            // Frames start at x 0, so every child bound is relative to the layout, while only
            // bounds carries rect's origin.
            double frameX = 0;
            for (int i = 0; i < iconFrames.length; i++) {
                iconFrames[i] = new Bounds2(frameX, 0, iconWidth, iconHeight);
                frameX += iconPosX;
            }
        }

        bounds = new Bounds2(rect.x,
                rect.y,
                rectWidth, iconHeight);

        // Empty arrays instead of null let addConnectors loop without checks. iconFrames and
        // titleArea stay null when there is no title, which is why both add methods return early
        // in that case.
        if (bottomConnectors == null) bottomConnectors = new Bounds2[0];
        if (topConnectors == null) topConnectors = new Bounds2[0];
    }

    /**
     * Builds one task per FeaturedGroup in the list; each task preloads that group's six images
     * and then completes.
     */
    public static CompletionCallback[] buildIconBindings(
        ListInfo info,
        final WidgetFactory factory) {

        List<CompletionCallback> linkedJackpotIcons = new ArrayList<>();

        final int count = info.valueProvider.size();
        for (int i = 0; i < count; i++) {
            final ListEntry entry = (ListEntry) info.valueProvider.get(i);
            if (entry instanceof FeaturedGroup) {
                final String groupName = ((FeaturedGroup) entry).getName();
                linkedJackpotIcons.add(new CompletionCallback() {
                    @Override
                    public void process(Object result) {
                        factory.preloadImage(iconPath(groupName, LINKED_JACKPOT_TITLE, null));
                        factory.preloadImage(iconPath(groupName, LINKED_JACKPOT_ICON_BOTTOM_CONNECTOR, null));
                        factory.preloadImage(iconPath(groupName, LINKED_JACKPOT_ICON_TOP_CONNECTOR, null));
                        factory.preloadImage(iconPath(groupName, LINKED_JACKPOT_ICON_FRAME, null));
                        factory.preloadImage(iconPath(groupName, LINKED_JACKPOT_ICON_FRAME_OVERLAY_TOP, null));
                        factory.preloadImage(iconPath(groupName, LINKED_JACKPOT_ICON_FRAME_OVERLAY_BOTTOM, null));

                        complete();
                    }
                });
            }
        }
        // A plain completer stands in when the list has no featured groups, so callers never
        // receive an empty array.
        if(linkedJackpotIcons.isEmpty()) linkedJackpotIcons.add(AsyncChain.createCompleter());
        return linkedJackpotIcons.toArray(new CompletionCallback[0]);
    }

    /** One task that preloads the images of every featured group in the list, all together. */
    public static CompletionCallback createWorkerTask(ListInfo info, WidgetFactory factory) {
        return JackpotImageLoader.combineLoaders(java.util.Arrays.asList(buildIconBindings(info, factory)));
    }

    public static String iconPath(String groupName, String templateName, String c) {
        return "game_icons/$" + groupName + "$"
            + templateName
            + "@hero"
            + (c != null ? ("@" + c) : "");
    }

    public void addConnectors(Container container) {
        if(!hasTitle) return;
        //Add connectors
        for (Bounds2 bottomConnector : this.bottomConnectors) {
            addConnector(container, bottomConnector, LINKED_JACKPOT_ICON_BOTTOM_CONNECTOR);
        }
        for (Bounds2 topConnector : this.topConnectors) {
            addConnector(container, topConnector, LINKED_JACKPOT_ICON_TOP_CONNECTOR);
        }
    }

    /**
     * The widget comes from this layout's widget factory but is added to the container passed in.
     * It gets the thumbnail path through onError, the plain path through onMessage and the
     * anim/anim.json path through onUrlChanged, and it starts hidden.
     */
    public final void addConnector(Container container, Bounds2 topConnector, String icon) {
        Listener3 widget = this.container.createListener(topConnector);
        container.addChild(widget);

        widget.onError(path(icon, "thumbnail"));
        widget.onMessage(path(icon, null));
        widget.onUrlChanged(path(icon, "anim/anim.json"));
        widget.setVisible(false);
        // One above Integer.MIN_VALUE, the lowest z order but one.
        widget.setZIndex(-2147483647);
    }

    public void addFrames(Container container) {
        if(!hasTitle) return;

        //Add frames
        for (Bounds2 iconFrame : this.iconFrames) {
            addConnector(container, iconFrame, LINKED_JACKPOT_ICON_FRAME_OVERLAY_BOTTOM);
            // The title is centred horizontally on the frame, with three quarters of its height
            // above the frame's centre. For a frame centred at y 100 and a title 50 high, y is
            // 62.5.
            final Bounds2 titleArea = Bounds2.builder()
                .setPosition(
                    iconFrame.getCenterX() - this.titleArea.width / 2,
                    iconFrame.getCenterY() - this.titleArea.height * 0.75)
                .setSize(this.titleArea.width, this.titleArea.height)
                .build();
            addConnector(container, titleArea, LINKED_JACKPOT_TITLE);
        }
    }

    /**
     * Returns the image's size, or null when the image is not found; the constructor treats null
     * as meaning that part is absent.
     */
    public final Dimension findImage(WidgetFactory container, String icon) {
        Dimension linkedJackpotSize = null;
        try {
            linkedJackpotSize = container.createImage(path(icon, null)).getImage();
        } catch (IImageViewWidget.ImageNotFoundException ignore) {
            return null;
        }
        return linkedJackpotSize;
    }

    /**
     * Paths are always built from the group given at construction.
     */
    public final String path(String icon, String placeHolder) {
        return iconPath(group.getName(), icon, placeHolder);
    }

    public boolean hasTitle() {
        return hasTitle;
    }
}
