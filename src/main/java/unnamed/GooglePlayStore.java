/*
 * A BaseStore whose only addition is reporting googlePlay as its store type; construction and
 * everything else come from BaseStore.
 */
package unnamed;

import android.content.Context;

public class GooglePlayStore extends BaseStore {

    public GooglePlayStore(ActivityProvider activityProvider, Context context, AppContext strings) {
        super(activityProvider, context, strings);
    }

    @Override
    public StoreType getStore() {
        return StoreType.googlePlay;
    }
}
