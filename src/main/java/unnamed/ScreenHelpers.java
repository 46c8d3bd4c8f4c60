package unnamed;

/**
 * Steps the message queue's screens run before they show their messages.
 */
public class ScreenHelpers {

    /**
     * Fetches the claimable bonuses of the type (all of them for null) again and posts their
     * notices; the busy callback hears the request's start and end.
     */
    public static CompletionCallback createBusyCallback(ClaimableBonus.Type type, AppStateRouter router, final BusyCallback busy) {
        return BonusUtils.claimBonusType(type, router, busy.asRequestCallback());
    }
}
