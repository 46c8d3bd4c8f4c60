/*
 * Builds a GET request for "VipBenefits" at "V1", passing null last.
 */
package unnamed;

public class VipBenefitsRequest extends UrlGetRequest {
    public VipBenefitsRequest() {
        super("VipBenefits", "V1", null);
    }
}
