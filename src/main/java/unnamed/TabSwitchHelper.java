/*
 * Static helpers that build and drive a tabbed layout for a ToolbarWidget whose getIndex() gives
 * the tab count. setUpViews adds a checkbox button and a frame container per tab, tagged with ids
 * kept in two shared static lists. The other methods find those views again by tag through
 * ViewFinder. The lists only grow, so index i maps to the same ids across toolbars and calls.
 * setUpViews must run before the lookup methods, since they read the lists by index up to the tab
 * count.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TabSwitchHelper
{
    /**
     * Shared by every toolbar: entry i is the tag of tab i's button (tabIds) or content container
     * (contentIds). Indexes read elsewhere must stay below the largest tab count padded so far.
     */
    public static List<Integer> tabIds = new ArrayList<>();
    public static List<Integer> contentIds = new ArrayList<>();


    public static void setUpViews(WidgetFactory commonFactory, Container container, ToolbarWidget toolbarWidget)
    {
        double width = container.getWidth();
        double height =container.getHeight();
        int tabCount = toolbarWidget.getIndex();

        // Padding before the loop makes get(i) below valid for every i below tabCount, and ids
        // already in the list are reused.
        padIds(tabIds, tabCount);
        padIds(contentIds, tabCount);

        for (int i = 0; i < tabCount; i++)
        {
            // Tab button
            CheckboxWidget cmd = commonFactory.createCheckbox();
            container.addChild(cmd);
            cmd.setTag(tabIds.get(i));
            // The listener set is null here, so clicks only switch tabs; bindAllTabs can later
            // rebind the buttons with listeners.
            bindTabClick(cmd, i, toolbarWidget, null);

            // Tab content
            ViewWidget toolbar = commonFactory.createFrameContainer(width, height);
            container.addChild(toolbar);
            toolbar.setTag(contentIds.get(i));
        }

        // Starts with the first tab shown; with zero tabs selectTab returns false and nothing
        // changes.
        selectTab(0, toolbarWidget);
    }


    /**
     * Checks the tab at the given index and shows only its content; returns false if the index is out of range.
     */
    public static boolean selectTab(int selectedTabIdx, ToolbarWidget toolbarWidget)
    {
        // A null toolbar counts as zero tabs, so every index is rejected.
        int tabCount = toolbarWidget != null ? toolbarWidget.getIndex() : 0;
        if (selectedTabIdx < 0 || selectedTabIdx >= tabCount)
            return false;

        for (int i = 0; i < tabCount; i++)
        {
            CheckboxWidget cmd = (CheckboxWidget) ViewFinder.find(toolbarWidget, tabIds.get(i));
            if (cmd != null)
            {
                cmd.setChecked(i == selectedTabIdx);
                // Button visibility is the inverse of the checked state: selecting index 1 of 3
                // tabs gives setVisible2(true), (false), (true).
                cmd.setVisible2(i != selectedTabIdx);
            }

            // A found view that is not a Container throws ClassCastException here.
            ViewWidget toolbar = (Container) ViewFinder.find(toolbarWidget, contentIds.get(i));
            if (toolbar != null)
                toolbar.setVisible(i == selectedTabIdx);
        }

        return true;
    }


    /**
     * Returns the widget's extent along the docking axis, width for LEFT and RIGHT and height for
     * TOP and BOTTOM; a null widget gives 0.
     */
    public static double sideSize(ToolbarWidget.ToolbarPosition position, ViewWidget widget)
    {
        if (widget != null)
            switch (position)
            {
                case RIGHT:
                case LEFT:
                    return widget.getWidth();
                case TOP:
                case BOTTOM:
                    return widget.getHeight();
            }

        return 0;
    }


    public static void notifySelected(int selectedTabIdx, ToolbarWidget toolbarWidget, Set<ToolbarWidget.Listener> toolbarWidgetSelectionListeners)
    {
        // If we selected and element, and we have listeners - notify them about the change!
        if (selectTab(selectedTabIdx, toolbarWidget) && toolbarWidgetSelectionListeners != null)
        {
            for (ToolbarWidget.Listener listener : toolbarWidgetSelectionListeners)
                listener.onSelected(selectedTabIdx);
        }
    }


    public static void padIds(List<Integer> ids, int size)
    {
        // Appends fresh ids from IdGenerator until the list reaches size. For example, a list of 2
        // padded to 3 gains one id, and ids are never removed.
        while ((ids.size()) < size)
            ids.add(IdGenerator.nextId());
    }


    public static void forEachTab(ToolbarItemCallback consumer, ToolbarWidget toolbarWidget)
    {
        if (consumer != null)
        {
            int tabCount = toolbarWidget.getIndex();
            for (int i = 0; i < tabCount; i++)
            {
                CheckboxWidget cmd = (CheckboxWidget) ViewFinder.find(toolbarWidget, tabIds.get(i));
                Container toolbar = (Container) ViewFinder.find(toolbarWidget, contentIds.get(i));

                // Tabs whose button or content container is not found are skipped.
                if (cmd != null && toolbar != null)
                    consumer.bindItem(i, cmd, toolbar);
            }
        }
    }


    public static void bindTabClick(CheckboxWidget cmd, int idx, ToolbarWidget toolbarWidget, Set<ToolbarWidget.Listener> toolbarWidgetSelectionListeners)
    {
        // The runnable keeps references to the index, the toolbar and the listener set, so later
        // changes to the set's contents are seen, but using a different set needs rebinding.
        cmd.setClickAction(new Runnable()
        {
            @Override
            public void run()
            {
                notifySelected(idx, toolbarWidget, toolbarWidgetSelectionListeners);
            }
        });
    }


    /**
     * Replaces the click action of each button found with one that also notifies the given
     * listeners.
     */
    public static void bindAllTabs(ToolbarWidget toolbar, Set<ToolbarWidget.Listener> toolbarWidgetSelectionListeners)
    {
        int tabCount = toolbar != null ? toolbar.getIndex() : 0;
        for (int i = 0; i < tabCount; i++)
        {
            CheckboxWidget cmd = (CheckboxWidget) ViewFinder.find(toolbar, tabIds.get(i));
            if (cmd != null)
                bindTabClick(cmd, i, toolbar, toolbarWidgetSelectionListeners);
        }
    }


    /**
     * Docks field1 (a tab button) as a strip of thickness offset on the given side and gives
     * field2 (its content) the rest of bounds. Example: LEFT, offset 40 and bounds 300x200 give a
     * 40-wide button and content at x 40 sized 260x200. For RIGHT and BOTTOM only the button is
     * moved; the content keeps its current x or y.
     */
    public static void applyOffset(double offset, ToolbarWidget.ToolbarPosition position, ViewWidget field1, ViewWidget field2, Bounds2 bounds)
    {
        switch (position)
        {
            case LEFT:
                field1.setWidth(offset);

                field2.setX(offset);
                field2.setWidth(bounds.width - offset);
                field2.setHeight(bounds.height);
                break;

            case RIGHT:
                field1.setWidth(offset);
                field1.setX(bounds.width - offset);

                field2.setWidth(bounds.width - offset);
                field2.setHeight(bounds.height);
                break;

            case TOP:
                field1.setHeight(offset);

                field2.setY(offset);
                field2.setHeight(bounds.height - offset);
                field2.setWidth(bounds.width);
                break;

            case BOTTOM:
                field1.setHeight(offset);
                field1.setY(bounds.height - offset);

                field2.setHeight(bounds.height - offset);
                field2.setWidth(bounds.width);
                break;
        }
    }


    public static void applyLayoutSize(Double layoutSize, ToolbarWidget.ToolbarPosition position, ToolbarWidget toolbar, Bounds2 bounds)
    {
        int tabCount = toolbar != null ? toolbar.getIndex() : 0;
        // An explicit layoutSize wins; otherwise the first tab button's size along the docking
        // axis is used, and 0 when there are no tabs.
        double offset = (layoutSize != null) ? layoutSize : (tabCount > 0) ? TabSwitchHelper.sideSize(position, ViewFinder.find(toolbar, TabSwitchHelper.tabIds.get(0))) : 0;

        for (int i = 0; i < tabCount; i++)
        {
            ViewWidget field1 = ViewFinder.find(toolbar, tabIds.get(i));
            Container field2 = (Container) ViewFinder.find(toolbar, contentIds.get(i));
            applyOffset(offset, position, field1, field2, bounds);
        }
    }


    public static void highlightTab(ViewWidget view, int tabIdx)
    {
        // Views that are not toolbars are ignored.
        if (view instanceof ToolbarWidget)
        {
            ToolbarWidget toolbar = (ToolbarWidget) view;
            int tabCount = toolbar.getIndex();
            for (int i = 0; i < tabCount; i++)
            {
                // Only the tab at tabIdx gets the selected style and background, so an
                // out-of-range tabIdx leaves every tab unselected.
                boolean selected = i == tabIdx;

                CheckboxWidget cmd = (CheckboxWidget) ViewFinder.find(toolbar, tabIds.get(i));
                if (cmd != null)
                {
                    cmd.setStyle(UiStyle.of(selected ? UiStyle.TextStyle.TEXT : UiStyle.TextStyle.LINK));
                    cmd.setBackgroundColor(selected ? 0x7f000000 : 0);
                }
            }
        }
    }
}
