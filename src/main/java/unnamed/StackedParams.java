/*
 * Reads HTTP parameters from four stacked layers: get tries override, session, app and defaults in
 * that order and returns the first non-null value, skipping null layers. Writing is refused, so
 * the stack is read-only through this class.
 */
package unnamed;

import cz.msebera.android.httpclient.util.Args;

@Deprecated
public class StackedParams extends AbstractParams {
    public final HttpParameters app;
    public final HttpParameters defaults;
    public final HttpParameters override;
    public final HttpParameters session;

    public StackedParams(HttpParameters defaults, HttpParameters app, HttpParameters session, HttpParameters override) {
        this.defaults = defaults;
        this.app = app;
        this.session = session;
        this.override = override;
    }

    @Override // unnamed.AbstractParams
    public Object get(String name) {
        // A null name throws IllegalArgumentException before any layer is consulted.
        Args.notNull(name, "Parameter name");
        HttpParameters override = this.override;
        Object result = override != null ? override.get(name) : null;
        if (result == null) {
            HttpParameters session = this.session;
            result = session != null ? session.get(name) : null;
        }
        if (result == null) {
            HttpParameters app = this.app;
            result = app != null ? app.get(name) : null;
        }
        // For a name set only in defaults, the three layers above return null and defaults' value
        // is returned; a name found nowhere gives null.
        if (result == null) {
            HttpParameters defaults = this.defaults;
            if (defaults == null) {
                return result;
            }
            return defaults.get(name);
        }
        return result;
    }

    @Override // unnamed.AbstractParams
    public HttpParameters putObject(String name, Object value) throws UnsupportedOperationException {
        throw new UnsupportedOperationException("Setting parameters in a stack is not supported.");
    }
}
