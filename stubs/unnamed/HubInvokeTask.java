// Stand-in for the SignalR Java client's hub method call (microsoft.aspnet.signalr client, not
// served), under the name the code gives it: invokes the method through the proxy on its own thread.
package unnamed;

import microsoft.aspnet.signalr.client.hubs.HubProxy;

public class HubInvokeTask extends Thread {
    public final HubProxy proxy;
    public final String methodName;
    public final Object argument;

    public HubInvokeTask(HubProxy proxy, String methodName, Object argument) {
        super("SignalR-invoke");
        this.proxy = proxy;
        this.methodName = methodName;
        this.argument = argument;
    }

    public static HubInvokeTask create(HubProxy proxy, String methodName, Object argument) {
        return new HubInvokeTask(proxy, methodName, argument);
    }

    @Override
    public void run() {
        try {
            proxy.invoke(methodName, argument);
        } catch (Exception e) {
            if (proxy.connection.errorHandler != null) {
                proxy.connection.errorHandler.onError(e);
            }
        }
    }

    public boolean cancel() {
        interrupt();
        return true;
    }
}
