/*
 * Base presenter for a race rules screen, showing a title, a description and an optional
 * spin-limit section. getCategory adds the four labels, and onCreateView then fills them from the
 * BonusWinLine passed in as the view argument. The race is also published to the view under
 * PROPERTY_RACE. Subclasses decide through isAvailable which event types the screen applies to.
 */
package unnamed;

import java.util.Hashtable;

public abstract class RaceRulesScreen extends BasePresenter<AppStateRouter, AppContext> {
    public static final String PROPERTY_RACE;
    public static final int LABEL_TITLE;
    public static final int LABEL_DESC;
    public static final int LABEL_LIMIT_TITLE;
    public static final int LABEL_LIMIT_DESC;
    /**
     * Set in onCreateView; the description and limit texts are derived from it.
     */
    public BonusWinLine race;

    public RaceRulesScreen(final ViewState viewState, final int n, final AppStateRouter appStateRouter) {
        super(viewState, n, appStateRouter);
    }

    @Override
    public void getCategory() {
        super.getCategory();
        this.layout.addFormattedLabel(RaceRulesScreen.LABEL_TITLE, null);
        this.layout.addFormattedLabel(RaceRulesScreen.LABEL_DESC, null);
        // The limit title is the localized text upper-cased; the limit description starts empty
        // and is filled in onCreateView.
        this.layout.addLabel(RaceRulesScreen.LABEL_LIMIT_TITLE, this.localize("loc_racerules_spinlimit_title").toUpperCase());
        this.layout.addLabel(RaceRulesScreen.LABEL_LIMIT_DESC, "");
    }

    @Override
    public void onCreateView(final int n, final Object o) {
        super.onCreateView(n, o);
        // The view argument must be a BonusWinLine; anything else, including null, aborts view
        // creation with a RuntimeException.
        if (!(o instanceof BonusWinLine)) {
            throw new RuntimeException("no race available");
        }
        this.race = (BonusWinLine)o;
        this.getView().setProperty(RaceRulesScreen.PROPERTY_RACE, this.race);
        final BalanceFormatter formatter = this.getContext().getStatsCollector();
        // The race's priority is formatted by the stats collector and substituted for nr_players.
        final String description = this.getContext().getLocalization().localize("loc_racerule_first_x_players", new Hashtable<String, String>() {
            {
                this.put("nr_players", formatter.format(RaceRulesScreen.this.race.priority, false));
            }
        });
        this.getAdvancedTextView().onTextUpdated(RaceRulesScreen.LABEL_DESC, description);
        final BonusWinLine.RaceRule rule = this.race.findRule("MaxSpins");
        // The limit counts only when a MaxSpins rule exists with a non-empty value; otherwise "-"
        // is substituted and both limit labels are hidden.
        final boolean visible = rule != null && rule.value != null && !rule.value.isEmpty();
        final String limitDescription = this.getContext().getLocalization().localize("loc_racerules_spinlimit_desc", new Hashtable<String, String>() {
            {
                this.put("count", visible ? rule.value : "-");
            }
        });
        this.getLabelView().setText(RaceRulesScreen.LABEL_LIMIT_DESC, limitDescription);
        this.getLabelView().setVisible(RaceRulesScreen.LABEL_LIMIT_DESC, visible);
        this.getLabelView().setVisible(RaceRulesScreen.LABEL_LIMIT_TITLE, visible);
    }

    public abstract boolean isAvailable(final BonusWinLine.EventType eventType);

    static {
        // Label ids come from the shared IdGenerator once, when the class is loaded, so they are
        // not clashing with other ids issued by it.
        PROPERTY_RACE = "propertyRace";
        LABEL_TITLE = IdGenerator.nextId();
        LABEL_DESC = IdGenerator.nextId();
        LABEL_LIMIT_TITLE = IdGenerator.nextId();
        LABEL_LIMIT_DESC = IdGenerator.nextId();
    }
}
