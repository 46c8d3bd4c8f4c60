/*
 * Rules screen that accepts only the two streak event types and titles itself with the uppercased
 * winstreak rules text.
 */
package unnamed;

/**
 * Rules screen for the streak events (WinStreak and WinXStreak).
 */
public class WinStreakRule extends RaceRulesScreen {

    public WinStreakRule(ViewState viewState, int id, AppStateRouter router) {
        super(viewState, id, router);
    }

    @Override
    public void onCreateView(int id, Object data) {
        super.onCreateView(id, data);
        getLabelView().setText(LABEL_TITLE, localize("loc_racerules_winstreak_rules").toUpperCase());
    }

    @Override
    public boolean isAvailable(BonusWinLine.EventType eventType) {
        // Calling equals on the constants makes a null type give false.
        return BonusWinLine.EventType.WinStreak.equals(eventType) || BonusWinLine.EventType.WinXStreak.equals(eventType);
    }
}
