/*
 * Builds a list of jackpots from a server response whose "jackpots" entry is a vector of tables.
 * Each table is read into a Jackpot holding a game id and two optional amounts.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class JackpotList extends ResponseObject {
    public static final ObjectFactory FACTORY = new ObjectFactory<Hashtable>() {
        @Override
        public ServerResponse create(Hashtable hashtable, Hashtable hashtable2, int i) {
            return new JackpotList(hashtable, hashtable2, i);
        }
    };
    public Vector<Jackpot> jackpots;

    public JackpotList(Hashtable hashtable, Hashtable hashtable2, int i) {
        super(hashtable, hashtable2, i);
        if (result.isSuccess()) {
            // jackpots stays null if the base check failed; otherwise it starts empty and keeps
            // whatever was parsed before any error.
            this.jackpots = new Vector<>();
            Vector jackpotData = getVector("jackpots");
            // The loop stops once an error is set, so entries after a bad one are not read.
            for (int index = 0; index < jackpotData.size() && result.isSuccess(); index++) {
                Jackpot parseJackpot = parseJackpot(jackpotData.get(index));
                if (parseJackpot != null && result.isSuccess()) {
                    this.jackpots.add(parseJackpot);
                }
            }
        }
    }

    public final Jackpot parseJackpot(Object obj) {
        // A non-table entry, or an earlier failure, sets error 2 on the whole response and yields
        // null.
        if (!result.isSuccess() || !(obj instanceof Hashtable)) {
            result.setErrorCode(2);
            return null;
        }
        setValues((Hashtable) obj);
        Jackpot jackpot = new Jackpot();
        // A missing gameId becomes 0; missing amounts become null.
        jackpot.gameId = getIntOrDefault("gameId", 0);
        jackpot.amountIncrementPerSec = getOptionalDouble("amountIncrementPerSec", null);
        jackpot.maxWinnableAmount = getOptionalDouble("maxWinnableAmount", null);
        return jackpot;
    }

    /**
     * The response's values as text, as an error reply passes them on; null without values.
     */
    public String getBody() {
        return getTable() != null ? getTable().toString() : null;
    }
}
