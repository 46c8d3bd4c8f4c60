/*
 * Extends IgniteServiceConnection with every override inert: callbacks do nothing, each status
 * query returns false, and getServiceApi and getContext return null. It therefore always reports
 * itself unbound, inactive, not ready and disconnected, whatever is called. Only the constructor
 * has an effect, handing both arguments to the superclass.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;

import com.digitalturbine.ignite.cl.aidl.IIgniteServiceAPI;

public final class IgniteNoOpConnection extends IgniteServiceConnection
{
    public IgniteNoOpConnection(IgnitePartner ignitePartner, com.fyber.inneractive.sdk.ignite.c config)
    {
        super(ignitePartner, config);
    }

    @Override
    public void onSessionEnded(final String reason)
    {
    }

    @Override
    public boolean isBound()
    {
        return false;
    }

    @Override
    public void onBindingChanged(final ComponentName name, final IBinder service)
    {
    }

    @Override
    public void onCredentialsRequestFailed(final String errorInfo)
    {
    }

    @Override
    public void onCredentialsRequestSuccess(final String temporaryDUID, final String referrer)
    {
    }

    @Override
    public void onSessionStarted(String unused)
    {
    }

    @Override
    public boolean isSessionActive()
    {
        return false;
    }

    @Override
    public void onTokenReceived(String sessionId)
    {
    }

    @Override
    public boolean isReady()
    {
        return false;
    }

    @Override
    public void connect()
    {
    }

    @Override
    public boolean isConnected()
    {
        return false;
    }

    @Override
    public IIgniteServiceAPI getServiceApi()
    {
        // Callers always get null here, never a service API, and must check before use.
        return null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service)
    {
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
    }

    @Override
    public Context getContext()
    {
        // No Context is kept, so this is null on every call.
        return null;
    }

    @Override
    public void disconnect()
    {
    }
}
