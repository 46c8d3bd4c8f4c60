package unnamed;

/**
 * The HTML page the generic webview popup shows its texts in: the one the backend's settings name
 * for phones or tablets (AppConfig.getWebviewHtmlTemplate, a text or an asset of the app), whose
 * "[TEXT]" the content takes. Without a page set, the content alone.
 */
public class WebviewTemplates {
    public static final String CONTENT_PLACEHOLDER = "[TEXT]";

    public final AppContext context;

    public WebviewTemplates(AppContext context) {
        this.context = context;
    }

    /** The page shown before any content: the page with an empty body. */
    public String getDefaultTemplate() {
        return render("");
    }

    public String render(String content) {
        MarkenappUtil.DevicePlatform platform = context.getDevice().isTablet()
                ? MarkenappUtil.DevicePlatform.TABLET : MarkenappUtil.DevicePlatform.PHONE;
        return context.getAppSettings().getWebviewHtmlTemplate(platform, context.getLocalizer()).replace(CONTENT_PLACEHOLDER, content);
    }
}
