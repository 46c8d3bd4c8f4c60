/*
 * Sets up a value-picker panel in a yellow big glass-divider style at a 0.785 height ratio, with
 * no top content inset. The animate method clears the title text, puts a subtitle label at the
 * top, and below it adds a scroll area holding a vertical box layout and a list widget for
 * LIST_VALUES. The list widget is linked to the box layout by its tag.
 */
package unnamed;

import com.ixledor.gta.app.states.StateValuePicker;

public class ValueListPanel extends BasePanel {
    private static final int LAYOUT_FOR_LIST = IdGenerator.nextId();

    public ValueListPanel() {
        super(StyleBuilder.builder().setComponentType(UiStyle.ComponentType.GLASS_DIVIDER_BIG).setHeightRatio(0.785f).setColorScheme(UiStyle.ColorScheme.YELLOW).build());
    }

    @Override
    public void onVisibilityChanged(LayoutContext context, int viewId, boolean visible) {
        // The superclass handles the change first.
        super.onVisibilityChanged(context, viewId, visible);
        if (viewId == StateValuePicker.LABEL_SUBTITLE) {
            TextWidget titleBox = (TextWidget)ViewFinder.find(getRootWidget(), StateValuePicker.LABEL_TITLE);
            TextWidget subtitleBox = (TextWidget)ViewFinder.find(getRootWidget(), StateValuePicker.LABEL_SUBTITLE);
            ListWidget listWidget = (ListWidget)ViewFinder.find(getRootWidget(), StateValuePicker.LIST_VALUES);
        }
    }

    @Override
    public Bounds createContentInsets() {
        Bounds parent = super.createContentInsets();
        // Only the top inset is zeroed. The other insets keep the superclass values.
        parent.top = 0;
        return parent;
    }

    @Override
    public void animate(Container root, LayoutContext context, ViewState viewState, ElementAnimator context2, Bounds2 bounds2) {
        final WidgetFactory factory = getDisplayManager();
        // The title text is cleared to null.
        setTextAt(context, StateValuePicker.LABEL_TITLE, null);
        double rootWidth = root.getWidth();
        double rootHeight = root.getHeight();
        TextWidget subtitleBox = factory.createTextWidget();
        root.addChild(subtitleBox);
        // The subtitle spans the full width and 6.5% of the root height, and then sits one UI
        // spacing from the top.
        subtitleBox.setBounds2(new Bounds2(0, 0, rootWidth, rootHeight * 0.065));
        subtitleBox.setTag(StateValuePicker.LABEL_SUBTITLE);
        subtitleBox.setLineStyle(3);
        subtitleBox.setLineStyle(32);
        UiStyle.applyTextStyle(subtitleBox, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.NORMAL);
        subtitleBox.setTextColor2(UiStyle.getTextColor(UiStyle.TextStyle.TEXT));

        subtitleBox.setY(UiStyle.getSpacing());

        final ScrollLayout scrollLayout = factory.createScrollLayout(false);
        root.addChild(scrollLayout);
        // The scroll area starts 12.5% down and fills the rest. For example, a root height of 800
        // gives y 100 and a height of 700.
        scrollLayout.setY(rootHeight * 0.125);
        scrollLayout.setFactory(factory);
        scrollLayout.setSize(rootWidth, root.getHeight() - scrollLayout.getY());

        final BoxLayout boxLayout = factory.createBoxLayout(Orientation.VERTICAL);
        scrollLayout.addChild(boxLayout);
        boxLayout.setWidth(scrollLayout.getWidth());
        boxLayout.setTag(LAYOUT_FOR_LIST);
        // The list is created with the box layout's tag, which links it to the layout added just
        // above.
        scrollLayout.addChild(factory.createListWidget(StateValuePicker.LIST_VALUES, boxLayout.getTag(), ChallengeViewBase.class));
    }
}
