package unnamed;

/**
 * A CRM GET request: its route and query, made absolute by the client.
 */
public class CrmRequest extends BaseRequest {
    public CrmRequest(String route, String params) {
        super(route + params, NetworkRequest.GET);
    }
}
