package unnamed;

import java.util.Vector;

/**
 * The daily bonus offer as the game backend answers it: the gamble values to pick from and the
 * winning one. A 200 answer with an empty list means the day's bonus has been taken.
 */
public class OfferService {
    public final AppContext context;
    public Vector bonusGambleValues;
    public int winningIndex;
    public boolean answered;
    public boolean loading;

    public OfferService(AppContext context) {
        this.context = context;
    }

    public CompletionCallback fetch() {
        return new CompletionCallback() {
            @Override
            public void process(Object input) {
                loading = true;
                RequestResult started = context.getGameClient().getDailyBonusValues(new ResponseCallback() {
                    @Override
                    public void onResponse(HttpResponse2 response) {
                        loading = false;
                        HashtableJsonObject values = (HashtableJsonObject) response;
                        if (response.getStatusCode() != 200) {
                            accept(response.getStatusCode(), values.getMessage());
                            return;
                        }
                        answered = true;
                        bonusGambleValues = values.getVectorOrDefault("bonusGambleValues", null);
                        winningIndex = values.getIntOrDefault("winningIndex", -1);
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
}
