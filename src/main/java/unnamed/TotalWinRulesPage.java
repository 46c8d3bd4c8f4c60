/*
 * Lays out a dialog page: a bold subtitle, a win panel and a bonus description of up to four
 * lines, stacked in a vertical box that is centered in the dialog. createWinPanel builds the panel
 * from createLabel calls plus an equals sign between the win value and the point value.
 */
package unnamed;

public class TotalWinRulesPage extends BaseDialog {
    private static final boolean SHOW_BOUNDS = false;

    public TotalWinRulesPage() {
    }

    @Override
    public void layoutContent(Container view, LayoutContext properties, ViewState state, ElementAnimator animations) {
        WidgetFactory factory = getDisplayManager();
        final double winDialogWidth = view.getWidth();
        view.getHeight();

        // main layout container
        BoxLayout content = getDisplayManager().createBoxLayout(Orientation.VERTICAL);
        view.addChild(content);
        // The column is 45% of the dialog's width, so a 1000-wide dialog gives a 450-wide column.
        final double contentWidth = winDialogWidth * 0.45;
        content.setSpacing(UiStyle.getSpacing());
        content.setWidth(contentWidth);
        content.setAlignment(BoxLayout.LayoutAlignment.CENTER);

        // subtitle label
        TextWidget label = factory.createTextWidget();
        content.addChild(label);
        label.setTag(TotalWinRules.LABEL_SUBTITLE);
        UiStyle.applyTextStyle(
                label,
                UiStyle.FontSize.LARGE,
                UiStyle.FontWeight.BOLD);
        // The subtitle is exactly one line tall.
        label.setSize(contentWidth, label.getLineHeight());
        label.setAlignment(3);
        label.setLineStyle(32);

        // win panel
        createWinPanel(
                content,
                contentWidth * 0.82,
                label.getHeight() * 2.5);

        // bonus description text, up to four lines
        TextWidget text = factory.createTextWidget();
        content.addChild(text);
        text.setTag(TotalWinRules.LABEL_BONUS_DESC);
        UiStyle.applyFontSize(
                text,
                UiStyle.FontSize.LARGE);
        // Room for four lines at 1.1 line heights each: a line height of 20 gives 88.
        text.setSize(contentWidth, text.getLineHeight() * 1.1 * 4);
        text.setMaxLines(4);
        text.setAlignment(3);
        text.setLineStyle(16);

        // Wrap content is set before the children are laid out, and centering comes last so it
        // uses the box's size after layout.
        content.setWrapContent(true);
        content.layoutChildren();
        content.centerInParent();
    }

    /**
     * Creates a bold, large text widget with the given id and size inside the parent and returns
     * it. A null textStyle is passed on to UiStyle.applyTextStyle as it is.
     */
    public final TextStyleRenderer createLabel(
            ContainerWidget parent,
            final int textLabelId,
            final double width,
            final double height,
            final UiStyle.TextEffect textStyle) {
        // bold label of the win panel
        TextStyleRenderer label = getDisplayManager().createTextWidget();
        parent.addChild(label);
        label.setId(textLabelId);
        label.setSize(width, height);
        UiStyle.applyTextStyle(
                label,
                UiStyle.FontSize.LARGE,
                UiStyle.FontWeight.BOLD,
                textStyle);
        label.setAlignment(3);
        label.setLineStyle(32);
        return label;
    }

    /**
     * Creates the panel showing the win and point values joined by an equals sign
     */
    public final Container createWinPanel(
            ContainerWidget parent,
            final double width,
            final double height) {
        WidgetFactory factory = getDisplayManager();
        Container panel = factory.createContainer(width, height);
        parent.addChild(panel);

        // Each of the four labels gets 43% of the width and half the height, so the labels form
        // two rows.
        final double labelWidth = width * 0.43;
        final double labelHeight = height * 0.5;

        createLabel(panel, TotalWinRules.LABEL_WIN, labelWidth, labelHeight,
                UiStyle.TextEffect.MESSAGEBOX_YELLOW);

        ViewWidget winValue = createLabel(panel, TotalWinRules.LABEL_WIN_VALUE,
                labelWidth, labelHeight,
                UiStyle.TextEffect.MESSAGEBOX_YELLOW);
        // The win value is placed at x 0 and the panel's full height, below the win label.
        winValue.layoutWithGravity(0.0, height, 49);

        // The point labels are anchored at the panel's right edge, the point value at the
        // bottom-right corner.
        createLabel(panel, TotalWinRules.LABEL_POINT,
                labelWidth, labelHeight,
                null).setAnchoredPosition(width, 0.0, 2);

        createLabel(panel, TotalWinRules.LABEL_POINT_VALUE,
                labelWidth, labelHeight,
                null).setAnchoredPosition(width, height, 50);

        TextWidget symbol = factory.createTextWidget();
        panel.addChild(symbol);
        // The symbol takes the width the two label columns leave: a 369-wide panel gives labels of
        // about 158.7 and a symbol of about 51.7.
        symbol.setSize(width - labelWidth - labelWidth, labelHeight);
        UiStyle.applyTextStyle(
                symbol,
                UiStyle.FontSize.LARGE,
                UiStyle.FontWeight.BOLD);
        symbol.setAlignment(3);
        symbol.setLineStyle(32);
        // Placed at the win value's right edge, so it sits between the two value labels.
        symbol.layoutWithGravity(winValue.getRight(), height, 49);
        symbol.setText2("=");

        return panel;
    }
}
