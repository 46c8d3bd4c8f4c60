package unnamed;

import android.graphics.Color;

/**
 * The lobby's game filter column (the view of LobbyFilterPresenter, AppStateRouter.UiElementIds.GAME_FILTER):
 * a vertical scroll of one box for each filter the lobby supports (RefreshModes.isModeSupported), in
 * RefreshModes' order, tagged with the filter's id and showing its image (default and selected) and
 * its text. The presenter checks, enables and shows the boxes; checking or unchecking one applies
 * its filter to the game list.
 */
public class LobbyFilterBar extends ViewBuilderAttacher {

    @Override
    public ViewWidget createWidget(Object data, LayoutContext layout, ViewState state, ElementAnimator context, Bounds2 bounds) {
        WidgetFactory factory = getDisplayManager();
        Container container = factory.addContainer(data);
        ScrollLayout scroll = factory.createScrollLayout(false);
        container.addChild(scroll);
        scroll.setSize(container.getWidth(), container.getHeight());
        BoxLayout column = factory.createBoxLayout(Orientation.VERTICAL);
        scroll.addChild(column);
        column.setWidth(container.getWidth());
        column.setSpacing(container.getWidth() * 0.08);
        column.setAlignment(BoxLayout.LayoutAlignment.CENTER);
        // Each box is nearly the column's width, two thirds as high.
        double width = container.getWidth() * 0.94;
        for (RefreshModes.RefreshMode mode : RefreshModes.filterInfos.keySet()) {
            if (!RefreshModes.isModeSupported(mode, getActivity())) {
                continue;
            }
            RefreshModes.FilterEntry entry = RefreshModes.filterInfos.get(mode);
            CheckboxWidget box = factory.createCheckbox();
            column.addChild(box);
            box.setTag(entry.getId());
            box.setImage(entry.getDefaultKey(), entry.getSelectedKey(), CheckboxWidget.IMAGE_CENTER);
            box.setSize(width, width * 0.66);
            box.setText(getActivity().getLocalizer().localize(RefreshModes.getKey(mode, RefreshModes.KeyKind.text)));
            box.setFont(UiStyle.getFontName(UiStyle.FontWeight.BOLD), (float) (width * 0.15));
            box.setTextColor(Color.WHITE);
            box.setBackgroundTint(3);
        }
        return container;
    }
}
