package unnamed;

import cz.msebera.android.httpclient.Header;
import android.content.Context;

import com.loopj.android.http.TextHttpResponseHandler;

import java.lang.ref.WeakReference;

/**
 * The DeviceUnregisteredHandler wraps responses of a push api call.
 * On errors with the DEVICE_UNREGISTERED response code,
 * it disables push and sets the serverDeviceId to "".
 * Only failures with the codes -1 and -14 are passed on to the delegate.
 */

public class DeviceUnregisteredHandler extends TextHttpResponseHandler {

    public static final int DEVICE_UNREGISTERED = 901;

    /**
     * Weak, so a pending request does not keep the Context alive.
     */
    public final WeakReference<Context> contextRef;
    public final TextHttpResponseHandler delegate;

    public DeviceUnregisteredHandler(Context context, TextHttpResponseHandler delegate) {
        this.contextRef = new WeakReference<>(context);
        this.delegate = delegate;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        int serverCode = ResponseCodes.parseServerCode(responseString);
        if (serverCode == DEVICE_UNREGISTERED){
            // Push is disabled even when the Context is gone; only the stored id needs it.
            ConnectionManager.getInstance().setEnabled(false);
            Context context = contextRef.get();
            if (context != null) {
                PushPreferences.setServerDeviceId(context, "");
            }
        }
        // Only -1 and -14 reach the delegate; every other failure, including 901, stops here.
        if ((serverCode == -1) || (serverCode == -14)) {
            this.delegate.onFailure(statusCode, headers, responseString, throwable);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
        this.delegate.onSuccess(statusCode, headers, responseBody);
    }

    /**
     * False: callbacks are posted to the creating thread's looper, not run inline.
     */
    @Override
    public boolean getUseSynchronousMode() {
        return false;
    }
}
