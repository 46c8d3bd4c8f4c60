/*
 * Builds one race row as a vertical box of a name label, a players label, a collapse button and
 * two frame containers, each tagged so it can be found again by id. bindItem fills only the name
 * label; the other parts carry ids taken from RaceRulesPresenter and AppStateRouter and are left
 * empty here.
 */
package unnamed;

/**
 * A race's row in the race list (RaceListScreen's LIST_UPCOMING and LIST_COMPLETED): the view of
 * the row's presenter RaceRulesPresenter, with its race's name, its participating players, its
 * collapse button and the containers of the race's restrictions and ranks.
 */
public class RaceListItemView extends ChallengeViewBase<BonusWinLine> {
    /**
     * Taken from IdGenerator so that the name label's tag differs from the other tags in the row.
     */
    public static final int LABEL_NAME = IdGenerator.nextId();

    @Override
    public ViewWidget createWidget(Dimension size, int type) {
        WidgetFactory factory = getWidgetFactory();
        BoxLayout row = factory.createBoxLayout(Orientation.VERTICAL);
        row.setWidth(size.width);
        row.setBackgroundColor(0x60000000);

        TextWidget name = factory.createTextWidget();
        row.addChild(name);
        name.setTag(LABEL_NAME);
        UiStyle.applyFont(name, UiStyle.FontSize.LARGE, UiStyle.FontWeight.BOLD);
        // The height is one text line, read after the font is applied so that it matches the large
        // bold style.
        name.setSize(size.width, name.getTextHeight());

        TextWidget players = factory.createTextWidget();
        row.addChild(players);
        players.setTag(RaceRulesPresenter.LABEL_PARTICIPATING_PLAYERS);
        UiStyle.applyFont(players, UiStyle.FontSize.NORMAL, UiStyle.FontWeight.NORMAL);
        players.setSize(size.width, players.getTextHeight());

        ButtonWidget toggle = factory.createButton();
        row.addChild(toggle);
        toggle.setTag(RaceRulesPresenter.BUTTON_TOGGLE_COLLAPSE);
        // The button is as tall as the players label, so it adds one normal text row.
        toggle.setSize(size.width, players.getHeight());

        Container restrictions = factory.createFrameContainer(size.width, 1.0);
        row.addChild(restrictions);
        restrictions.setTag(AppStateRouter.UiElementIds.RACES_RESTRICTIONS);
        Container ranks = factory.createFrameContainer(size.width, 1.0);
        row.addChild(ranks);
        ranks.setTag(AppStateRouter.UiElementIds.RACES_RANKS);
        // Layout is enabled only after all children are added, and pack then sizes the row to fit
        // them.
        row.setLayoutEnabled(true);
        row.pack();
        return row;
    }

    /**
     * The view must be a row from createWidget, because the name label is looked up by its
     * LABEL_NAME tag and cast to TextWidget.
     */
    @Override
    public void bindItem(Object view, BonusWinLine race, int index, int type) {
        ((TextWidget) ViewFinder.find((ViewWidget) view, LABEL_NAME)).setText(race.name);
    }
}
