/*
 * Parses the player/balance body into four optional amounts, and FACTORY builds it from the parsed
 * Hashtable, headers and status.
 */
package unnamed;

import java.util.Hashtable;

/**
 * The player's balance: the answer of player/balance, and the "balance" of the user state.
 */
public class PlayerBalanceResponse extends ResponseObject {
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable body, Hashtable headers, int code) {
            return new PlayerBalanceResponse(body, headers, code);
        }
    };

    public Double realMoney;
    public Long funMoney;
    public Double bonusMoney;
    public Double totalMoney;

    public PlayerBalanceResponse(Hashtable body, Hashtable headers, int code) {
        super(body, headers, code);
        // On a failed result all four amounts stay null. On success, an amount missing from the
        // body is null too. Fun money is a whole Long.
        if (result.isSuccess()) {
            realMoney = getOptionalDouble("realMoney", null);
            funMoney = getOptionalLong("funMoney", null);
            bonusMoney = getOptionalDouble("bonusMoney", null);
            totalMoney = getOptionalDouble("totalMoney", null);
        }
    }
}
