/*
 * Builds a panel with a tinted info frame at the top, holding a title, a description and
 * side-by-side yes/no checkboxes. Below it sits a hidden row of three icon-and-label columns, and
 * an OK button is pinned to the bottom. Widgets carry StateDeleteInfo tags so other code can fill
 * or read them by tag. The row carries CONTAINER_NOMORE, which onPropertyChanged uses to find it
 * through the root widget, so the property only has an effect on a layout that animate has built.
 */
package unnamed;

import com.ixledor.gta.app.states.StateDeleteInfo;
import com.rennonex.app.widgets.IImageViewWidget;

public class NoMorePanel extends BasePanel {
    /**
     * Drawn once from IdGenerator when the class loads, so every panel instance tags its hidden
     * row with the same id.
     */
    private static final int CONTAINER_NOMORE = IdGenerator.nextId();
    private static final int CONTAINER_BACKGROUND_COLOR = 0x22ffffff;
    private static final boolean SHOW_BOUNDS = false;

    /**
     * Hands BasePanel a style built from the big glass component type and the yellow color scheme.
     */
    public NoMorePanel() {
        super(StyleBuilder.builder()
                .setComponentType(UiStyle.ComponentType.GLASS_NO_DIVIDER_BIG)
                .setColorScheme(UiStyle.ColorScheme.YELLOW)
                .build());
    }

    @Override
    public void onPropertyChanged(String key, Object propertyValue) {
        // The base class handles every key first; only afterwards does this panel look at its own
        // property.
        super.onPropertyChanged(key, propertyValue);
        ViewWidget view = getRootWidget();

        // All three checks must pass. Non-Boolean values are ignored, and so is the whole call
        // while there is no root widget yet.
        if ("propertyNomore".equals(key) && propertyValue instanceof Boolean && view != null) {
            view.findByTag(CONTAINER_NOMORE).setVisible((Boolean) propertyValue);
        }
    }

    @Override
    public void animate(Container contentLayout, LayoutContext context, ViewState viewState, ElementAnimator ctx, Bounds2 bounds) {
        final WidgetFactory factory = getDisplayManager();
        addCloseableTitle(StateDeleteInfo.LABEL_TITLE, null);

        // Both sizes are read once, and later bounds are fractions of them. For example, a height
        // of 1000 gives a 310-tall info frame, with a 500-tall row starting at its bottom.
        double layoutHeight = contentLayout.getHeight();
        double layoutWidth = contentLayout.getWidth();

        // title and description container
        Container infoContainer = factory.createFrameContainer(layoutWidth, layoutHeight * 0.31);
        // The frame is attached and sized before its children are made, because their widths come
        // from infoContainer.getWidth().
        contentLayout.addChild(infoContainer);
        infoContainer.setBackgroundColor(CONTAINER_BACKGROUND_COLOR);

        // title
        TextWidget title  = factory.createTextWidget();
        infoContainer.addChild(title);
        title.setTag(StateDeleteInfo.LABEL_TITLE_2);
        UiStyle.applyTextStyle(title, UiStyle.FontSize.LARGE, UiStyle.FontWeight.BOLD);
        // The width leaves padding on both sides: a 600-wide frame with padding 20 gives 560. The
        // height is 6% of the UI scale.
        title.setSize(infoContainer.getWidth() - UiStyle.getPadding() * 2, UiStyle.getScale() * 0.06);
        title.setPadding(UiStyle.getPadding());
        title.setLineStyle(1);
        title.setLineStyle(32);

        // description
        TextWidget description  = factory.createTextWidget();
        infoContainer.addChild(description);
        description.setTag(StateDeleteInfo.LABEL_DESCRIPTION);
        UiStyle.applyTextStyle(description, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
        description.setSize(infoContainer.getWidth() - UiStyle.getPadding() * 2, UiStyle.getScale() * 0.06);
        description.setPadding(UiStyle.getPadding());
        description.setLineStyle(1);
        description.setLineStyle(32);
        // The description must be aligned after the title has its size, since its position follows
        // the title.
        description.alignBelow(title, 0, true);

        // checkboxes
        // yes
        CheckboxWidget yes = factory.createCheckboxWidget();
        infoContainer.addChild(yes);
        yes.setTag(StateDeleteInfo.CHECKBOX_YES);
        yes.setImage("generic_checkbox_unchecked", "generic_checkbox_checked", 1);
        yes.setTextColor(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
        yes.setFont(UiStyle.getFontName(UiStyle.FontWeight.NORMAL), UiStyle.getFontSize(UiStyle.FontSize.NORMAL));
        // Starts at the left padding, one spacing below the description's bottom, and is half the
        // layout wide minus padding. For example, width 600 and padding 20 give 280.
        Bounds2 yesBounds = new Bounds2(UiStyle.getPadding(), description.getBottom() + UiStyle.getSpacing(),
                layoutWidth / 2 - UiStyle.getPadding(), UiStyle.getScale() * 0.10);
        yes.setBounds(yesBounds);

        // no
        CheckboxWidget no = factory.createCheckboxWidget();
        infoContainer.addChild(no);
        no.setTag(StateDeleteInfo.CHECKBOX_NO);
        no.setImage("generic_checkbox_unchecked", "generic_checkbox_checked", 1);
        no.setTextColor(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
        no.setFont(UiStyle.getFontName(UiStyle.FontWeight.NORMAL), UiStyle.getFontSize(UiStyle.FontSize.NORMAL));
        // Starts at yes.getRight(), so yes must already have its bounds. It shares yes's y and
        // width.
        Bounds2 noBounds = new Bounds2(yes.getRight(), description.getBottom() + UiStyle.getSpacing(),
                layoutWidth / 2 - UiStyle.getPadding(), UiStyle.getScale() * 0.10);
        no.setBounds(noBounds);

        // Info columns, initially hidden; shown through the "propertyNomore" property
        BoxLayout noMoreLayout = factory.createBoxLayout(Orientation.HORIZONTAL);
        contentLayout.addChild(noMoreLayout);
        noMoreLayout.setTag(CONTAINER_NOMORE);
        // The row starts at infoContainer.getBottom(), which relies on the frame being sized
        // above.
        noMoreLayout.setBounds(new Bounds2(0, infoContainer.getBottom(), layoutWidth, layoutHeight * 0.5));
        noMoreLayout.setAlignment(BoxLayout.LayoutAlignment.CENTER);

        // Hidden until onPropertyChanged receives "propertyNomore" with true.
        noMoreLayout.setVisible(false);

        // No more Twists
        BoxLayout noMoreTwists = factory.createBoxLayout(Orientation.VERTICAL);
        {
            noMoreLayout.addChild(noMoreTwists);
            noMoreTwists.setAlignment(BoxLayout.LayoutAlignment.CENTER);
            // Each column is a third of the layout width, so the three columns span the row.
            noMoreTwists.setColumnWidth(layoutWidth / 3);

            // Icon
            IImageViewWidget icon = factory.createImage("no_more_twists");
            noMoreTwists.addChild(icon);
            icon.setContentMode(IImageViewWidget.CONTENT_ASPECT_FIT);
            // Both dimensions come from the current width, making the icon square at 1.2 times
            // that width. For example, 50 wide becomes 60 by 60.
            icon.setSize(icon.getWidth() * 1.2, icon.getWidth() * 1.2);

            // Text
            TextWidget label = factory.createTextWidget();
            noMoreTwists.addChild(label);
            label.setTag(StateDeleteInfo.LABEL_NO_TWISTS);
            UiStyle.applyTextStyle(label, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
            // Label width follows the column width, and its height is 12% of the UI scale.
            label.setSize(noMoreTwists.getWidth(), UiStyle.getScale() * 0.12);
            label.setLineStyle(3);
            label.setLineStyle(16);
            label.setAlignment(2);

            noMoreTwists.setFillParent(true);
        }

        {
            // Same structure as the twists column, using the "no_more_xp" image and the
            // LABEL_NO_XP tag.
            BoxLayout noMoreXp = factory.createBoxLayout(Orientation.VERTICAL);
            noMoreLayout.addChild(noMoreXp);
            noMoreXp.setAlignment(BoxLayout.LayoutAlignment.CENTER);
            noMoreXp.setColumnWidth(layoutWidth / 3);

            // Icon
            IImageViewWidget icon = factory.createImage("no_more_xp");
            noMoreXp.addChild(icon);
            icon.setContentMode(IImageViewWidget.CONTENT_ASPECT_FIT);
            icon.setSize(icon.getWidth() * 1.2, icon.getWidth() * 1.2);

            // Text
            TextWidget label = factory.createTextWidget();
            noMoreXp.addChild(label);
            label.setTag(StateDeleteInfo.LABEL_NO_XP);
            UiStyle.applyTextStyle(label, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
            label.setSize(noMoreTwists.getWidth(), UiStyle.getScale() * 0.12);
            label.setLineStyle(3);
            label.setLineStyle(16);
            label.setAlignment(2);

            noMoreXp.setFillParent(true);
        }

        {
            // Third column, using the "no_more_slots" image and the LABEL_NO_SLOTS tag.
            BoxLayout noMoreSlots = factory.createBoxLayout(Orientation.VERTICAL);
            noMoreLayout.addChild(noMoreSlots);
            noMoreSlots.setAlignment(BoxLayout.LayoutAlignment.CENTER);
            noMoreSlots.setColumnWidth(layoutWidth / 3);

            // Icon
            IImageViewWidget icon = factory.createImage("no_more_slots");
            noMoreSlots.addChild(icon);
            icon.setContentMode(IImageViewWidget.CONTENT_ASPECT_FIT);
            icon.setSize(icon.getWidth() * 1.2, icon.getWidth() * 1.2);

            // Text
            TextWidget label = factory.createTextWidget();
            noMoreSlots.addChild(label);
            label.setTag(StateDeleteInfo.LABEL_NO_SLOTS);
            UiStyle.applyTextStyle(label, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.BOLD);
            label.setSize(noMoreTwists.getWidth(), UiStyle.getScale() * 0.12);
            label.setLineStyle(3);
            label.setLineStyle(16);
            label.setAlignment(2);

            noMoreSlots.setFillParent(true);
        }

        noMoreLayout.setFillParent(true);
        // The row is packed only after all three columns are added, so the pack accounts for every
        // one.
        noMoreLayout.pack();

        // ok button
        ButtonWidget button = factory.createButtonWidget();
        contentLayout.addChild(button);
        button.setTag(StateDeleteInfo.BUTTON_OK);
        UiStyle.applyButtonStyle(button, 12);
        button.setColumnWidth(layoutWidth / 3);
        // The button is packed before setY so that getHeight returns its packed height. For
        // example, with a layout height of 1000, a button height of 80 and spacing 10, y is 910,
        // leaving one spacing below the button.
        button.pack();
        button.setY(layoutHeight - button.getHeight() - UiStyle.getSpacing());
        button.setLineStyle(3);
        button.setLayoutFlags(32);
    }
}
