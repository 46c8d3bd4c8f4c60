// Stand-in for the SignalR Java client's log level (microsoft.aspnet.signalr client, not served),
// under the name the code gives it.
package unnamed;

public enum EventPayload {
    Critical,
    Information,
    Verbose
}
