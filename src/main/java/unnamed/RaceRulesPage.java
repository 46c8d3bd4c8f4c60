package unnamed;

/**
 * A races rules page as a centred column of labels, one per id given: the page of the rule
 * presenters that no layout of their own is in the tree for (SpinRuleComponent, WinStreakRule).
 */
public class RaceRulesPage extends BaseDialog {
    public final int[] labelIds;

    public RaceRulesPage(int... labelIds) {
        this.labelIds = labelIds;
    }

    @Override
    public void layoutContent(Container view, LayoutContext properties, ViewState state, ElementAnimator animations) {
        BoxLayout content = getDisplayManager().createBoxLayout(Orientation.VERTICAL);
        view.addChild(content);
        content.setSpacing(UiStyle.getSpacing());
        content.setWidth(view.getWidth() * 0.7);
        content.setAlignment(BoxLayout.LayoutAlignment.CENTER);
        for (int id : labelIds) {
            TextWidget label = getDisplayManager().createTextWidget();
            content.addChild(label);
            label.setTag(id);
            UiStyle.applyFontSize(label, UiStyle.FontSize.LARGE);
            // Rows of 2.2 lines, or of an equal share of the page where that many rows would be taller than it.
            label.setSize(content.getWidth(), Math.min(label.getLineHeight() * 2.2, (view.getHeight() + UiStyle.getSpacing()) / labelIds.length - UiStyle.getSpacing()));
            label.setAlignment(3);
        }
        content.setLayoutEnabled(true);
        content.centerInParent();
    }
}
