/*
 * Fills the rules screen for the total-win race type: getCategory sets the static labels, and
 * onCreateView adds the win-per-score ratio from the race's rules. isAvailable accepts only the
 * TotalWin event type.
 */
package unnamed;

import java.util.Hashtable;

public class TotalWinRules extends RaceRulesScreen {
    public static final int LABEL_BONUS_DESC = IdGenerator.nextId();
    public static final int LABEL_POINT = IdGenerator.nextId();
    public static final int LABEL_POINT_VALUE = IdGenerator.nextId();
    public static final int LABEL_SUBTITLE = IdGenerator.nextId();
    public static final int LABEL_WIN = IdGenerator.nextId();
    public static final int LABEL_WIN_VALUE = IdGenerator.nextId();

    public TotalWinRules(ViewState viewState, int id, AppStateRouter router) {
        super(viewState, id, router);
    }

    @Override
    public void getCategory() {
        super.getCategory();
        this.layout.setLabel(LABEL_SUBTITLE, localize("loc_racerules_totalwin_title").toUpperCase());
        // The bonus text and both value labels are cleared here and filled by onCreateView.
        this.layout.setLabel(LABEL_BONUS_DESC, null);
        this.layout.setLabelText(LABEL_WIN, localize("loc_win").toUpperCase());
        this.layout.setLabelText(LABEL_POINT, localize("loc_point").toUpperCase());
        this.layout.setLabelText(LABEL_WIN_VALUE, null);
        this.layout.setLabelText(LABEL_POINT_VALUE, null);
    }

    @Override
    public void onCreateView(int type, Object data) {
        super.onCreateView(type, data);
        final String key = "loc_racerules_totalwin_desc";
        TextUpdateListener target = getAdvancedTextView();
        target.onTextUpdated(RaceRulesScreen.LABEL_TITLE, localize("loc_racerules_totalwin_rules").toUpperCase());
        BonusWinLine.RaceRule rule = this.race.findRule("WinPerScoreRatio");
        // Without the WinPerScoreRatio rule or its value, points is "-", and that shows in both
        // the bonus text and the win value.
        final String points = (rule == null || rule.value == null) ? "-" : getContext().getStatsCollector().format(Long.valueOf(rule.value), false);
        // The localized description is formatted with a map whose "points" entry is that string.
        getLabelView().setText(LABEL_BONUS_DESC, getContext().getLocalizer().format(key, new Hashtable<String, String>() {
            {
                put("points", points);
            }
        }));
        target = getAdvancedTextView();
        target.onTextUpdated(LABEL_WIN_VALUE, points);
        // Builds text like "1x <image=K/>", where K is the diamond key for the race type.
        target.onTextUpdated(LABEL_POINT_VALUE, String.format("%s <image=%s/>", new Object[]{"1x", LeaderboardRaceHelper.diamondKey(this.race.raceType)}));
    }

    @Override
    public boolean isAvailable(BonusWinLine.EventType type) {
        return BonusWinLine.EventType.TotalWin.equals(type);
    }
}
