/*
 * Shows a closeable titled panel with a top toolbar of tabs. animate reads the tab list from the
 * "propertyAvailableTabs" property and builds one button, active marker and content frame per tab.
 * setProperty with "propertyActiveTab" later selects a tab by posting a notification to the
 * toolbar. That list is the shared state: setProperty checks indices against it, the bind callback
 * reads it, and release empties it. An active-tab property is ignored until animate has stored the
 * list.
 */
package unnamed;

import com.ixledor.gta.app.states.StateWhatsNew;
import com.rennonex.app.widgets.IImageViewWidget;

import java.util.List;

public class WhatsNewTabsPanel extends BasePanel {

    /**
     * Ids taken from IdGenerator when the class loads; this one tags the toolbar so it can be
     * found from the root widget.
     */
    public static int tabTextStyle = IdGenerator.nextId();

    /**
     * Tag given to every tab's active marker image.
     */
    public static int activeTabStyle = IdGenerator.nextId();

    /**
     * Null until animate runs; release empties it.
     */
    public List<StateWhatsNew.NewsTab> availableTabs;

    public WhatsNewTabsPanel() {
        super(
                StyleBuilder.builder()
                        .setComponentType(UiStyle.ComponentType.DEFAULT_WITH_TABS)
                        .setColorScheme(UiStyle.ColorScheme.DEFAULT)
                        .build());
    }

    @Override
    public void setProperty(final String key, Object value) {
        super.setProperty(key, value);

        // select the tab given by the property on the toolbar
        if ("propertyActiveTab".equals(key) && value instanceof Integer) {
            final int tabIndex = (Integer)value;
            // An index out of range is dropped without error, and so is any index before the list
            // is read.
            if (availableTabs != null && tabIndex >= 0 && tabIndex < availableTabs.size()) {
                // The selection runs later on the activity's scheduler, so the root widget is
                // checked again when the task runs.
                getActivity().getScheduler().post(new Runnable() {
                    @Override
                    public void run() {
                        ViewWidget root = getRootWidget();
                        if (root != null) {
                            // change selected tab
                            ((ToolbarWidget)root.findByTag(tabTextStyle)).notifyListeners(tabIndex);
                        }
                    }
                });
            }
        }
    }

    @Override
    public Bounds createContentInsets() {
        Bounds insets = super.createContentInsets();
        // Keeps only the bottom inset of the superclass insets; left, top and right become 0.
        return new Bounds(0, 0, 0, insets.bottom);
    }

    @Override
    public void animate(Container wrapper, LayoutContext properties, ViewState state, ElementAnimator options, Bounds2 bounds) {

        final WidgetFactory factory = getDisplayManager();

        // set main title localized string value
        addCloseableTitle(StateWhatsNew.LABEL_TITLE, null);

        // read the list of available tabs
        availableTabs = (List<StateWhatsNew.NewsTab>)properties.getProperty("propertyAvailableTabs");
        // With no tabs the panel keeps its title and no toolbar is built.
        if(availableTabs == null || availableTabs.size() == 0){
            return;
        }

        final double baseSize = UiStyle.getScale();
        final ToolbarWidget toolbar = factory.createToolbarWidget(availableTabs.size());
        wrapper.addChild(toolbar);
        toolbar.setTag(tabTextStyle);
        toolbar.setSide(ToolbarWidget.ToolbarPosition.TOP);
        // Both the toolbar offset (6.5%) and the tab padding (3%) scale with UiStyle's scale.
        toolbar.setOffset(0.065 * baseSize);
        toolbar.setSize(
                wrapper.getWidth(),
                wrapper.getHeight());
        final double width = wrapper.getWidth();
        final double padding = baseSize * 0.03;
        // Tabs share the width equally: 900 wide with 3 tabs gives 300 each, so tab 2 starts at x
        // 600.
        final double tabWidth = width / availableTabs.size();
        // Calls the superclass method directly, so these insets keep their left and right values,
        // unlike this class's override.
        final Bounds insets = super.createContentInsets();
        toolbar.attach(
                new ToolbarItemCallback() {
                    @Override
                    public void bindItem(
                            int i, CheckboxWidget tabButton, Container itemContainer) {
                        // Reads the list through the static accessor when each item is bound, so
                        // it sees the list as it is at that moment.
                        StateWhatsNew.NewsTab tab = getAvailableTabs(WhatsNewTabsPanel.this).get(i);

                        double tabX = tabWidth * i;
                        tabButton.setText4(getTextProvider().localize(tab.labelKey));
                        tabButton.setFont(
                                UiStyle.getFontName(UiStyle.FontWeight.NORMAL),
                                UiStyle.getFontSize(UiStyle.FontSize.NORMAL));
                        double leftPadding = padding;
                        double rightPadding = padding;
                        tabButton.setPadding(
                                leftPadding,
                                0.0,
                                rightPadding,
                                0.0);
                        tabButton.setX(tabX);
                        tabButton.setWidth(tabWidth);
                        // Each tab gets a marker image with the same x and width as its button.
                        IImageViewWidget activeMarker = factory.createImage("tab_active");
                        itemContainer.addChild(activeMarker);
                        activeMarker.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
                        activeMarker.setTag(getActiveTabStyle());
                        activeMarker.setX(tabX);
                        activeMarker.setWidth(tabWidth);
                        double containerWidth = itemContainer.getWidth();
                        Bounds itemInsets = insets;
                        // The content frame is the item width less the left and right insets; it
                        // sits below the marker and is tagged with the tab's type.
                        double contentWidth = containerWidth - itemInsets.left - itemInsets.right;
                        ViewWidget content = factory.createFrameContainer(contentWidth, itemContainer.getHeight());
                        itemContainer.addChild(content);
                        content.setPosition(insets.left, activeMarker.getHeight());
                        content.setTag(tab.type);
                    }
                });
        toolbar.addListener(new ToolbarWidget.Listener() {
            @Override
            public void onSelected(final int i) {
                // Selection feedback runs on the UI thread: the toolbar is found again by its tag
                // and tab i is highlighted.
                UiThread.post(new Runnable() {
                    @Override
                    public void run() {
                        TabSwitchHelper.highlightTab(
                                ViewFinder.find(getRootWidget(), tabTextStyle), i);
                    }
                });
            }
        });
    }

    @Override
    public void release() {
        if (availableTabs != null) {
            // After clearing, the list's size is 0, so any later active-tab property fails the
            // range check.
            availableTabs.clear();
        }
        super.release();
    }

    /**
     * Static accessor the anonymous bind callback uses to reach the panel's tab list.
     */
    public static List<StateWhatsNew.NewsTab> getAvailableTabs(WhatsNewTabsPanel state) {
        return state.availableTabs;
    }

    public static int getActiveTabStyle() {
        return activeTabStyle;
    }

    public static int getTabTextStyle() {
        return tabTextStyle;
    }

}
