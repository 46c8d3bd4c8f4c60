/*
 * Builds the game search screen inside the given container: a bold title, a result label, a text
 * input, a start-game toggle and a vertical list of games. Each interactive widget is tagged with
 * a StateGameSearch identifier. Widgets are stacked top to bottom, each placed from the bottom
 * edge of the widget above it. The list takes whatever height remains.
 */
package unnamed;

import com.rennonex.app.mvc.components.nrgs_user_fun.states.StateGameSearch;

public class GameSearchPanel extends BasePanel {
    private static final boolean SHOW_BOUNDS = false;

    public GameSearchPanel() {
        super(StyleBuilder.builder()
                            .setComponentType(UiStyle.ComponentType.GLASS_DIVIDER_BIG)
                            .setColorScheme(UiStyle.ColorScheme.YELLOW)
                            .build()
        );
    }

    @Override
    public void animate(final Container panel, final LayoutContext layoutContext, final ViewState viewState,
                          final ElementAnimator context, final Bounds2 newBounds) {

        final WidgetFactory widgets = getDisplayManager();
        setLabel(StateGameSearch.LABEL_TITLE, null);

        // Label row height is 1.8 times the normal font size; a font size of 20 gives 36.
        final double h = UiStyle.getFontSize(UiStyle.FontSize.NORMAL) * 1.8;
        final TextWidget titleLabel = widgets.createTextWidget();

        panel.addChild(titleLabel);
        UiStyle.applyFont(titleLabel, UiStyle.FontWeight.BOLD);
        titleLabel.setPosition(0, 0);
        // The title sits at the top-left corner and spans 60% of the panel width.
        titleLabel.setSize(panel.getWidth() * 0.6,h);
        titleLabel.setRenderFlags(32);
        titleLabel.setText2("Search for either the game ID or title");
        titleLabel.setAlignment(1);

        final TextWidget resultLabel = widgets.createTextWidget();

        panel.addChild(resultLabel);
        resultLabel.setTag(StateGameSearch.GAME_RESULT);
        UiStyle.applyFont(resultLabel, UiStyle.FontWeight.NORMAL);
        // The result label is narrower than the title, at 40% of the panel width, with the same
        // row height.
        resultLabel.setSize(panel.getWidth() * 0.4, h);
        resultLabel.setRenderFlags(32);
        resultLabel.setLineMode(2);

        resultLabel.setText2("Search results: -");
        resultLabel.setAlignment(1);
        resultLabel.alignTo(panel.getWidth(), 0, 18);

        final InputFieldWidget input = widgets.createTextField();
        panel.addChild(input);
        input.setTag(StateGameSearch.INPUT_GAME_SEARCH);
        UiStyle.applyFieldStyle(input);
        // The input starts right under the result label, so where the result label ends up decides
        // where the rest of the column starts.
        input.setPosition(0, resultLabel.getBottomEdge());
        input.setFieldWidth(panel.getWidth());
        input.setFieldHeight(UiStyle.getInputHeight());
        input.setImeAction(InputFieldWidget.ImeAction.DONE);
        input.setInputKind(InputFieldWidget.InputKind.TEXT);


        // The toggle height is 7% of the screen height, not of the panel height.
        final double toggleHeight = UiStyle.getScreenHeight() * 0.07;
        final CheckboxWidget startGameCheckbox = getDisplayManager().createCheckbox();
        panel.addChild(startGameCheckbox);
        startGameCheckbox.setTag(StateGameSearch.START_GAME_CHECKBOX);
        startGameCheckbox.setToggleImages("toggle_bg_off", "toggle_bg_on",
                1);
        // One spacing unit separates the toggle from the input, and the list from the toggle.
        startGameCheckbox.setPosition(0, input.getBottomEdge() + UiStyle.getSpacing());
        startGameCheckbox.setSize(panel.getWidth(), toggleHeight);
        startGameCheckbox.setFont(UiStyle.getFontName(UiStyle.FontWeight.NORMAL),
                UiStyle.getFontSize(UiStyle.FontSize.NORMAL));

        final ViewWidget listOfAllGames = widgets.createListWidget(StateGameSearch.LIST_ALL_GAMES, Orientation.VERTICAL,
                GameIdCellRenderer.class);
        panel.addChild(listOfAllGames);
        listOfAllGames.setTopEdge(startGameCheckbox.getBottomEdge() + UiStyle.getSpacing());
        // The list's height is the panel height minus its top edge, so it reaches the panel's
        // bottom; a 600-high panel with the list at 250 gives 350.
        listOfAllGames.setSize(panel.getWidth(), panel.getHeight() - listOfAllGames.getTopEdge());

    }

}
