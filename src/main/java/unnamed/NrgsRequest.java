package unnamed;

/**
 * An nrgs request: its route "<name>-<version>" until the client makes it
 * "<host>/<versionId>/<locale>/api/<route>", and the module (Channel) whose host it goes to.
 */
public class NrgsRequest extends HttpRequest2 {
    public Channel channel;
    public boolean omitVersion;
    public boolean omitLocale;

    public NrgsRequest(String name, String version, String method) {
        super(version != null ? name + "-" + version : name, method);
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public boolean omitsVersion() {
        return omitVersion;
    }

    public boolean omitsLocale() {
        return omitLocale;
    }
}
