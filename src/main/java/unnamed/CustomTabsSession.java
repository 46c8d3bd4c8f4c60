package unnamed;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * A single Custom Tabs session, bound to a service and a callback.
 */
public final class CustomTabsSession {
    private static final String TAG = "CustomTabsSession";
    public final ICustomTabsService mService;
    public final ICustomTabsCallback mCallback;
    public final ComponentName mComponentName;
    public final PendingIntent mSessionId;
    /**
     * Only postMessage takes this lock, so calls to the service's postMessage from this session
     * run one at a time.
     */
    public final Object mLock = new Object();

    public CustomTabsSession(ICustomTabsService service, ICustomTabsCallback callback,
                             ComponentName componentName, PendingIntent sessionId) {
        mService = service;
        mCallback = callback;
        mComponentName = componentName;
        mSessionId = sessionId;
    }

    /**
     * Adds the session ID to the given Bundle, if there is one.
     */
    public final void putSessionId(Bundle extras) {
        // extras must be non-null when a session ID is set; with no ID, nothing is written.
        if (mSessionId != null) {
            extras.putParcelable("android.support.customtabs.extra.SESSION_ID", mSessionId);
        }
    }

    /**
     * Copies the provided {@link Bundle} into a new {@link Bundle} and adds the session ID.
     *
     * @param extras A source Bundle to copy items from, may be null.
     * @return A {@link Bundle} with items from extras and session id.
     */
    public final Bundle createExtrasBundle(Bundle extras) {
        // A fresh Bundle is always returned, so the caller's extras are never changed. The session
        // ID is put after putAll, so it overrides any session ID already in extras.
        Bundle bundle = new Bundle();
        if (extras != null) {
            bundle.putAll(extras);
        }
        putSessionId(bundle);
        return bundle;
    }

    public IBinder getCallbackBinder() {
        return mCallback.asBinder();
    }

    public ComponentName getComponentName() {
        return mComponentName;
    }

    /**
     * Returns the session ID associated with this session, or null if there is none.
     */
    public PendingIntent getSessionId() {
        return mSessionId;
    }

    /**
     * Sends a message to the connected service.
     *
     * @param message The message sent from the client.
     * @return        The result of the service, or -2 if the remote call failed.
     */
    public int postMessage(String message, Bundle extras) {
        // The Bundle is built outside the lock, so the lock covers only the remote call.
        Bundle wrappedExtras = createExtrasBundle(extras);
        synchronized (mLock) {
            try {
                return mService.postMessage(mCallback, message, wrappedExtras);
            } catch (RemoteException e) {
                return -2;
            }
        }
    }

    /**
     * Passes the given URI to the service, with the session extras when a session ID is set.
     *
     * @return The result of the service, or false if the remote call failed.
     */
    public boolean mayLaunchUrl(Uri url) {
        try {
            // With a session ID, the extras carry it to the service. Without one, no extras
            // are sent.
            if (mSessionId != null) {
                return mService.mayLaunchUrl(mCallback, url, createExtrasBundle(null), null);
            } else {
                return mService.mayLaunchUrl(mCallback, url, null, null);
            }
        } catch (RemoteException e) {
            return false;
        }
    }
}
