package unnamed;

/**
 * An nrgs request that POSTs its alternating names and values as a JSON body.
 */
public class RequestBase extends ApiRequest {
    public RequestBase(String name, String version) {
        this(name, version, new Object[0]);
    }

    public RequestBase(String name, String version, Object[] pairs) {
        super(name, version);
        setJsonBody("POST", pairs);
    }
}
