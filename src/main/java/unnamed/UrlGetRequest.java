/*
 * GET request whose URL joins base, endpoint and method, null parts left out.
 */
package unnamed;

public class UrlGetRequest extends BaseRequest {
    public UrlGetRequest(String url, String webServiceEndpoint, String webServiceMethod) {
        super(String.format("%s%s%s", new Object[]{url, webServiceEndpoint == null ? "" : webServiceEndpoint, webServiceMethod == null ? "" : webServiceMethod}), "GET");
    }
}
