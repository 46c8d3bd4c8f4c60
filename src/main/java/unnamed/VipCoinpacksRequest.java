/*
 * Builds a GET request for "VipCoinpacks" at "V1", passing null last.
 */
package unnamed;

public class VipCoinpacksRequest extends UrlGetRequest {
    public VipCoinpacksRequest() {
        super("VipCoinpacks", "V1", null);
    }
}
