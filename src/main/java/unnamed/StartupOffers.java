package unnamed;

/**
 * The offers checked once the startup sequence is done: the daily bonus check of the screen
 * requests, for the state that asks (PREPARE_LOBBY at the start, which shows the bonus itself).
 */
public final class StartupOffers {

    private StartupOffers() {
    }

    public static CompletionCallback load(AppContext context, Object source, boolean startup, Object listener) {
        return ScreenRequestController.checkDailyBonus(context, startup ? AppStateRouter.StateType.PREPARE_LOBBY : AppStateRouter.StateType.LOBBY);
    }

    /** True when the daily bonus was queued for the lobby, which then shows it. */
    public static boolean isHandled(AppContext context) {
        return context.getChallengeNotifier().hasMessage(ChallengeNotifier.NotificationType.DAILY_BONUS, ChallengeNotifier.QueueTarget.LOBBY);
    }
}
