/*
 * Wraps a server response and, only while FeatureFlags.isEnabled() is true and the body has a
 * "country" entry (key matched ignoring case), fills a CountryInfo from that nested table. FACTORY
 * lets response-building code create this type from headers, body and status code.
 */
package unnamed;

import java.util.Hashtable;

public class CountryInfoJsonObject extends ResponseObject
{

	public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>()
			{
		@Override
		public ServerResponse create(Hashtable headers, Hashtable jsonBody, int statusCode)
		{
			return new CountryInfoJsonObject(headers, jsonBody, statusCode);
		}
	};

	public CountryInfo countryInfo;

	public CountryInfoJsonObject(Hashtable headers, Hashtable body,
			int statusCode) 
	{
		super(headers, body, statusCode);

		setValues(headers);
		// When the flag is off or "country" is missing, countryInfo stays null, so readers must
		// null-check it.
		if (FeatureFlags.isEnabled())
		{
			if (!isMissingIgnoreCase("country")) {
				// The nested "country" table is handed to setValues before any of the field reads
				// below.
				setValues(requireHashtable("country"));
				countryInfo = new CountryInfo();
				countryInfo.blockStatus = BlockStatus.fromValue(getStringIgnoreCase("blockStatus"));
				countryInfo.href = getStringIgnoreCaseOrDefault("href", null);
				countryInfo.code = getStringIgnoreCaseOrDefault("code", null);
				countryInfo.iso3 = getStringIgnoreCaseOrDefault("iso3", null);
				countryInfo.name = getStringIgnoreCaseOrDefault("name", null);
				// The Integer variants default to null rather than 0, so an absent age or call
				// code can be told apart from zero.
				countryInfo.minAgeToRegister = getIntegerOrDefault("minAgeToRegister", null);
				countryInfo.minAgeNoParentalConsent = getIntegerOrDefault("minAgeNoParentalConsent", null);
				countryInfo.phoneCallCode = getIntegerOrDefault("phoneCallCode", null);
			}
		}
	}

}
