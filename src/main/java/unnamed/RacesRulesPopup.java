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

    @Override
    public void onPropertyChanged(String name, final Object value) {
        super.onPropertyChanged(name, value);
        if (StateRacesRules.PROPERTY_CONTENT_VIEWID.equals(name) && value instanceof Integer) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    for (int id : PAGES) {
                        ViewFinder.setVisible(getGameSession(), id, id == (Integer) value);
                    }
                }
            });
        }
    }

    @Override
    public void animate(Container root, LayoutContext layout, ViewState viewState, Context2 context, Bounds2 availableSpace) {
        addCloseableTitle(StateRacesRules.LABEL_TITLE, null);
        for (int id : PAGES) {
            Container page = getDisplayManager().createFrameContainer(root.getWidth(), root.getHeight());
            root.addChild(page);
            page.setTag(id);
        }
    }
}
