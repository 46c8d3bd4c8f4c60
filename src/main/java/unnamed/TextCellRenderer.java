/*
 * Renders a cell as a single text widget showing the bound value as a string.
 */
package unnamed;

public class TextCellRenderer extends ChallengeViewBase {
    public TextWidget view;
    public static final int ITEM_TAG = IdGenerator.nextId();

    @Override
    public void bindItem(Object item, Object value, int itemId, int itemPosition) {
        // A null value shows as empty text. This method relies on createWidget having already set
        // view.
        view.setText2(value != null ? value.toString() : "");
    }

    @Override
    public ViewWidget createWidget(Dimension size, int columnPosition) {
        view = getWidgetFactory().createTextWidget();
        // The width follows the given size, and the height is 8% of the UI scale.
        view.setBounds(new Bounds2(0, 0, size.width, UiStyle.getScale() * 0.08));
        view.setFont(UiStyle.getFontName(UiStyle.FontWeight.NORMAL), UiStyle.getFontSize(UiStyle.FontSize.NORMAL));
        view.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));
        view.setTag(ITEM_TAG);

        return view;
    }
}
