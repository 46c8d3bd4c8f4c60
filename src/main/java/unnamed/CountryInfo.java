package unnamed;

/**
 * A country as the game backend describes it.
 */
public class CountryInfo {
    public String href;
    public String code;
    public String iso3;
    public String name;
    public Integer minAgeToRegister;
    public Integer minAgeNoParentalConsent;
    public Integer phoneCallCode;
}
