/*
 * Wraps a context in a weak reference and builds one DefaultDelegate from it at construction;
 * provide returns that same delegate on every call.
 */
package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;

public class WeakContextDelegateHolder implements DelegateProvider {
    public DefaultDelegate delegate;
    public WeakReference<Context> contextRef;

    public WeakContextDelegateHolder(Context context) {
        contextRef = new WeakReference<>(context);
        this.delegate = new DefaultDelegate(context);
    }

    @Override
    public ConfigSource provide() {
        return this.delegate;
    }
}
