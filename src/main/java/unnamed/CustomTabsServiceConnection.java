/*
 * Adapts an Android ServiceConnection for a Custom Tabs service: on bind it wraps the binder as an
 * ICustomTabsService proxy, builds a CustomTabsClient from it, the component name and the stored
 * application context, and passes that client to the subclass's onCustomTabsServiceConnected.
 * setApplicationContext must be called before the service connects.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

public abstract class CustomTabsServiceConnection implements ServiceConnection {
    private Context mApplicationContext;

    public Context getApplicationContext() {
        return this.mApplicationContext;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // Without a context no client can be built, so a connection that arrives too early fails
        // loudly here.
        if (this.mApplicationContext == null) {
            throw new IllegalStateException("Custom Tabs Service connected before an application" + "context has been provided.");
        }
        onCustomTabsServiceConnected(name, new CustomTabsClient(ICustomTabsService.Stub.asInterface(service), name, this.mApplicationContext) {
        });
    }

    public void setApplicationContext(Context context) {
        this.mApplicationContext = context;
    }

    public abstract void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient client);
}
