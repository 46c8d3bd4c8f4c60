package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The daily bonus offer as the game backend answers it: the gamble values to pick from and the
 * winning one. A 200 answer with an empty list means the day's bonus has been taken.
 */
public class DailyBonusOffer {
    public final AppContext context;
    public Vector bonusGambleValues;
    public int winningIndex;
    public boolean answered;
    public boolean loading;
    /** The status code of the last daily bonus values answer; 0 before any. */
    public int statusCode;
    /** The day of the login streak the answer counts today as (1 for the first); 0 when it names none. */
    public int bonusAmount;
    /** The streak's bonus percent per day, keyed by the day number as text; null when the answer has none. */
    public Hashtable bonusDetails;
    /** The amount the last collect answer awarded; null before a collect. */
    public Long awardedBonusAmount;

    public DailyBonusOffer(AppContext context) {
        this.context = context;
    }

    public CompletionCallback fetch() {
        return new CompletionCallback() {
            @Override
            public void process(Object input) {
                loading = true;
                RequestResult started = context.getGameClient().getDailyBonusValues(new ResponseCallback() {
                    @Override
                    public void onResponse(ServerResponse response) {
                        loading = false;
                        DailyBonusOffer.this.statusCode = response.getStatusCode();
                        HashtableJsonObject values = (HashtableJsonObject) response;
                        if (response.getStatusCode() != NetworkCallContext.HTTP_OK) {
                            accept(response.getStatusCode(), values.getMessage());
                            return;
                        }
                        answered = true;
                        bonusGambleValues = values.getVectorOrDefault("bonusGambleValues", null);
                        winningIndex = values.getIntOrDefault("winningIndex", -1);
                        bonusAmount = values.getIntOrDefault("bonusAmount", 0);
                        bonusDetails = values.getHashtable("bonusDetails");
                        complete();
                    }
                }, null);
                if (!started.result.isSuccess()) {
                    loading = false;
                    accept(started.result.code, started.result.getMessage());
                }
            }
        };
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /** Whether the last daily bonus values answer came with a 200. */
    public boolean isLastResponseOk() {
        return statusCode == NetworkCallContext.HTTP_OK;
    }

    /** Forgets the fetched offer, so it counts as not answered until fetched again. */
    public void reset() {
        answered = false;
        bonusGambleValues = null;
        winningIndex = -1;
    }

    public boolean isReady() {
        return answered;
    }

    public boolean hasOffer() {
        return bonusGambleValues != null;
    }

    public boolean isClaimed() {
        return bonusGambleValues != null && bonusGambleValues.isEmpty();
    }

    public boolean isEnabled() {
        return hasOffer() && !isClaimed();
    }

    /** While its values are being fetched again, the offer is not shown. */
    public boolean isBlocked() {
        return loading;
    }

    public boolean isLoading() {
        return loading;
    }

    /** True once the answer named a winning value among the gamble values. */
    public boolean hasPickedValue() {
        return bonusGambleValues != null && winningIndex >= 0 && winningIndex < bonusGambleValues.size();
    }

    public long getWinningValue() {
        Object value = hasPickedValue() ? bonusGambleValues.get(winningIndex) : null;
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    /** The collected total: the awarded amount of the collect answer, else the winning value. */
    public long getTotalBonus() {
        return awardedBonusAmount != null ? awardedBonusAmount : getWinningValue();
    }

    public int getBonusAmount() {
        return bonusAmount;
    }

    public Hashtable getBonusDetails() {
        return bonusDetails;
    }

    /** The wheel segment the spin stops on: the winning value's index. */
    public int getSpinTarget() {
        return winningIndex;
    }

    /**
     * Collects the day's bonus: after a 200 answer the offer counts as claimed, the player's
     * balance is the answer's new balance and onCollected runs; after any other answer, or when
     * the request cannot be sent, onFailed runs.
     */
    public void collectBonus(Object caller, NrgsUserFunComponent user, final AppContext app, final Runnable onCollected, final Runnable onFailed) {
        RequestResult started = context.getGameClient().collectDailyBonus(new ResponseCallback() {
            @Override
            public void onResponse(ServerResponse response) {
                if (response.getStatusCode() == NetworkCallContext.HTTP_OK) {
                    bonusGambleValues = new Vector();
                    awardedBonusAmount = response instanceof BonusTransaction ? ((BonusTransaction) response).awardedBonusAmount : null;
                    // The player's balance is the one the collect answer gives after the bonus.
                    if (response instanceof BonusTransaction && ((BonusTransaction) response).newBalance != null) {
                        app.getUserModel().setFunMoney(((BonusTransaction) response).newBalance);
                    }
                    if (onCollected != null) {
                        onCollected.run();
                    }
                } else if (onFailed != null) {
                    onFailed.run();
                }
            }
        }, null);
        if (started != null && !started.result.isSuccess() && onFailed != null) {
            onFailed.run();
        }
    }
}
