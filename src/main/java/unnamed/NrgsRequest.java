package unnamed;

import java.util.Hashtable;

/**
 * An nrgs request: its route "<name>-<version>" until the client makes it
 * "<host>/<versionId>/<locale>/api/<route>", and the module (Channel) whose host it goes to.
 */
public class NrgsRequest extends NetworkRequest {
    public Channel channel;
    public boolean omitVersion;
    public boolean omitLocale;

    public NrgsRequest(String name, String version, String method) {
        super(version != null ? name + "-" + version : name, method);
    }

    /**
     * The method and a JSON body of alternating names and values; a null value is left out and an
     * enum is sent by its name.
     */
    public final void setJsonBody(String method, Object... pairs) {
        Hashtable body = new Hashtable();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                body.put(pairs[i], pairs[i + 1] instanceof Enum ? ((Enum) pairs[i + 1]).name() : pairs[i + 1]);
            }
        }
        setName(method);
        addHeader("Content-Type", "application/json; charset=utf-8");
        setBody(JsonUtils.toJson(body));
    }

    /**
     * Appends a query of alternating names and values to the route; an array becomes a comma list.
     */
    public final void setQuery(Object... pairs) {
        for (int i = 1; i < pairs.length; i += 2) {
            if (pairs[i] instanceof Object[]) {
                StringBuilder list = new StringBuilder();
                for (Object item : (Object[]) pairs[i]) {
                    list.append(list.length() > 0 ? "," : "").append(item);
                }
                pairs[i] = list.length() > 0 ? list.toString() : null;
            }
        }
        setUrl(getUrl() + BaseRequest.buildParams(pairs));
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
