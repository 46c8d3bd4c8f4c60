/*
 * A GET request for the given URL and parameters that asks for a UTF-8 JSON response.
 */
package unnamed;

public class ApiRequest extends NrgsRequest {

    public ApiRequest(String url, String params) {
        super(url, params, "GET");
        addHeader("Accept", "application/json; charset=utf-8");
    }
}
