/*
 * Holds rental terms read from JSON: a missing rentalPeriod throws JSONException, while an absent
 * or empty rentalExpirationPeriod becomes null.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class RentalInfo
{
	public final String rentalPeriod;
	public final String rentalExpirationPeriod;

	public RentalInfo(JSONObject rentalInfoData) throws JSONException
	{
		this.rentalPeriod = rentalInfoData.getString("rentalPeriod");

		String epString = rentalInfoData.optString("rentalExpirationPeriod");
		this.rentalExpirationPeriod = (true == epString.isEmpty())?null:epString;
	}
}
