package unnamed;

/**
 * Reads fall back to defaults when primary yields null; writes go only to primary.
 */
@Deprecated
public final class FallbackHttpContext implements HttpParams {

    public final HttpParams primary;
    public final HttpParams defaults;

    /**
     * Creates a new context with a fallback context.
     *
     * @param local     the local HTTP context
     * @param defaults  the fallback to search
     */
    public FallbackHttpContext(final HttpParams local, final HttpParams defaults) {
        // primary is required; defaults is stored without a check.
        this.primary = ArgChecks.notNull(local, "HTTP context");
        this.defaults  = defaults;
    }


    @Override
    public Object getAttribute(final String id) {
        Object obj = primary.getAttribute(id);
        if (obj == null) {
            obj = defaults.getAttribute(id);
        }
        return obj;
    }


    @Override
    public void setAttribute(final String id, final Object obj) {
        primary.setAttribute(id, obj);
    }

    @Override
    public String toString() {
        return "[local: " + primary + "defaults: " + defaults + "]";
    }

}
