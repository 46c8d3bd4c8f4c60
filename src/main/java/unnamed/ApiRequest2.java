package unnamed;

/**
 * A CRM GET request: its route and query, made absolute by the client.
 */
public class ApiRequest2 extends BaseRequest {
    public ApiRequest2(String route, String params) {
        super(route + params, NetworkRequest.GET);
    }
}
