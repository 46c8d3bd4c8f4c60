/*
 * Builds a container for the source and adds a web view to it, tagged
 * NewsPagePresenter.DOCUMENT_WEBVIEW and sized to the container's current width and height. It
 * returns the container rather than the web view.
 */
package unnamed;

public class WebViewRenderer extends ViewBuilderAttacher {
    @Override
    public ViewWidget createWidget(Object source, LayoutContext context, ViewState state, ElementAnimator currentContext, Bounds2 parent) {
        WidgetFactory f = getDisplayManager();
        Container container = f.addContainer(source);
        ViewWidget webView = f.createWebView();
        container.addChild(webView);
        webView.setTag(NewsPagePresenter.DOCUMENT_WEBVIEW);
        webView.setSize(container.getWidth(), container.getHeight());
        return container;
    }
}
