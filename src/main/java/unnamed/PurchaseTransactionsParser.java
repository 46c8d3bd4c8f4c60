/*
 * Turns a purchase-transactions reply into a PurchaseHistory and, through isValidFor, into the
 * user's transaction array. parsePurchases first checks that at least one known list is present.
 * It then flattens the coin pack lists (GAME entries included) and the two booster lists through
 * entries, building booster records with booster. Each list is sorted newest first by paid date,
 * and isValidFor merges coin packs and boosters and sorts once more before wrapping each record as
 * an AccountTransaction.
 */
package unnamed;

import com.rennonex.app.mvc.components.coin_shop.models.PurchasedBooster;
import com.rennonex.app.mvc.components.coin_shop.models.PurchasedCoinpack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Reads the player's purchase transactions reply:
 * {coinpacks: [..], timedCoinpacks: [..], timeBoosters: [..], xpBoosters: [..]}, or the GAME kind's
 * {GAME: [..]} (the player's game transactions), each entry {transactionId, paidDate, itemId, ...};
 * coin packs and game entries also {funMoney}, boosters {boosterTypeId, durationInMinutes}.
 */
public class PurchaseTransactionsParser {
    /**
     * Every key parsePurchases treats as a transaction list; a reply holding none of them is not a
     * purchase history.
     */
    public static final String[] LISTS = {"coinpacks", "timedCoinpacks", "timeBoosters", "xpBoosters", "GAME"};

    /** The purchases, each list newest first; null when the reply has none of the lists. */
    public static PurchaseHistory parsePurchases(ResponseObject response) {
        if (response == null || response.getValues() == null) {
            return null;
        }
        boolean found = false;
        for (String key : LISTS) {
            // The |= keeps found true once any list is seen; later keys cannot reset it.
            found |= response.getVectorOrDefault(key, null) != null;
        }
        if (!found) {
            return null;
        }
        PurchaseHistory history = new PurchaseHistory();
        // GAME entries become coin pack records too; a missing funMoney or transactionId reads as
        // 0, and a missing paidDate goes to DateUtils as null.
        for (HttpHeaders e : entries(response, "coinpacks", "timedCoinpacks", "GAME")) {
            history.purchasedCoinpacks.add(new PurchasedCoinpack(DateUtils.parseDate(e.getStringOrDefault("paidDate", null)),
                    e.getStringOrDefault("itemId", null), e.getLongOrDefault("funMoney", 0), e.getLongOrDefault("transactionId", 0)));
        }
        for (HttpHeaders e : entries(response, "timeBoosters")) {
            history.timeBoosterPurchases.add(booster(e));
        }
        for (HttpHeaders e : entries(response, "xpBoosters")) {
            history.xpBoosterPurchases.add(booster(e));
        }
        // purchasedBoosters holds both booster kinds, so it can only be filled after the per-kind
        // lists, and it is sorted on its own.
        history.purchasedBoosters.addAll(history.timeBoosterPurchases);
        history.purchasedBoosters.addAll(history.xpBoosterPurchases);
        newestFirst(history.purchasedCoinpacks);
        newestFirst(history.purchasedBoosters);
        newestFirst(history.timeBoosterPurchases);
        newestFirst(history.xpBoosterPurchases);
        return history;
    }

    /** Stores the reply's purchases as the user's transactions; false when it holds none of the lists. */
    public static boolean isValidFor(ResponseObject response, UserModel user) {
        PurchaseHistory history = parsePurchases(response);
        if (history == null) {
            return false;
        }
        List<PurchaseRecord> records = new ArrayList<PurchaseRecord>(history.purchasedCoinpacks);
        records.addAll(history.purchasedBoosters);
        // Each part is already sorted, but their concatenation is not, so the merged list is
        // sorted again.
        newestFirst(records);
        AccountTransaction[] transactions = new AccountTransaction[records.size()];
        for (int i = 0; i < transactions.length; i++) {
            transactions[i] = new AccountTransaction(records.get(i));
        }
        user.setTransactions(transactions);
        return true;
    }

    public static PurchasedBooster booster(HttpHeaders e) {
        // Unlike coin packs, a booster with no transactionId keeps null here rather than 0.
        return new PurchasedBooster(DateUtils.parseDate(e.getStringOrDefault("paidDate", null)), e.getStringOrDefault("itemId", null),
                e.getIntOrDefault("boosterTypeId", 0), e.getIntOrDefault("durationInMinutes", 0), e.getOptionalLong("transactionId", null));
    }

    public static List<HttpHeaders> entries(ResponseObject response, String... keys) {
        List<HttpHeaders> out = new ArrayList<>();
        for (String key : keys) {
            Vector list = response.getVectorOrDefault(key, null);
            if (list != null) {
                for (Object entry : list) {
                    // Entries that are not Hashtables are skipped silently; absent keys add
                    // nothing, and results follow the order the keys are given in.
                    if (entry instanceof Hashtable) {
                        out.add(new HttpHeaders((Hashtable) entry));
                    }
                }
            }
        }
        return out;
    }

    public static void newestFirst(List<? extends PurchaseRecord> records) {
        Collections.sort(records, new Comparator<PurchaseRecord>() {
            @Override
            public int compare(PurchaseRecord a, PurchaseRecord b) {
                // A null paid date counts as 0, so undated records sort last; Collections.sort is
                // stable, so equal dates keep their input order.
                long ta = a.paidDate == null ? 0 : a.paidDate.getTime();
                long tb = b.paidDate == null ? 0 : b.paidDate.getTime();
                // Comparing tb to ta reverses the order: for a at 1000 and b at 2000,
                // Long.compare(2000, 1000) is positive, so b comes first.
                return Long.compare(tb, ta);
            }
        });
    }
}
