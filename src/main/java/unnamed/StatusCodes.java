package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

import java.util.Hashtable;

/**
 * Status code helpers of the backend clients.
 */
public final class StatusCodes {
    private StatusCodes() {
    }

    /**
     * A connection error brings no body to parse.
     */
    public static boolean hasNoBody(int code) {
        return code == NetworkCallContext.CONNECTION_ERROR;
    }

    /**
     * The messages of an "errors" table, one a line; null when there are none.
     */
    public static String formatErrors(Hashtable errors) {
        if (errors == null || errors.isEmpty()) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (Object message : errors.values()) {
            text.append(text.length() > 0 ? "\n" : "").append(message);
        }
        return text.toString();
    }

    /**
     * The user state's "balance" table; null for anything else.
     */
    public static PlayerBalanceResponse parseBalance(ResponseObject parent, Object value) {
        return value instanceof Hashtable ? new PlayerBalanceResponse((Hashtable) value, parent.headers, parent.code) : null;
    }

    /**
     * The user state's "currency" table; null for anything else.
     */
    public static CurrencyInfo parseCurrency(ResponseObject parent, Object value) {
        if (!(value instanceof Hashtable)) {
            return null;
        }
        HttpHeaders table = new HttpHeaders((Hashtable) value);
        CurrencyInfo currency = new CurrencyInfo();
        currency.href = table.getStringOrDefault("href", null);
        currency.code = table.getStringOrDefault("code", null);
        currency.name = table.getStringOrDefault("name", null);
        currency.symbol = table.getStringOrDefault("symbol", null);
        return currency;
    }

    /**
     * The user state's "geoIpCountry" table; null for anything else.
     */
    public static CountryInfo parseCountry(ResponseObject parent, Object value) {
        if (!(value instanceof Hashtable)) {
            return null;
        }
        HttpHeaders table = new HttpHeaders((Hashtable) value);
        CountryInfo country = new CountryInfo();
        country.href = table.getStringOrDefault("href", null);
        country.code = table.getStringOrDefault("code", null);
        country.iso3 = table.getStringOrDefault("iso3", null);
        country.name = table.getStringOrDefault("name", null);
        country.minAgeToRegister = table.getIntegerOrDefault("minAgeToRegister", null);
        country.minAgeNoParentalConsent = table.getIntegerOrDefault("minAgeNoParentalConsent", null);
        country.phoneCallCode = table.getIntegerOrDefault("phoneCallCode", null);
        return country;
    }

    /**
     * The user state's "playerStatistics" table; null for anything else.
     */
    public static PlayerStatistics parsePlayerStatistics(ResponseObject parent, Object value) {
        return value instanceof Hashtable ? new PlayerStatistics((Hashtable) value) : null;
    }
}
