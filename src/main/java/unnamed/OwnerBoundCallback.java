package unnamed;

import java.lang.ref.WeakReference;

/**
 * Hands a result on only while its owner is still alive; the owner is held weakly, so a pending
 * load does not keep it.
 */
public class OwnerBoundCallback<T> implements SuccessCallback<T> {
    public final WeakReference<Object> ownerRef;
    public final SuccessCallback<T> callback;

    public OwnerBoundCallback(Object owner, SuccessCallback<T> callback) {
        this.ownerRef = new WeakReference<>(owner);
        this.callback = callback;
    }

    @Override
    public void onSuccess(T result) {
        if (ownerRef.get() != null) {
            callback.onSuccess(result);
        }
    }
}
