/*
 * Builds HTTP responses from a status line, giving each one a reason phrase catalog and a locale.
 * The catalog defaults to DefaultReasonPhraseCatalog.INSTANCE and is null-checked once in the
 * constructor.
 */
package unnamed;

import java.util.Locale;

public class DefaultResponseFactory implements ObjectFactory {
    public static final DefaultResponseFactory DEFAULT = new DefaultResponseFactory();
    public final ReasonPhraseCatalog reasonPhraseCatalog;

    public DefaultResponseFactory() {
        this(DefaultReasonPhraseCatalog.INSTANCE);
    }

    public DefaultResponseFactory(ReasonPhraseCatalog catalog) {
        this.reasonPhraseCatalog = Args.notNull(catalog, "Reason phrase catalog");
    }

    @Override
    public HttpResponse newResponse(StatusLine statusline, HttpParams params) {
        Args.notNull(statusline, "Status line");
        return new BasicHttpResponse(statusline, this.reasonPhraseCatalog, selectLocale(params));
    }

    /**
     * Ignores params and returns Locale.getDefault(), so the locale follows the JVM default when
     * each response is created.
     */
    public Locale selectLocale(HttpParams params) {
        return Locale.getDefault();
    }
}
