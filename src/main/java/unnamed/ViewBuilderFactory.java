/*
 * Creates a view builder for a view state and dialog id.
 */
package unnamed;

public interface ViewBuilderFactory {
    ViewBuilderAttacher createViewBuilder(ViewState viewState, int dialogId);
}
