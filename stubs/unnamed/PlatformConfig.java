// Stand-in for the SignalR Java client's platform holder (microsoft.aspnet.signalr client, not
// served), under the name the code gives it: the platform whose HTTP connections the client uses.
package unnamed;

public class PlatformConfig {
    public static PlatformProvider platformProvider;

    public static void setPlatformProvider(PlatformProvider provider) {
        platformProvider = provider;
    }

    public static PlatformProvider getPlatformProvider() {
        return platformProvider;
    }
}
