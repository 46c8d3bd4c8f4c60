/*
 * Builds a list item's layout context from view state, element ID and width.
 */
package unnamed;

public interface ListItemViewFactory {
    LayoutContext createListView(ViewState state, int listElementId, int width);
}
