/*
 * Sets up a popup panel in the big glass, yellow style whose content is a closeable title and one
 * web view filling the whole container, both tagged with the state's ids.
 */
package unnamed;

import com.ixledor.gta.app.states.StateGenericWebviewPopup;

public class  WebviewPopupPanel extends BasePanel {


    public WebviewPopupPanel() {
        super(StyleBuilder.builder().setComponentType(UiStyle.ComponentType.GLASS_NO_DIVIDER_BIG).setColorScheme(UiStyle.ColorScheme.YELLOW).build());
    }

    @Override
    public Bounds createContentInsets() {
        // Halves the left, top and right insets but keeps the bottom; insets of 40 on each side
        // become 20, 20, 20 and 40.
        Bounds bounds = super.createContentInsets();
        return new Bounds(bounds.left/2, bounds.top/2, bounds.right/2, bounds.bottom);
    }

    @Override
    public void animate(Container container, LayoutContext layoutContext, ViewState viewState, ElementAnimator context2, Bounds2 contentArea) {
        WidgetFactory factory = getDisplayManager();

        addCloseableTitle(StateGenericWebviewPopup.LABEL_TITLE,null);

        ViewWidget w = factory.createWebView();
        container.addChild(w);
        w.setTag( StateGenericWebviewPopup.DOCUMENT_WEBVIEW);
        w.setSize(container.getWidth(),container.getHeight());

    }
}
