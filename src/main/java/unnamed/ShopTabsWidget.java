/*
 * Builds a tab bar for the shop. animate reads the available tabs from the layout context and
 * creates a toolbar tagged with the shared tabBarSize id. It places each tab button side by side
 * using its measured label width, then adds an underline and a content tile tagged with the tab
 * id. Later property changes are posted to the UI thread and find the toolbar by that tag to
 * navigate to a tab or highlight it.
 */
package unnamed;

import com.rennonex.app.mvc.components.coin_shop.states.StateShop;
import com.rennonex.app.widgets.IImageViewWidget;

import java.util.List;

public class ShopTabsWidget extends BasePanel {
    private static final boolean SHOW_BOUNDS = false;
    /**
     * Set once when the class loads, so every instance tags its toolbar with the same id.
     */
    public static int tabBarSize = IdGenerator.nextId();

    public static Localizer measureStyle(ShopTabsWidget shopTabsWidget) {
        return shopTabsWidget.getTextProvider();
    }

    public static Localizer labelStyle(ShopTabsWidget shopTabsWidget) {
        return shopTabsWidget.getTextProvider();
    }

    public ShopTabsWidget() {
        super(StyleBuilder.builder()
                .setComponentType(UiStyle.ComponentType.DEFAULT)
                .setDisplayMode(DisplayMode.ScaledOriginal)
                .setColorScheme(UiStyle.ColorScheme.TABS_AS_TITLE)
                .build());
    }

    public static int getTabBarSize() {
        return tabBarSize;
    }

    @Override
    public void onPropertyChanged(final String name, final Object value) {
        // Only Integer values are handled, and any other value is ignored. The toolbar lookup runs
        // later on the UI thread, and the navigate branch does nothing if no view with the tag
        // exists under the root widget.
        if ("propertyNavigateToTab".equals(name) && value instanceof Integer) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    ToolbarWidget tabBar = (ToolbarWidget) ViewFinder.find(ShopTabsWidget.this.getRootWidget(), getTabBarSize());
                    if (tabBar != null) {
                        tabBar.notifyListeners(((Integer) value).intValue());
                    }
                }
            });
        } else if ("propertySelectedTab".equals(name) && value instanceof Integer) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    TabSwitchHelper.highlightTab(ViewFinder.find(ShopTabsWidget.this.getRootWidget(), getTabBarSize()), (Integer) value);
                }
            });
        }
    }

    @Override
    public Bounds createContentInsets() {
        // Zero insets give the content no padding.
        return new Bounds(0, 0, 0, 0);
    }

    @Override
    public void animate(Container contentPanel, LayoutContext layoutContext, ViewState tabBarState, ElementAnimator state, Bounds2 size) {
        final WidgetFactory widgetFactory = getDisplayManager();
        final List<StateShop.TabItem> tabs = (List) layoutContext.getProperty("propertyAvailableTabs");
        // A null or empty tab list creates no toolbar, so later lookups by the tag find nothing
        // from this panel.
        if (tabs != null && tabs.size() != 0) {
            ToolbarWidget tabBar = widgetFactory.createToolbarWidget(tabs.size());
            contentPanel.addChild(tabBar);
            tabBar.setTag(tabBarSize);
            tabBar.setSide(ToolbarWidget.ToolbarPosition.TOP);
            // The offset is the panel height scaled by the DEFAULT component height factor.
            tabBar.setOffset(contentPanel.getHeight() * UiStyle.ComponentType.DEFAULT.heightFactor);
            tabBar.setSize(contentPanel.getWidth(), contentPanel.getHeight());
            tabBar.addListener((ToolbarWidget.Listener) tabBarState);
            // Running sum of tab widths, used as the x position of the next tab.
            final double[] textOffsetX = new double[tabs.size()];
            float unit = (float) UiStyle.getScale();
            // The spacing and the tile insets scale with UiStyle.getScale, so gaps grow together
            // with the UI.
            final double spacing = 0.033d * unit;
            final Insets insets = new Insets(0.0133f * unit, 0.02f * unit, 0.0133f * unit, 0.02f * unit);
            tabBar.attach(new ToolbarItemCallback() {
                @Override
                public void bindItem(int i, CheckboxWidget tabButton, Container contentView) {
                    double itemWidth;
                    StateShop.TabItem tab = tabs.get(i);
                    TextWidget measureText = widgetFactory.createTextWidget();
                    // The text is measured in the same bold, large font that the button label is
                    // drawn in, so the measured width matches the width that is drawn.
                    measureText.setText(ShopTabsWidget.measureStyle(ShopTabsWidget.this).localize(tab.getKey()));
                    measureText.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD), UiStyle.getFontSize(UiStyle.FontSize.LARGE));
                    double width = measureText.measureText(widgetFactory).width;
                    // Each slot first holds the tab's own width and then becomes the right edge of
                    // that tab. With widths 50 and 30 and spacing 5, slot 0 is 60 and slot 1 is 60
                    // + 40 = 100. This relies on items being bound in index order, because a
                    // predecessor not yet bound still reads 0.
                    textOffsetX[i] = width + (spacing * 2.0d);
                    double[] dArr = textOffsetX;
                    if (i > 0) {
                        itemWidth = textOffsetX[i - 1] + dArr[i];
                    } else {
                        itemWidth = dArr[i];
                    }
                    dArr[i] = itemWidth;
                    tabButton.setText(ShopTabsWidget.labelStyle(ShopTabsWidget.this).localize(tab.getKey()));
                    tabButton.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD), UiStyle.getFontSize(UiStyle.FontSize.LARGE));
                    tabButton.setPadding(0.0d, 0.0d, 0.0d, 0.0d);
                    // Each tab starts where the previous one ended, so tab 1 in the example above
                    // sits at x 60.
                    tabButton.setX(i > 0 ? textOffsetX[i - 1] : 0.0d);
                    tabButton.setLineStyle(3);
                    // The button and its underline both use the measured text width plus spacing
                    // on each side, which keeps them the same width.
                    tabButton.setWidth(width + (spacing * 2.0d));
                    IImageViewWidget underline = widgetFactory.createImage("tab_active");
                    contentView.addChild(underline);
                    underline.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
                    // The underline sits directly below the label text.
                    underline.setY(tabButton.getTextHeight());
                    underline.setWidth(width + (spacing * 2.0d));
                    // The tile fills the content view minus the insets and is placed below the
                    // underline.
                    ViewWidget tile = widgetFactory.createView((contentView.getWidth() - insets.left) - insets.right, (contentView.getHeight() - insets.top) - insets.bottom);
                    contentView.addChild(tile);
                    tile.setPosition(insets.left, underline.getHeight() + insets.top);
                    tile.setTag(tab.getTabId());
                }
            });
        }
    }
}
