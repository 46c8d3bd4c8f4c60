package unnamed;

import java.util.Hashtable;

public class PlayerInfo
        extends ApiObject {

    /**
     * Builds a PlayerInfo from a parsed message, so callers can create the response without naming
     * the type.
     */
    public static final ObjectFactory<Hashtable> FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public HttpResponse2 create(Hashtable parsedMessage, Hashtable message, int requestId) {
            return new PlayerInfo(parsedMessage, message, requestId);
        }
    };
    public String          nickname;
    public Boolean         realMoneyPlayer;
    public Integer         levelPoints;
    public String          lastLoginSuccess;
    public String          languageCode;
    public Boolean         emailConfirmed;
    public Boolean         gtcAccepted;
    public String          documentState;
    public Boolean         personalIdentityVerified;
    public String          stateReason;
    public Boolean         securityAnswerSet;
    public PlayerState     state;
    public Boolean         birthDayProvided;
    public String          userId;
    public WorkStatus  balance;
    public CurrencyInfo        currency;
    public CountryInfo     geoIpCountry;
    public PlayerStatistics playerStatistics;

    public PlayerInfo(Hashtable parsedMessage, Hashtable message, int requestId) {
        super(parsedMessage, message, requestId);
        // With the flag off, every field stays null, so callers must treat all fields as optional.
        if (FeatureFlags.isEnabled()) {
            nickname = getString("nickname", null);
            // Message keys differ from field names (isRealMoneyPlayer feeds realMoneyPlayer), so
            // keep the key strings when renaming fields.
            realMoneyPlayer = getBoolean("isRealMoneyPlayer", null);
            levelPoints = getInteger("levelPoints", null);
            lastLoginSuccess = getString("lastLoginSuccess", null);
            languageCode = getString("languageCode", null);
            emailConfirmed = getBoolean("hasConfirmedEmail", null);
            gtcAccepted = getBoolean("hasAcceptedGtc", null);
            documentState = getString("documentState", null);
            personalIdentityVerified = getBoolean("hasPersonalIdentityVerified", null);
            stateReason = getString("stateReason", null);
            securityAnswerSet = getBoolean("isSecurityAnswerSet", null);
            // fromValue receives null when "state" is absent, since null is the default.
            state = PlayerState.fromValue(getString("state", null));
            birthDayProvided = getBoolean("isBirthDayProvided", null);
            userId = getString("userId", null);
            // Nested objects reach a parser only when present and not null; otherwise the field
            // stays null.
            if (!isNull("balance")) {
                balance = StatusCodes.parseBalance(this, getObject("balance"));
            }
            if (!isNull("currency")) {
                currency = StatusCodes.parseCurrency(this, getObject("currency"));
            }
            if (!isNull("geoIpCountry")) {
                geoIpCountry = StatusCodes.parseCountry(this, getObject("geoIpCountry"));
            }
            if (!isNull("playerStatistics")) {
                playerStatistics = StatusCodes.parsePlayerStatistics(this, getObject("playerStatistics"));
            }
        }
    }

}
