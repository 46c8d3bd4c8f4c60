/*
 * Rules screen for big-win races. getCategory fills the fixed headings, the sample bet and win and
 * the six multiplier bands, and leaves the points cells empty. When the in-transition completes,
 * onInTransitionComplete writes the title, the example sentence and each band's points from the
 * race's rules. isAvailable limits the screen to the BigWin and BigWinner event types, and any
 * rule that is missing or has no value shows "-".
 */
package unnamed;

import java.util.Hashtable;

public class BigWinRulesScreen extends RaceRulesScreen {
    /**
     * Label ids, each unique from IdGenerator. The XAMPLE ids make up the worked example, and the
     * POINTS ids make up the band table, whose LEFT cells hold a multiplier range and RIGHT cells
     * its points.
     */
    public static final int LABEL_SPIN_HEADER = IdGenerator.nextId();
    public static final int LABEL_SPIN_BET = IdGenerator.nextId();
    public static final int LABEL_SPIN_WIN = IdGenerator.nextId();
    public static final int LABEL_SPIN_DESC = IdGenerator.nextId();
    public static final int LABEL_XAMPLE_HEADER = IdGenerator.nextId();
    public static final int LABEL_XAMPLE_BET = IdGenerator.nextId();
    public static final int LABEL_XAMPLE_BET_VALUE = IdGenerator.nextId();
    public static final int LABEL_XAMPLE_WIN = IdGenerator.nextId();
    public static final int LABEL_XAMPLE_WIN_VALUE = IdGenerator.nextId();
    public static final int LABEL_XAMPLE_POINT = IdGenerator.nextId();
    public static final int LABEL_XAMPLE_DESC = IdGenerator.nextId();
    public static final int LABEL_POINTS_HEADER = IdGenerator.nextId();
    public static final int LABEL_POINTS_WIN = IdGenerator.nextId();
    public static final int LABEL_POINTS_MULTI = IdGenerator.nextId();
    public static final int LABEL_POINTS_POINTS = IdGenerator.nextId();
    public static final int LABEL_POINTS_SCORE_1_LEFT = IdGenerator.nextId();
    public static final int LABEL_POINTS_SCORE_1_RIGHT = IdGenerator.nextId();
    public static final int LABEL_POINTS_SCORE_2_LEFT = IdGenerator.nextId();
    public static final int LABEL_POINTS_SCORE_2_RIGHT = IdGenerator.nextId();
    public static final int LABEL_POINTS_SCORE_3_LEFT = IdGenerator.nextId();
    public static final int LABEL_POINTS_SCORE_3_RIGHT = IdGenerator.nextId();
    public static final int LABEL_POINTS_SCORE_4_LEFT = IdGenerator.nextId();
    public static final int LABEL_POINTS_SCORE_4_RIGHT = IdGenerator.nextId();
    public static final int LABEL_POINTS_SCORE_5_LEFT = IdGenerator.nextId();
    public static final int LABEL_POINTS_SCORE_5_RIGHT = IdGenerator.nextId();
    public static final int LABEL_POINTS_SCORE_6_LEFT = IdGenerator.nextId();
    public static final int LABEL_POINTS_SCORE_6_RIGHT = IdGenerator.nextId();

    public BigWinRulesScreen(ViewState viewState, int i, AppStateRouter appStateRouter) {
        super(viewState, i, appStateRouter);
    }

    @Override
    public void getCategory() {
        super.getCategory();
        this.layout.setLabel(LABEL_SPIN_HEADER, localize("loc_racerules_bigwin_spin_title").toUpperCase());
        this.layout.setLabel(LABEL_SPIN_BET, localize("loc_bet").toUpperCase());
        this.layout.setLabelText(LABEL_SPIN_WIN, localize("loc_win").toUpperCase());
        this.layout.setLabel(LABEL_SPIN_DESC, localize("loc_racerules_bigwin_spin_desc"));
        this.layout.setLabel(LABEL_XAMPLE_HEADER, localize("loc_racerules_bigwin_example_title").toUpperCase());
        this.layout.setLabel(LABEL_XAMPLE_BET, localize("loc_bet").toUpperCase());
        // A sample bet of 1000 and win of 5000 give a 5x multiplier, which falls in the 1x - 9x
        // band. onInTransitionComplete therefore fills the example with "5" and the WBR_1_9
        // points.
        this.layout.setLabel(LABEL_XAMPLE_BET_VALUE, "1000");
        this.layout.setLabelText(LABEL_XAMPLE_WIN, localize("loc_win").toUpperCase());
        this.layout.setLabelText(LABEL_XAMPLE_WIN_VALUE, "5000");
        this.layout.setLabel(LABEL_XAMPLE_POINT, localize("loc_racerule_points").toUpperCase());
        // The example text and the six RIGHT cells are cleared here and filled only after the
        // transition, when the race's rules are read.
        this.layout.setLabel(LABEL_XAMPLE_DESC, null);
        this.layout.setLabel(LABEL_POINTS_HEADER, localize("loc_racerules_bigwin_win_title").toUpperCase());
        this.layout.setLabelText(LABEL_POINTS_WIN, localize("loc_win").toUpperCase());
        this.layout.setLabel(LABEL_POINTS_MULTI, localize("loc_multiplier").toUpperCase());
        this.layout.setLabel(LABEL_POINTS_POINTS, localize("loc_racerule_points").toUpperCase());
        // The bands cover every multiplier: under 1, then 1-9, 10-19, 20-49, 50-99 and 100 or
        // more, in the same order as the rule keys WBR_0_1 through WBR_100_Plus.
        this.layout.setLabel(LABEL_POINTS_SCORE_1_LEFT, "<1x");
        this.layout.setLabel(LABEL_POINTS_SCORE_2_LEFT, "1x - 9x");
        this.layout.setLabel(LABEL_POINTS_SCORE_3_LEFT, "10x - 19x");
        this.layout.setLabel(LABEL_POINTS_SCORE_4_LEFT, "20x - 49x");
        this.layout.setLabel(LABEL_POINTS_SCORE_5_LEFT, "50x - 99x");
        this.layout.setLabel(LABEL_POINTS_SCORE_6_LEFT, "100x " + localize("loc_racerules_and_more"));
        this.layout.setLabel(LABEL_POINTS_SCORE_1_RIGHT, null);
        this.layout.setLabel(LABEL_POINTS_SCORE_2_RIGHT, null);
        this.layout.setLabel(LABEL_POINTS_SCORE_3_RIGHT, null);
        this.layout.setLabel(LABEL_POINTS_SCORE_4_RIGHT, null);
        this.layout.setLabel(LABEL_POINTS_SCORE_5_RIGHT, null);
        this.layout.setLabel(LABEL_POINTS_SCORE_6_RIGHT, null);
    }

    @Override
    public boolean isAvailable(BonusWinLine.EventType eventType) {
        // Both event types share this screen.
        return BonusWinLine.EventType.BigWin.equals(eventType) || BonusWinLine.EventType.BigWinner.equals(eventType);
    }

    @Override
    public void onInTransitionComplete(int i, Object obj) {
        super.onInTransitionComplete(i, obj);
        // The title is replaced after the base transition handling has run.
        getLabelView().setText(RaceRulesScreen.LABEL_TITLE, localize("loc_racerules_bigwin_rules").toUpperCase());
        // "-" is the fallback for any rule that is absent or has a null value.
        final String str = "-";
        String str2 = "-";
        // Same key as band two, since the example's 5x falls in 1x - 9x. A WBR_1_9 value of 10
        // gives points=10 in the formatted text, and no such rule gives points=-.
        BonusWinLine.RaceRule exampleRule = race.findRule("WBR_1_9");
        final String str3 = exampleRule != null && exampleRule.value != null ? exampleRule.value : str;
        // The placeholders multiplier and points are passed by name in a Hashtable. str3 is final
        // so the anonymous subclass can capture it.
        getLabelView().setText(LABEL_XAMPLE_DESC, getContext().getLocalizer().format("loc_racerules_bigwin_example_desc", new Hashtable<String, String>() {
            {
                put("multiplier", "5");
                put("points", str3);
            }
        }));
        // Each RIGHT cell takes its rule key's value, in the same order as the LEFT ranges,
        // falling back to "-".
        BonusWinLine.RaceRule rule1 = race.findRule("WBR_0_1");
        String str4 = rule1 != null && rule1.value != null ? rule1.value : str;
        getLabelView().setText(LABEL_POINTS_SCORE_1_RIGHT, str4);
        BonusWinLine.RaceRule rule2 = race.findRule("WBR_1_9");
        String str5 = rule2 != null && rule2.value != null ? rule2.value : str;
        getLabelView().setText(LABEL_POINTS_SCORE_2_RIGHT, str5);
        BonusWinLine.RaceRule rule3 = race.findRule("WBR_10_19");
        String str6 = rule3 != null && rule3.value != null ? rule3.value : str;
        getLabelView().setText(LABEL_POINTS_SCORE_3_RIGHT, str6);
        BonusWinLine.RaceRule rule4 = race.findRule("WBR_20_49");
        String str7 = rule4 != null && rule4.value != null ? rule4.value : str;
        getLabelView().setText(LABEL_POINTS_SCORE_4_RIGHT, str7);
        BonusWinLine.RaceRule rule5 = race.findRule("WBR_50_99");
        String str8 = rule5 != null && rule5.value != null ? rule5.value : str;
        getLabelView().setText(LABEL_POINTS_SCORE_5_RIGHT, str8);
        // The last band uses the same fallback through str2, which starts as "-".
        BonusWinLine.RaceRule rule6 = race.findRule("WBR_100_Plus");
        if (rule6 != null && rule6.value != null) {
            str2 = rule6.value;
        }
        getLabelView().setText(LABEL_POINTS_SCORE_6_RIGHT, str2);
    }
}
