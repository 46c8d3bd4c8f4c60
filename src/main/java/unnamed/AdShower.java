package unnamed;

import android.app.Activity;

/**
 *
 * Simple interface of an ad.
 *
 * @param <T> Callback
 */
public interface AdShower<T extends PopupCallback> extends AdLifecycle {

    void show(Activity a, T callback);

    boolean isAvailable();

}
