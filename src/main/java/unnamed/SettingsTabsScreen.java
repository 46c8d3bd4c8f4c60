/*
 * Settings screen with three tabs in a top toolbar, each tab having a localized title, an icon and
 * a content frame. Static tables pair tab ids by position with title and icon keys. animate builds
 * the toolbar, sizes and places each tab as it is bound, and tags each content frame with its
 * TabInfo id. Selection flows from the toolbar listener into selectedTab and a posted highlight; a
 * propertyNavigateToTab change turns a tab id into its index for the toolbar's listeners.
 */
package unnamed;

import com.ixledor.gta.app.states.StateSettings;
import com.rennonex.app.widgets.IImageViewWidget;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SettingsTabsScreen extends BasePanel {
   private static final boolean SHOW_BOUNDS = false;
   /**
    * Tag of the toolbar, assigned once when the class is initialized and used to find it again
    * under the root widget.
    */
   public static int tabViewId = IdGenerator.nextId();
   /**
    * Order here is the tab order: entry i pairs with entry i of the two key arrays.
    */
   public static final List<Integer> tabIds = new Vector<Integer>() {
      {
         add(Integer.valueOf(NrgsUserFunComponent.ProfileFieldIds.UPDATE_PROFILE));
         add(Integer.valueOf(AppStateRouter.UiElementIds.APP_SETTINGS));
         add(Integer.valueOf(AppStateRouter.UiElementIds.TWIST_OVERVIEW));
      }
   };
   public static final String[] tabTitleKeys = {"loc_profile", "loc_app_settings", "loc_trans_cat_title"};
   public static final String[] tabIconKeys = {"icon_profilesettings", "icon_appsettings", "icon_twistoverview"};
   // tab id -> title and icon, matched by position in the three lists above
   public static final Map<Integer, TabInfo> tabInfoById = new HashMap<Integer, TabInfo>() {
      {
         for (int index = 0; index < SettingsTabsScreen.getTabIds().size(); index++) {
            put((Integer) SettingsTabsScreen.getTabIds().get(index), new TabInfo(SettingsTabsScreen.getTitleKeys()[index], SettingsTabsScreen.getIconKeys()[index]));
         }
      }
   };
   /**
    * Index of the tab to show when animate runs, kept current by the toolbar listener.
    */
   public int selectedTab;

   public SettingsTabsScreen() {
      super(StyleBuilder.builder().setComponentType(UiStyle.ComponentType.DEFAULT_WITH_TABS).setDisplayMode(DisplayMode.ScaledOriginal).setColorScheme(UiStyle.ColorScheme.DEFAULT).build());
   }

   public static List getTabIds() {
      return tabIds;
   }

   public static String[] getTitleKeys() {
      return tabTitleKeys;
   }

   public static String[] getIconKeys() {
      return tabIconKeys;
   }

   public static int setSelectedTab(SettingsTabsScreen screen, int selectedTab) {
      screen.selectedTab = selectedTab;
      return selectedTab;
   }

   public static void selectTab(SettingsTabsScreen screen, int index) {
      screen.scrollToTab(index);
   }

   public static int getTabViewId() {
      return tabViewId;
   }

   @Override
   public void onPropertyChanged(String name, Object value) {
      // Only Integer values are handled; the id becomes its position through indexOf, and an id
      // missing from tabIds gives -1, which is passed on unchanged.
      if ("propertyNavigateToTab".equals(name) && value instanceof Integer) {
         ViewWidget tabsWidget = ViewFinder.find(getRootWidget(), tabViewId);
         if (tabsWidget instanceof ToolbarWidget) {
            ((ToolbarWidget) tabsWidget).notifyListeners(tabIds.indexOf(value));
         }
      }
   }

   @Override
   public Bounds createContentInsets() {
      Bounds insets = super.createContentInsets();
      // Keeps only the base bottom inset; left, top and right become 0.
      return new Bounds(0, 0, 0, insets.bottom);
   }

   public final void scrollToTab(int index) {
      // Runs later on the UI thread, so the toolbar is looked up by tag when the task runs, not
      // when it is posted.
      UiThread.post(new Runnable() {
         @Override
         public void run() {
            TabSwitchHelper.highlightTab(ViewFinder.find(SettingsTabsScreen.this.getRootWidget(), SettingsTabsScreen.getTabViewId()), index);
         }
      });
   }

   @Override
   public void animate(Container container, LayoutContext layoutContext, ViewState viewState, ElementAnimator screenContext, Bounds2 viewBounds) {
      WidgetFactory factory = getDisplayManager();
      addCloseableTitle(StateSettings.LABEL_TITLE, null);
      double width = container.getWidth();
      double height = container.getHeight();
      double scale = UiStyle.getScale();
      ToolbarWidget tabs = factory.createToolbarWidget(tabInfoById.size());
      container.addChild(tabs);
      tabs.setTag(tabViewId);
      tabs.setSide(ToolbarWidget.ToolbarPosition.TOP);
      tabs.setOffset(0.067 * scale);
      tabs.setSize(width, height);
      ViewWidget header = getRootWidget().findByTag(BasePanel.HEADER_CONTAINER);
      double itemSize = UiStyle.getItemSize();
      double halfItemSize = 0.5 * itemSize;
      double horizontalPadding = header.getX();
      float itemSizeF = (float) itemSize;
      GlyphMetrics contentInsets = new GlyphMetrics(itemSizeF, (float) (scale * 0.029999999329447746), itemSizeF, 0.0F);
      // right edge of each tab, summed from the first one
      double[] tabEnds = new double[tabIds.size()];
      String fontName = UiStyle.getFontName(UiStyle.FontWeight.NORMAL);
      float fontSize = UiStyle.getFontSize(UiStyle.FontSize.NORMAL);
      tabs.attach(new ToolbarItemCallback() {
         @Override
         public void bindItem(int index, CheckboxWidget item, Container itemContainer) {
            TabInfo tab = SettingsTabsScreen.tabInfoById.get(SettingsTabsScreen.getTabIds().get(index));
            String title = factory.localize(tab.getTitleKey());
            Dimension iconSize = factory.getImageSize(tab.getIconKey());
            // Example: icon width 24, text width 80, padding 10 and itemSize 40 give 24 + 80 + 21
            // + 20 = 145; with no icon size, the icon term is 0.
            double tabWidth = (iconSize != null ? iconSize.width : 0.0) + factory.getTextSize(title, fontName, fontSize).width + horizontalPadding * 2.1 + halfItemSize;
            // Running sum: binding index i reads tabEnds[i - 1], so items must be bound in
            // increasing index order for the x positions to add up, e.g. a second tab at x = 145.
            tabEnds[index] = index > 0 ? tabEnds[index - 1] + tabWidth : tabWidth;
            item.setText4(title);
            item.setImage(tab.getIconKey(), tab.getIconKey(), 1);
            item.setFont(fontName, fontSize);
            item.setWidth(tabWidth);
            item.setX(index > 0 ? tabEnds[index - 1] : 0.0);
            item.setPadding2(horizontalPadding, 0.0, horizontalPadding, 0.0);
            item.setProgress(halfItemSize);
            IImageViewWidget activeIndicator = factory.createImage("tab_active");
            itemContainer.addChild(activeIndicator);
            activeIndicator.setContentMode(IImageViewWidget.CONTENT_SCALE_TO_FILL);
            activeIndicator.setX(item.getX());
            activeIndicator.setWidth(tabWidth);
            double contentWidth = itemContainer.getWidth() - contentInsets.left - contentInsets.right;
            double contentHeight = itemContainer.getHeight() - contentInsets.top - contentInsets.bottom;
            ViewWidget content = factory.createFrameContainer(contentWidth, contentHeight);
            itemContainer.addChild(content);
            // The frame sits below the active indicator plus the top inset, and its tag is the
            // tab's TabInfo id so each tab's content can be found.
            content.setPosition(contentInsets.left, activeIndicator.getHeight() + contentInsets.top);
            content.setTag(tab.getId());
         }
      });
      // Sent before the listener below is added, so that listener is not among those registered
      // for this initial selection.
      tabs.notifyListeners(selectedTab);
      tabs.addListener(new ToolbarWidget.Listener() {
         @Override
         public void onSelected(int index) {
            // Stores the index first, so a later animate reopens this tab, then posts the
            // highlight.
            SettingsTabsScreen.setSelectedTab(SettingsTabsScreen.this, index);
            SettingsTabsScreen.selectTab(SettingsTabsScreen.this, index);
         }
      });
      scrollToTab(selectedTab);
   }

   public static class TabInfo {
      /**
       * Each TabInfo draws a fresh id when created; the map creates one per tab when the class is
       * initialized.
       */
      public final int id = IdGenerator.nextId();
      public final String titleKey;
      public final String iconKey;

      public TabInfo(String titleKey, String iconKey) {
         this.titleKey = titleKey;
         this.iconKey = iconKey;
      }

      public String getIconKey() {
         return iconKey;
      }

      public int getId() {
         return id;
      }

      public String getTitleKey() {
         return titleKey;
      }
   }
}
