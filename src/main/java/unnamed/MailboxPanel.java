/*
 * Lays out a mailbox panel with a scroll view holding a vertical list bound to the mailbox
 * messages, top and bottom shade images whose opacity follows scrolling, and a hidden no-entries
 * box with an icon and text. animate adds the title, then builds the list and the no-entries box.
 * The scroll view reports scrolling back to this panel, which recomputes the shades. A list update
 * property relayouts the list and scroll view on the UI thread, and a visibility change for the
 * no-entries label shows or hides its container. Widgets are found again later through the tag ids
 * defined here.
 */
package unnamed;

import com.rennonex.app.mvc.components.promotion.states.StateMailbox;
import com.rennonex.app.widgets.IImageViewWidget;

public class MailboxPanel extends BasePanel implements ScrollListener {

    private static final boolean SHOW_BOUNDS = false;

    /** List layout identifier */
    public static final int LIST_LAYOUT = IdGenerator.nextId();

    /** Scrollview identifier */
    public static final int SCROLLVIEW = IdGenerator.nextId();

    /** Container around no-entries screen */
    private static final int NO_ENTRIES_CONTAINER = IdGenerator.nextId();

    /** Top shade */
    private static final int SHADE_TOP = IdGenerator.nextId();

    /** Bottom shade */
    private static final int SHADE_BOTTOM = IdGenerator.nextId();

    /**
     * Static entry point used from the posted runnable; forwards the value as the position
     * argument of updateShades.
     */
    public static void refreshShades(MailboxPanel scrollListState, ScrollLayout scrollView, double height) {
        scrollListState.updateShades(scrollView, height);
    }

    @Override
    public void onPropertyChanged(String property, Object value) {
        super.onPropertyChanged(property, value);
        final ViewWidget root = getRootWidget();
        if (root == null) {
            return;
        }
        // The work is posted to the UI thread, and the widgets are looked up inside the runnable,
        // so nothing runs if either is missing by then.
        if (property.equals("property_uppdate_list")) {
            UiThread.post(new Runnable() {

                @Override
                public void run() {
                    ScrollLayout scrollView = (ScrollLayout) root.findByTag(SCROLLVIEW);
                    BoxLayout list = (BoxLayout) root.findByTag(LIST_LAYOUT);
                    if (scrollView != null && list != null) {
                        list.requestLayout();
                        list.setLayoutEnabled(true);
                        scrollView.release2();
                        scrollView.requestLayout();
                        // The list's height, not the scroll position, is what is passed as the
                        // position here.
                        refreshShades(MailboxPanel.this, scrollView, list.getHeight());
                    }
                }
            });
        }
    }

    @Override
    public void onVisibilityChanged(LayoutContext context, int widgetId, boolean visible) {
        super.onVisibilityChanged(context, widgetId, visible);
        final ViewWidget root = getRootWidget();
        if (root == null) {
            return;
        }
        // The no-entries container follows the visibility of its label; it starts hidden when
        // built.
        if (widgetId == StateMailbox.LABEL_NO_ENTRIES) {
            Container noEntries = (Container) root.findByTag(NO_ENTRIES_CONTAINER);
            noEntries.setVisible(visible);
        }
    }

    @Override
    public Bounds createContentInsets() {
        /** No default insets */
        return new Bounds(0, 0, 0, 0);
    }

    public final void buildList(WidgetFactory factory, Container container) {
        /** Insert scroll view */
        ScrollLayout scrollView = factory.createScrollLayout(false);
        container.addChild(scrollView);
        scrollView.setTag(SCROLLVIEW);
        scrollView.setSize(container.getWidth(), container.getHeight());
        // Registers this panel as the scroll listener so onScrolled can refresh the shades.
        scrollView.setCallback(this);

        /**
         *  Insert list layout into scroller, and the message list bound to it into the container
         */
        ViewWidget list = factory.createBoxLayout(Orientation.VERTICAL);
        scrollView.addChild(list);
        list.setTag(LIST_LAYOUT);
        list.setSize(scrollView.getWidth(), scrollView.getHeight());

        // The message list widget is tied to the box layout through its tag, so its items go into
        // the list inside the scroller.
        ListWidget mail = factory.createListWidget(StateMailbox.LIST_MESSAGES, list.getTag(),
        DocumentListItem.class);
        container.addChild(mail);

        /** Blending layers */
        IImageViewWidget shadeTopBlender = factory.createImage("filter_blending_layer_top");
        container.addChild(shadeTopBlender);
        shadeTopBlender.setTag(SHADE_TOP);
        shadeTopBlender.setPosition(scrollView.getX(), scrollView.getY() - 1.0);
        shadeTopBlender.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
        shadeTopBlender.setWidth(scrollView.getWidth());
        // Both shades start fully transparent; the updateShades call at the end of the build sets
        // their first real opacity.
        shadeTopBlender.setAlpha(0.0F);

        IImageViewWidget shadeBottomBlender = factory.createImage("filter_blending_layer_bottom");
        container.addChild(shadeBottomBlender);
        shadeBottomBlender.setTag(SHADE_BOTTOM);
        // The bottom shade's lower edge lands 1 unit past the scroll view's content height,
        // mirroring the top shade's 1-unit offset above the scroll view.
        shadeBottomBlender.setPosition(scrollView.getX(), scrollView.getContentHeight() - shadeBottomBlender.getHeight() + 1.0);
        shadeBottomBlender.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
        shadeBottomBlender.setWidth(scrollView.getWidth());
        shadeBottomBlender.setAlpha(0.0F);

        updateShades(scrollView, scrollView.getPosition());
    }

    public final void buildDeleteWarning(WidgetFactory factory, Container container) {
        IImageViewWidget deleteIcon = factory.createImage("delete_warning");
        Container noEntryContainer = factory.createFrameContainer(container.getWidth(), deleteIcon.getImage().height * 1.5);
        container.addChild(noEntryContainer);
        noEntryContainer.setTag(NO_ENTRIES_CONTAINER);
        // Packed and laid out while still hidden, so it already has its size when
        // onVisibilityChanged shows it.
        noEntryContainer.pack();
        noEntryContainer.requestLayout();
        noEntryContainer.setVisible(false);

        TextWidget deleteText = factory.createTextWidget();
        deleteText.setTag(StateMailbox.LABEL_NO_ENTRIES);
        UiStyle.applyFont(deleteText, UiStyle.FontSize.NORMAL);
        deleteText.setSize(noEntryContainer.getWidth(), deleteText.getLineHeight() * 1.1);
        deleteText.setLineStyle(3);
        deleteText.setLineStyle(32);
        deleteText.setAlignment(1);

        noEntryContainer.addChild(deleteIcon);
        noEntryContainer.addChild(deleteText);
        deleteIcon.pack();
        // The text is aligned to the icon only after both are children of the container and the
        // icon has been packed.
        deleteText.alignTo(deleteIcon, 0.0, true);
    }

    public final void updateShades(ScrollLayout scrollView, double position) {
        final ViewWidget root = getRootWidget();
        if (root != null) {
            ViewWidget shadeTopBlender = root.findByTag(SHADE_TOP);
            ViewWidget shadeBottomBlender = root.findByTag(SHADE_BOTTOM);
            if (shadeTopBlender != null && shadeBottomBlender != null) {
                /** Refresh blend layers */
                double totalShade = (position - scrollView.getHeight());
                float topShadeDelta = (totalShade <= 0) ? 0 : (float) (scrollView.getViewportHeight() / totalShade);
                float topAlpha = MathUtils.clampFloat(topShadeDelta * 2, 0, 1);
                shadeTopBlender.setAlpha(topAlpha);
                shadeBottomBlender.setAlpha(MathUtils.clampFloat(
                        totalShade <= 0 ? 0 : ((1 - topShadeDelta) * 2), 0, 1));
            }
            // Relayout is requested whether or not the shades were found.
            root.requestLayout();
        }
    }

    @Override
    public void onScrolled(ScrollLayout layout, double position, double velocity) {
        // The position is read back from the layout rather than taken from the position argument.
        updateShades(layout, layout.getPosition());
    }

    @Override
    public void onScrollStateChanged(ScrollLayout layout, ScrollListener.ScrollState state) {
    }

    @Override
    public void animate(Container container, LayoutContext context, ViewState viewState,
    ElementAnimator graphics, Bounds2 systemArea) {
        WidgetFactory factory = getDisplayManager();

        // The title goes first, then the list, then the no-entries box.
        addCloseableTitle(StateMailbox.LABEL_TITLE, null);
        buildList(factory, container);
        buildDeleteWarning(factory, container);
    }
}
