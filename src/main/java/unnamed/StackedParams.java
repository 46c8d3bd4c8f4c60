package unnamed;

import cz.msebera.android.httpclient.util.Args;

/**
 * Read-only view over four stores. Lookups try override, then session, then app, then defaults.
 */
@Deprecated
public class StackedParams extends AbstractParams {
    public final KeyValueStore4 app;
    public final KeyValueStore4 defaults;
    public final KeyValueStore4 override;
    public final KeyValueStore4 session;

    public StackedParams(KeyValueStore4 defaults, KeyValueStore4 app, KeyValueStore4 session, KeyValueStore4 override) {
        this.defaults = defaults;
        this.app = app;
        this.session = session;
        this.override = override;
    }

    @Override // unnamed.AbstractParams
    public Object get(String name) {
        Args.notNull(name, "Parameter name");
        KeyValueStore4 override = this.override;
        Object result = override != null ? override.get(name) : null;
        // A null value counts as absent, so the next layer down is tried. A null store is skipped.
        if (result == null) {
            KeyValueStore4 session = this.session;
            result = session != null ? session.get(name) : null;
        }
        if (result == null) {
            KeyValueStore4 app = this.app;
            result = app != null ? app.get(name) : null;
        }
        if (result == null) {
            KeyValueStore4 defaults = this.defaults;
            if (defaults == null) {
                return result;
            }
            return defaults.get(name);
        }
        return result;
    }

    @Override // unnamed.AbstractParams
    public KeyValueStore4 putObject(String name, Object value) throws UnsupportedOperationException {
        // Always throws, whatever the name or value.
        throw new UnsupportedOperationException("Setting parameters in a stack is not supported.");
    }
}
