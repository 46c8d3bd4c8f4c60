/*
 * Parses claimable-bonus answers with ClaimableBonuses and checks which entries are kept, their
 * fields and how expiry times are read, then checks how ClaimableBonusModel folds level-up bonuses
 * into one group. The data are Hashtables and Vectors shaped like parsed JSON, so no Android
 * runtime is involved.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

/**
 * The claimable-bonus answer as the client reads it: which entries count and when they expire.
 */
public class ClaimableBonusesTest {

    /**
     * A null argument leaves its key out, so entries lacking a field can be built.
     */
    static Hashtable<String, Object> bonus(String type, Object id, Object value, String expires) {
        Hashtable<String, Object> b = new Hashtable<>();
        if (type != null) b.put("bonusType", type);
        if (id != null) b.put("id", id);
        if (value != null) b.put("value", value);
        if (expires != null) b.put("expirationDate", expires);
        return b;
    }

    @Test
    public void keepsOnlyKnownCompleteBonusesWithTheirExpiry() throws Exception {
        Hashtable<String, Object> level = bonus("levelUp", 8L, 250L, "2026-12-24T18:30:00.125Z");
        level.put("referenceId", 31L);
        Hashtable<String, Object> body = new Hashtable<>();
        // Of these seven entries three are kept: startMoney, levelUp and Consent; Jackpot is
        // dropped although it has all fields, SOI lacks an id, DOI lacks a value, and the plain
        // string is not an object.
        body.put("claimableBonuses", new Vector<>(Arrays.asList(
                bonus("startMoney", 7L, 5000L, "2026-12-15T09:00:00"),
                level,
                bonus("Jackpot", 9L, 10L, null),
                bonus("SOI", null, 10L, null),
                bonus("DOI", 10L, null, null),
                "not an object",
                bonus("Consent", 11L, 40L, "soon"))));

        ClaimableBonuses parsed = new ClaimableBonuses(body, new Hashtable(), 200);

        assertEquals(3, parsed.bonuses.size());
        ClaimableBonus start = parsed.bonuses.get(0);
        assertEquals(ClaimableBonus.Type.StartMoney, start.type);
        assertEquals(7L, start.id);
        assertEquals(5000L, start.amount);
        assertNull(start.referenceId);
        SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A time without zone is read as local time; the levelUp time with ".125Z" is also
        // expected to equal the local reading of the same clock time, without milliseconds.
        assertEquals(local.parse("2026-12-15 09:00:00"), start.expirationDate);

        ClaimableBonus levelUp = parsed.bonuses.get(1);
        assertEquals(ClaimableBonus.Type.LevelUp, levelUp.type);
        assertEquals(Long.valueOf(31L), levelUp.referenceId);
        assertEquals(local.parse("2026-12-24 18:30:00"), levelUp.expirationDate);

        assertEquals(ClaimableBonus.Type.Consent, parsed.bonuses.get(2).type);
        // An expiry that does not parse, "soon", leaves expirationDate null instead of dropping
        // the bonus.
        assertNull(parsed.bonuses.get(2).expirationDate);
        assertTrue(parsed.result.isSuccess());
    }

    @Test
    public void anAnswerWithoutTheListFailsEmpty() {
        // With no claimableBonuses key the list is empty and the result fails, even though the
        // status is 200.
        ClaimableBonuses parsed = new ClaimableBonuses(new Hashtable(), new Hashtable(), 200);

        assertTrue(parsed.bonuses.isEmpty());
        assertFalse(parsed.result.isSuccess());
    }

    static ClaimableBonus of(ClaimableBonus.Type type, long id, long amount) {
        ClaimableBonus b = new ClaimableBonus();
        b.type = type;
        b.id = id;
        b.amount = amount;
        return b;
    }

    @Test
    public void levelUpBonusesAreClaimedAsOneGroup() {
        ClaimableBonus first = of(ClaimableBonus.Type.LevelUp, 1, 10);
        ClaimableBonus soi = of(ClaimableBonus.Type.SOI, 2, 100);
        ClaimableBonus second = of(ClaimableBonus.Type.LevelUp, 3, 5);
        ClaimableBonus third = of(ClaimableBonus.Type.LevelUp, 4, 20);

        // The three level-up bonuses, 10, 5 and 20, become one group in the first one's place with
        // id -1, amount 35 and members in input order; the SOI bonus follows unchanged.
        java.util.List<ClaimableBonus> stored = ClaimableBonusModel.collapseDoubleBonuses(Arrays.asList(first, soi, second, third));

        assertEquals(2, stored.size());
        ClaimableBonusModel.GroupedClaimableBonus group = (ClaimableBonusModel.GroupedClaimableBonus) stored.get(0);
        assertEquals(-1L, group.id);
        assertEquals(35L, group.amount);
        assertEquals(Arrays.asList(first, second, third), group.members);
        assertEquals(soi, stored.get(1));
    }
}
