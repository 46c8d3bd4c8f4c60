/*
 * Lays out a panel with a title and a row of tabs, one for each entry the layout supplies, and
 * reacts to later tab property changes. animate reads the ordered tab keys and their info, creates
 * a tab host tagged with TAB_HOST, and binds each tab's label, icon, position, content frame and
 * active marker. onPropertyChanged later finds that host again by the same tag. It then, on the UI
 * thread, either highlights a tab or passes a navigation index to the host's listeners, which
 * include the view state.
 */
package unnamed;

import com.ixledor.gta.app.states.StateRacesInformation;
import com.rennonex.app.widgets.IImageViewWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TabbedInfoPanel extends BasePanel {
    /**
     * Tag id taken once at class load and shared by every instance; it links the tab host built in
     * animate to the lookups in onPropertyChanged.
     */
    private static final int TAB_HOST = IdGenerator.nextId();

    public static int getTabHost() {
        return TAB_HOST;
    }

    public TabbedInfoPanel () {
        super(StyleBuilder.builder().setComponentType(UiStyle.ComponentType.DEFAULT_WITH_TABS).setColorScheme(UiStyle.ColorScheme.DEFAULT).build());
    }

    @Override
    public void onPropertyChanged(String name, Object value) {
        if ("propertySelectedTab".equals(name) && value instanceof Integer) {
            // Both branches defer the widget work through UiThread.post, so the lookup by tag
            // happens when the runnable runs, not when the property changes.
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    TabSwitchHelper.highlightTab(ViewFinder.find(getWidget(), getTabHost()), (Integer) value);
                }
            });
        } else if ("propertyNavigateToTab".equals(name) && value instanceof Integer) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    ToolbarWidget widget = (ToolbarWidget) ViewFinder.find(getWidget(), getTabHost());
                    if (widget != null) {
                        widget.notifyListeners((Integer) value);
                    }
                }
            });
        }
    }

    @Override
    public Bounds createContentInsets() {
        return new Bounds(0, 0, 0, 0);
    }

    @Override
    public void animate(final Container root, LayoutContext layout, ViewState viewState, ElementAnimator context, Bounds2 availableSpace) {
        addCloseableTitle(StateRacesInformation.LABEL_TITLE, null);
        // The pair's first item is the ordered list of tab keys and its second a map from key to
        // tab info; a missing pair or an empty map leaves only the title on screen.
        Pair tabs = (Pair) layout.getProperty("propertyAvailableTabs");
        if (tabs == null || tabs.second == null || ((Map) tabs.second).size() == 0) {
            return;
        }

        final List<StateRacesInformation.TabInfo> tabs2 = new ArrayList<>();
        for (BonusWinLine.RankStyle tabId : (List<BonusWinLine.RankStyle>) tabs.first) {
            tabs2.add((StateRacesInformation.TabInfo) ((Map) tabs.second).get(tabId));
        }

        final WidgetFactory factory = getDisplayManager();
        final ToolbarWidget tabHost = factory.createTabHost(tabs2.size());
        root.addChild(tabHost);
        tabHost.setTag(getTabHost());

        tabHost.setSide(ToolbarWidget.ToolbarPosition.TOP);
        tabHost.setOffset(UiStyle.getScale() * 0.07);
        tabHost.setSize(root.getWidth(), root.getHeight());
        // The view state must implement ToolbarWidget.Listener, otherwise this cast throws
        // ClassCastException.
        tabHost.addListener((ToolbarWidget.Listener) viewState);

        // Equal split: a root 900 wide with 3 tabs gives tabs 300 wide at x 0, 300 and 600.
        final double tabWidth = root.getWidth() / tabs2.size();
        final double margin = 0.03 * UiStyle.getScale();

        tabHost.attach(new ToolbarItemCallback() {
            @Override
            public void bindItem(int itemIndex, CheckboxWidget tab, Container content) {
                StateRacesInformation.TabInfo tabData = tabs2.get(itemIndex);

                tab.setText4(tabData.getTitle());
                tab.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD), UiStyle.getFontSize(UiStyle.FontSize.NORMAL));
                tab.setPadding2(margin, 0, margin, 0);
                tab.setX(tabWidth * itemIndex);
                // the last tab takes up whatever width is left
                tab.setWidth(itemIndex < tabs2.size() - 1 ? tabWidth : root.getWidth() - tab.getX());
                tab.setImage(tabData.getIconName(), tabData.getIconName(), 1);
                tab.setProgress(margin * 0.33);
                tab.setAlignment(32);

                final ViewWidget tabContainer = factory.createFrameContainer(content.getWidth(), content.getHeight());
                content.addChild(tabContainer);
                // Each tab's content frame is tagged with that tab's view id, so the frame can be
                // found by that id.
                tabContainer.setTag(tabData.getViewId());

                final IImageViewWidget tabActive = factory.createImage("tab_active");
                content.addChild(tabActive);
                tabActive.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
                // The active marker is aligned to the tab's x and uses the base tab width, even
                // for a last tab that was widened to the remainder.
                tabActive.setX(tab.getX());
                tabActive.setWidth(tabWidth);
            }
        });

        // A navigation target already set when the layout runs is applied at once, so a tab chosen
        // before the host existed is still highlighted.
        Integer selectedTab = (Integer) layout.getProperty("propertyNavigateToTab");
        if (selectedTab != null) {
            TabSwitchHelper.highlightTab(tabHost, selectedTab);
        }
    }
}
