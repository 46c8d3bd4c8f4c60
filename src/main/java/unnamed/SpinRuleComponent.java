/*
 * Race rules screen for the number-of-spins race type, which isAvailable limits to NrOfSpins.
 * getCategory sets the spin and win captions and clears the two points labels. onCreateView sets
 * the title, then fills spin points from the "NOS_Spin" rule and win points from the "NOS_Win"
 * rule. setupRule reads a rule's integer value, stores it as a layout property, and formats the
 * localized text with a "points" placeholder.
 */
package unnamed;

import java.util.Hashtable;

public class SpinRuleComponent
  extends RaceRulesScreen
{
  private static final String LABEL_SPIN_POINTS_TEXT = "loc_racerule_spin_points";
  private static final String LABEL_SPIN_TEXT = "loc_racerule_spin";
  private static final String LABEL_WIN_POINTS_TEXT = "loc_racerule_win_points";
  private static final String LABEL_WIN_TEXT = "loc_racerule_win";
  /**
   * Same string that onCreateView passes literally to setupRule as the spin property name.
   */
  public static final String PROPERTY_SPIN_PINTS = "property_spin_points";
  public static final String PROPERTY_WIN_POINTS = "property_win_points";
  public static final int LABEL_SPIN = IdGenerator.nextId();
  public static final int LABEL_SPIN_POINTS = IdGenerator.nextId();
  public static final int LABEL_WIN = IdGenerator.nextId();
  public static final int LABEL_WIN_POINTS = IdGenerator.nextId();
  
  public SpinRuleComponent(ViewState viewState, int id, AppStateRouter router)
  {
    super(viewState, id, router);
  }
  
  @Override
  public void getCategory()
  {
    super.getCategory();
    this.layout.setLabel(LABEL_SPIN, localize("loc_racerule_spin"));
    // The points labels are cleared here, and onCreateView fills them later through setupRule.
    this.layout.setLabel(LABEL_SPIN_POINTS, null);
    this.layout.setLabel(LABEL_WIN, localize("loc_racerule_win"));
    this.layout.setLabel(LABEL_WIN_POINTS, null);
  }
  
  @Override
  public void onCreateView(int id, Object data)
  {
    super.onCreateView(id, data);
    getLabelView().setText(LABEL_TITLE, localize("loc_racerules_numberofspins_rules").toUpperCase());
    setupRule("NOS_Spin", LABEL_SPIN_POINTS, "loc_racerule_spin_points", "property_spin_points");
    setupRule("NOS_Win", LABEL_WIN_POINTS, "loc_racerule_win_points", "property_win_points");
  }
  
  @Override
  public boolean isAvailable(BonusWinLine.EventType eventType)
  {
    return BonusWinLine.EventType.NrOfSpins.equals(eventType);
  }
  
  public final void setupRule(String parameterName, int labelId, String textKey, String propertyName)
  {
    int i = 0;
    BonusWinLine.RaceRule parameter = this.race.findRule(parameterName);
    if ((parameter != null) && (parameter.value != null)) {
      // A missing rule or value leaves 0; a non-numeric value throws NumberFormatException.
      i = Integer.valueOf(parameter.value).intValue();
    }
    this.layout.setProperty(propertyName, i);
    // i is reassigned above, so a separate local that never changes is needed for the anonymous
    // Hashtable initializer to capture.
    int points = i;
    // A rule value of "5" stores property 5 and formats the text with points set to "5".
    getLabelView().setText(labelId, getContext().getLocalization().format(textKey, new Hashtable() {
      {
        put("points", String.valueOf(points));
      }
    }));
  }
}
