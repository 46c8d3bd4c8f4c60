/*
 * Shows a GameConfig's id and key, joined by one space, in a single text view inside a
 * fixed-height frame. createWidget must run before bindItem, since bindItem writes to the view it
 * builds, and release drops that view.
 */
package unnamed;

public class GameIdCellRenderer extends ChallengeViewBase {
    private static final boolean SHOW_BOUNDS = false;
    public TextStyleRenderer text;

    @Override
    public void bindItem(Object updateId, Object cellData, int columnsCount, int rowsCount) {
        // Cell data of any other type, including null, leaves the text unchanged.
        if (!(cellData instanceof GameConfig)) {
            return;
        }
        GameConfig gameConfig = (GameConfig) cellData;
        this.text.setText2(gameConfig.getGameId() + " " + gameConfig.getGameKey());
    }

    @Override
    public ViewWidget createWidget(Dimension size, int padding) {
        WidgetFactory widgetFactory = getWidgetFactory();
        // The frame and the text share this height, and the width comes from the size passed in.
        double dimension = UiStyle.getSize(12);
        ContainerWidget createContainer = widgetFactory.createFrameContainer(size.width, dimension);
        TextStyleRenderer createTextStyle = widgetFactory.createAdvancedTextView();
        this.text = createTextStyle;
        createContainer.addChild(createTextStyle);
        UiStyle.applyFontSize(this.text, UiStyle.FontSize.NORMAL);
        this.text.setSize(size.width, dimension);
        return createContainer;
    }

    @Override
    public void release() {
        this.text = null;
        super.release();
    }
}
