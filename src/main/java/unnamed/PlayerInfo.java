/*
 * Response object that turns a parsed server message into typed player profile fields. The
 * superclass constructor runs first and sets result. Only when that result reports success are
 * fields read, and each lookup passes null as its default, so absent keys leave fields null.
 * Nested balance, currency, country and statistics objects are parsed by StatusCodes helpers,
 * which receive this response along with the nested object.
 */
package unnamed;

import java.util.Hashtable;

public class PlayerInfo
        extends ResponseObject {

    /**
     * Factory handed to generic response handling so it can build a PlayerInfo from both message
     * tables and the request id.
     */
    public static final ObjectFactory<Hashtable> FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable parsedMessage, Hashtable message, int requestId) {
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
    public PlayerBalanceResponse balance;
    public CurrencyInfo        currency;
    public CountryInfo     geoIpCountry;
    public PlayerStatistics playerStatistics;

    public PlayerInfo(Hashtable parsedMessage, Hashtable message, int requestId) {
        super(parsedMessage, message, requestId);
        // On a failed result every field keeps its null default, so callers must check result
        // before reading them.
        if (result.isSuccess()) {
            nickname = getStringOrDefault("nickname", null);
            realMoneyPlayer = getOptionalBoolean("isRealMoneyPlayer", null);
            levelPoints = getInteger("levelPoints", null);
            lastLoginSuccess = getStringOrDefault("lastLoginSuccess", null);
            languageCode = getStringOrDefault("languageCode", null);
            emailConfirmed = getOptionalBoolean("hasConfirmedEmail", null);
            gtcAccepted = getOptionalBoolean("hasAcceptedGtc", null);
            documentState = getStringOrDefault("documentState", null);
            personalIdentityVerified = getOptionalBoolean("hasPersonalIdentityVerified", null);
            stateReason = getStringOrDefault("stateReason", null);
            securityAnswerSet = getOptionalBoolean("isSecurityAnswerSet", null);
            // The state string, which may be null, is mapped to a PlayerState through fromValue.
            state = PlayerState.fromValue(getStringOrDefault("state", null));
            birthDayProvided = getOptionalBoolean("isBirthDayProvided", null);
            userId = getStringOrDefault("userId", null);
            // Nested objects are parsed only when the key is present; otherwise the field keeps
            // its null default.
            if (!isMissing("balance")) {
                balance = StatusCodes.parseBalance(this, readObject("balance", null));
            }
            if (!isMissing("currency")) {
                currency = StatusCodes.parseCurrency(this, readObject("currency", null));
            }
            if (!isMissing("geoIpCountry")) {
                geoIpCountry = StatusCodes.parseCountry(this, readObject("geoIpCountry", null));
            }
            if (!isMissing("playerStatistics")) {
                playerStatistics = StatusCodes.parsePlayerStatistics(this, readObject("playerStatistics", null));
            }
        }
    }

}
