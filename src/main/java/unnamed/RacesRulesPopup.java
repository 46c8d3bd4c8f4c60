package unnamed;

import com.ixledor.gta.app.states.StateRacesRules;

/**
 * The races rules popup (StateRacesRules): a closeable title and, over the whole content, one
 * container per rule page tagged with the rule presenter's view id; only the page of the race's
 * kind (the state's content view id) shows.
 */
public class RacesRulesPopup extends BasePanel {
    private static final int[] PAGES = {AppStateRouter.UiElementIds.RACES_RULES_NROFSPINS, AppStateRouter.UiElementIds.RACES_RULES_BIGWIN,
            AppStateRouter.UiElementIds.RACES_RULES_TOTALWIN, AppStateRouter.UiElementIds.RACES_RULES_WINSTREAK};
    private static final double BIGWIN_SCALE = 0.65;

    @Override
    public void onPropertyChanged(String name, final Object value) {
        super.onPropertyChanged(name, value);
        if (StateRacesRules.PROPERTY_CONTENT_VIEWID.equals(name) && value instanceof Integer) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    for (int id : PAGES) {
                        ViewFinder.setVisible(getRootWidget(), id, id == (Integer) value);
                    }
                }
            });
        }
    }

    @Override
    public void animate(Container root, LayoutContext layout, ViewState viewState, ElementAnimator context, Bounds2 availableSpace) {
        addCloseableTitle(StateRacesRules.LABEL_TITLE, null);
        for (int id : PAGES) {
            // The big win page (BigWinRulesPage) stacks three sections of half its height, each about
            // 6.6 of its 1.3x LARGE lines high: the popup's content is too low for that at
            // UiStyle's sizes, so that page is built at 1/BIGWIN_SCALE of it and shown scaled
            // (about its centre) into it.
            double scale = id == AppStateRouter.UiElementIds.RACES_RULES_BIGWIN ? BIGWIN_SCALE : 1;
            Container page = getDisplayManager().createFrameContainer(root.getWidth() / scale, root.getHeight() / scale);
            root.addChild(page);
            page.setTag(id);
            page.setPosition((root.getWidth() - page.getWidth()) / 2, (root.getHeight() - page.getHeight()) / 2);
            page.setScale(scale, scale);
            // The page clips what its scroll moves out of it (the widget containers do not clip).
            page.setClipChildren(true);
        }
    }
}
