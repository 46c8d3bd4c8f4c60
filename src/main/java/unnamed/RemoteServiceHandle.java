package unnamed;

import android.os.IBinder;

/**
 * RemoteService handle class for a more convenient use.
 */
public class RemoteServiceHandle
{
    /**
     * @param binder The binder object to wrap, may be null.
     * @return A RemoteService handle or null if it couldn't be retrieved.
     */
    public static RemoteServiceHandle fromBinder(IBinder binder)
    {
        // asInterface may return a local or a proxy implementation; a null binder is
        // short-circuited to null.
        IRemoteService aidlService = binder == null ? null : IRemoteService.Stub.asInterface(binder);
        if (aidlService == null)
            return null;

        return new RemoteServiceHandle(aidlService);
    }


    public final IRemoteService service;


    public RemoteServiceHandle(IRemoteService service)
    {
        this.service = service;
    }
}
