/*
 * Records a context under a tag, held only through a weak reference.
 */
package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;

public interface ContextRegistry {
    void register(String tag, WeakReference<Context> weakContext);
}
