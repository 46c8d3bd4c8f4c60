/*
 * Holds an immutable product record read from a JSON object in the constructor. Only productId is
 * required, and JSONException is thrown when it is missing. The text fields take optString
 * defaults, and pricingPhase stays null when there is no pricingPhase object.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProductDetails 
{
    public final String productId;
    public final String title;
    public final String name;
    public final String description;
    public final String basePlanId;
    public final BillingModels.PricingPhase pricingPhase;

    public ProductDetails(JSONObject productDetails) throws JSONException 
    {
		this.productId = productDetails.getString("productId");
	    this.name = productDetails.optString("name");
	    this.title = productDetails.optString("title");
	    this.description = productDetails.optString("description");
	    JSONObject pricingPhaseObj = productDetails.optJSONObject("pricingPhase");
		this.pricingPhase = pricingPhaseObj == null ? null : new BillingModels.PricingPhase(pricingPhaseObj);
		this.basePlanId = productDetails.optString("basePlanId");
	}
}
