/*
 * A Callable that runs PurchaseClient.query with its key and the constant 9, then hands the
 * response and item list to the callback. When the item list is null, it passes zzai.zzk() in its
 * place, so the callback never receives a null list from this path.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzai;

import java.util.concurrent.Callable;

public final class QuestionCallbackTask implements Callable {

    public final String key;
    public final ResultListener callback;
    public final PurchaseClient source;

    public QuestionCallbackTask(PurchaseClient source, String key, ResultListener callback) {
        this.key = key;
        this.callback = callback;
        this.source = source;
    }

    @Override
    public final Object call() throws Exception {
        QueryResult secQListHolder = PurchaseClient.query(source, key, 9);
        if (secQListHolder.getItems() != null) {
            callback.onResult(secQListHolder.getResponse(), secQListHolder.getItems());
        } else {
            callback.onResult(secQListHolder.getResponse(), zzai.zzk());
        }
        // The result reaches the caller only through the callback; call itself returns null.
        return null;
    }
}
