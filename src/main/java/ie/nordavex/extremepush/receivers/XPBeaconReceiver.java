/*
 * Reacts to any broadcast it receives by passing its context to PushConnector.Builder's restore
 * method; the intent's contents are not read.
 */
package ie.nordavex.extremepush.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.PushConnector;

public class XPBeaconReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ((PushConnector.Builder) null).restore(context);
    }
}
