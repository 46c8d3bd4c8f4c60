/*
 * A RawEntry that also supplies a LayoutContext through getView.
 */
package unnamed;

public interface WidgetViewProvider extends RawEntry {
    LayoutContext getView();
}
