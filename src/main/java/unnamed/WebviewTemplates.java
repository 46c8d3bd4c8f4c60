package unnamed;

import java.util.Hashtable;

/**
 * The HTML frame the generic webview popup shows its pages in: an empty page until content comes,
 * then the content placed into the page's body through the [content] placeholder.
 */
public class WebviewTemplates {
    public static final String CONTENT_KEY = "content";

    public final String pageTemplate;

    public WebviewTemplates() {
        this("<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head><body>[content]</body></html>");
    }

    public WebviewTemplates(String pageTemplate) {
        this.pageTemplate = pageTemplate;
    }

    /** The page shown before any content: the frame with an empty body. */
    public String getDefaultTemplate() {
        return render("");
    }

    public String render(String content) {
        Hashtable<String, String> values = new Hashtable<>();
        values.put(CONTENT_KEY, content);
        return TemplateFormatter.replacePlaceholders(pageTemplate, values, CONTENT_KEY);
    }
}
