/*
 * Builds a stamp-bonus info panel. animate lays out an instruction text and a horizontal row of
 * image-and-text steps. Unless the view type is the redeem layout, it also adds a bonus box with a
 * background, a chest and two labels when show_bonus is true. When the time-left or
 * estimated-bonus text is set, setTextAt resizes that label to its measured text and fitStampSlot
 * rebuilds the bonus container around its children. Tags from IdGenerator and StateStampInfo let
 * later calls find these widgets through ViewFinder.
 */
package unnamed;

import com.ixledor.gta.app.states.StateStampInfo;
import com.rennonex.app.widgets.IImageViewWidget;

import resources.R;

public class StampInfoPanel extends BasePanel {

    /**
     * Created once, when the class loads. These tags locate the bonus container and its background
     * image in the widget tree.
     */
    private static final int CONTAINER_BONUS = IdGenerator.nextId();
    private static final int IMAGE_BOX = IdGenerator.nextId();

    /**
     * A width change within this amount keeps the background at its first width. For example, a
     * scale of 1000 gives 10, and a scale below 100 truncates to 0.
     */
    private static final int CHANGE_WIDTH_THRESHOLD = (int) (UiStyle.getScale() * 0.01);

    /**
     * Set by addBonusBox and compared against the rebuilt width in fitStampSlot, which never
     * changes it.
     */
    public int imageWidth;

    public StampInfoPanel() {
        super(StyleBuilder.builder().setComponentType(UiStyle.ComponentType.GLASS_NO_DIVIDER_BIG).setColorScheme(UiStyle.ColorScheme.YELLOW).build());
    }

    @Override
    public void onPropertyChanged(String key, Object value) {
        super.onPropertyChanged(key, value);

        // Only a change to false reacts. Any other value leaves the bonus container as it is.
        if ("show_bonus".equals(key) && Boolean.FALSE.equals(value)) {
            ViewWidget view = ViewFinder.find(getRootWidget(), CONTAINER_BONUS);
            if (view != null) {
                view.fade(0.3f, null);
                view.tint(0.3f, 1.0f, 0.8f, null);
            }
        }
    }

    public final void addBonusBox(WidgetFactory factory, Container container) {
        double w = container.getWidth(), h = container.getHeight();

        IImageViewWidget image = factory.createImage("white_round_box");
        container.addChild(image);
        image.setTag(IMAGE_BOX);
        // The background starts with a width of 1, and fitStampSlot later sets its real width from
        // the rebuilt container.
        image.setBounds(new Bounds2(w * 0.23, h * 0.77, 1, h * 0.158));
        image.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
        // Records the width just set, which fitStampSlot keeps when the computed width differs
        // from it by no more than CHANGE_WIDTH_THRESHOLD.
        imageWidth = (int) image.getWidth();

        ViewWidget chest = factory.createImage("welcome_chest");
        container.addChild(chest);
        chest.setBounds(new Bounds2(w * 0.11, h * 0.68, w * 0.22, h * 0.31));

        TextStyleRenderer bonusText = factory.createTextWidget();
        container.addChild(bonusText);
        bonusText.setBounds(new Bounds2(w * 0.32, h * 0.77, w * 0.53, h * 0.08));
        // With this tag, setTextAt can find the label and resize it whenever its text changes.
        bonusText.setTag(StateStampInfo.LABEL_ESTIMATED_BONUS);
        bonusText.setLineStyle(1);
        bonusText.setMaxLines(32);
        bonusText.setFont(UiStyle.getFontName(UiStyle.FontWeight.NORMAL), UiStyle.getFontSize(UiStyle.FontSize.LARGE));
        bonusText.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));

        TextStyleRenderer bonusTime = factory.createTextWidget();
        container.addChild(bonusTime);
        bonusTime.setSize(w * 0.53, h * 0.08);
        // The time label starts where the bonus text starts, on the line below it.
        bonusTime.setOffsetX(bonusText.getX());
        bonusTime.addChildWithWeight(bonusText, 0, true);
        bonusTime.setTag(StateStampInfo.LABEL_TIME_LEFT);
        bonusTime.setLineStyle(1);
        bonusTime.setMaxLines(32);
        bonusTime.setFont(UiStyle.getFontName(UiStyle.FontWeight.NORMAL), UiStyle.getFontSize(UiStyle.FontSize.LARGE));
        bonusTime.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));

        // Combines the four widgets into one container tagged CONTAINER_BONUS. This is the slot
        // that fitStampSlot later replaces, and the one a show_bonus change to false fades.
        ViewWidget bonusBox = factory.combine(image, chest, bonusText, bonusTime);
        bonusBox.setTag(CONTAINER_BONUS);
        bonusBox.setBackgroundColor(-R.anim.abc_fade_in);
        container.addChild(bonusBox);
        bonusBox.requestLayout();
    }

    public final void addInfoRow(WidgetFactory factory, BoxLayout box, String image, String text, Integer labelId) {
        BoxLayout row = factory.createBoxLayout(Orientation.VERTICAL);
        box.addChild(row);
        // The row keeps its size while its image and text come, which are sized from it.
        row.setLayoutEnabled(false);
        // Each row takes 30% of the box width and the box's full height. Its image gets 55% and
        // its text 45% of the row height.
        row.setSize(box.getWidth() * 0.3, box.getHeight());

        ViewWidget img = factory.createImage(image);
        row.addChild(img);
        img.setSize(row.getWidth(), row.getHeight() * 0.55);

        TextWidget info = factory.createTextWidget();
        row.addChild(info);
        info.setSize(row.getWidth(), row.getHeight() * 0.45);
        // A null text leaves the label empty so that it can be filled later by its tag. A null
        // labelId leaves the label untagged.
        if (text != null) {
            info.setText2(localize(text));
        }
        if (labelId != null) {
            info.setTag(labelId);
        }
        info.setLineStyle(3);
        info.setMaxLines(16);
        info.setFont(UiStyle.getFontName(UiStyle.FontWeight.NORMAL), UiStyle.getFontSize(UiStyle.FontSize.LARGE));
        row.setWrapContent(false);
        row.pack();
    }

    // Rebuilds the bonus container from its children so it fits the resized labels.
    public final void fitStampSlot(ViewWidget slot) {
        if (slot != null) {
            ViewWidget bgView = ViewFinder.find(getRootWidget(), IMAGE_BOX);
            if (bgView != null) {
                // The background is set to width 1 before the rebuild, and its final width is set
                // after the new container is laid out.
                bgView.setWidth(1.0);
            }
            // combine builds a new container from the slot's current children. The copy takes the
            // slot's position and tag and is added to the slot's parent, then the old slot is
            // removed, so later lookups by CONTAINER_BONUS find the copy.
            ViewWidget clone = getDisplayManager().combine(slot.getChildren().toArray(new ViewWidget[0]));
            clone.setPosition(slot.getX(), slot.getY());
            clone.setTag(slot.getTag());
            // The cast throws ClassCastException if the slot's parent is not a ContainerWidget.
            ContainerWidget parent = (ContainerWidget) slot.getParent();
            parent.addChild(clone);
            slot.removeFromParent();
            clone.requestLayout();

            if (bgView != null) {
                // Example: a rebuilt container width of 300 and a background at x 100 give w = 200.
                // With imageWidth 195 and a threshold of 10, diff = 5, so 195 is kept.
                int w = (int) (clone.getWidth() - bgView.getX());
                int diff = Math.abs(imageWidth - w);
                // Small differences keep the recorded imageWidth, so minor changes in text width
                // do not resize the background.
                bgView.setWidth(diff <= CHANGE_WIDTH_THRESHOLD ? imageWidth : w);
            }
        }
    }

    @Override
    public void animate(Container container, LayoutContext viewSettings, ViewState vc, ElementAnimator c, Bounds2 parent) {
        WidgetFactory factory = getDisplayManager();
        double w = container.getWidth(), h = container.getHeight();

        addCloseableTitle(null, localize("loc_stamp_bonus"));

        TextWidget info = factory.createTextWidget();
        container.addChild(info);
        info.setSize(w, h * 0.24);
        info.setText2(localize("loc_stamp_instruction"));
        info.setLineStyle(3);
        info.setMaxLines(32);
        info.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD), UiStyle.getFontSize(UiStyle.FontSize.LARGE));
        info.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
        BoxLayout infoRow = factory.createBoxLayout(Orientation.HORIZONTAL);
        container.addChild(infoRow);
        infoRow.setSize(w, h * 0.52);
        infoRow.addChildWithWeight(info, 0, true);

        infoRow.setSpacing(w * 0.02);
        // A view_type of 1 selects the redeem layout, which puts a free-stamps row first and
        // builds no bonus box.
        boolean showRedeemInfo = Integer.valueOf(1).equals(viewSettings.getProperty("view_type"));
        if (showRedeemInfo) {
            addInfoRow(factory, infoRow, "stamp_info_3", null, StateStampInfo.LABEL_INFO_FREE_STAMPS);
        }
        // Rows are added left to right in the horizontal box, each 30% of its width, with 2% of
        // the width as spacing.
        addInfoRow(factory, infoRow, "stamp_info_1", "loc_stamp_step_two", null);
        addInfoRow(factory, infoRow, "stamp_info_2", "loc_stamp_step_three", null);
        infoRow.setWrapContent(true);
        infoRow.pack();

        // show_bonus must equal Boolean.TRUE, so a missing property counts as false.
        if (!showRedeemInfo && Boolean.TRUE.equals(viewSettings.getProperty("show_bonus"))) {
            addBonusBox(factory, container);
        }
    }

    @Override
    public boolean setTextAt(LayoutContext viewSettings, int labelId, String value) {
        // The base result is returned unchanged. The resizing below runs only for the two bonus
        // labels.
        boolean updated = super.setTextAt(viewSettings, labelId, value);
        // Looked up before any resizing. It is null when no bonus box was built, and fitStampSlot
        // ignores a null slot.
        ViewWidget bonusView = ViewFinder.find(getRootWidget(), CONTAINER_BONUS);

        if (labelId == StateStampInfo.LABEL_TIME_LEFT) {
            TextStyleRenderer label = (TextStyleRenderer) ViewFinder.find(getRootWidget(), labelId);
            if (label != null) {
                // The width becomes the measured text width plus one spacing. For example, text
                // 120 and spacing 8 give 128.
                label.setWidth(label.measureText(getDisplayManager()).width + UiStyle.getSpacing());
                fitStampSlot(bonusView);
            }
        }
        if (labelId == StateStampInfo.LABEL_ESTIMATED_BONUS) {
            TextStyleRenderer label = (TextStyleRenderer) ViewFinder.find(getRootWidget(), labelId);
            if (label != null) {
                Dimension size = label.measureText(getDisplayManager());
                double h = label.getHeight();
                // Adds the label's height on top of the text width and spacing. For example, text
                // 150, height 30 and spacing 8 give 188.
                label.setWidth(size.width + h + UiStyle.getSpacing());
                fitStampSlot(bonusView);
            }
        }

        return updated;
    }

    /**
     * Shorthand for getLocalizedText, used for the title, the instruction and the step captions.
     */
    public String localize(String key) {
        return getLocalizedText(key);
    }
}
