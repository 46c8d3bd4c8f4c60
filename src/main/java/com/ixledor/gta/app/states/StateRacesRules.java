/*
 * Shows the rules popup for one race. On each entry it attaches four rule children, then sets the
 * title and race-type property from the BonusWinLine passed as data. It then makes visible only
 * those RaceRulesScreen children that are available for the race's event type. The content view id
 * property is set for each available rule, so if several are available, the last one iterated is
 * the one that remains.
 */
package com.ixledor.gta.app.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import java.util.Iterator;

import unnamed.AppContext;
import unnamed.AppStateRouter;
import unnamed.BigWinRulesScreen;
import unnamed.BonusWinLine;
import unnamed.StateManager;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.SpinRuleComponent;
import unnamed.RaceRulesScreen;
import unnamed.RaceTexts;
import unnamed.TotalWinRules;
import unnamed.WinStreakRule;

public class StateRacesRules
        extends StatePopupBase<AppStateRouter, AppContext> {

    public static final String PROPERTY_RACETYPE = "property_racetype";
    public static final String PROPERTY_CONTENT_VIEWID = "property_content_viewid";

    public static final int LABEL_TITLE = IdGenerator.nextId();

    public StateRacesRules(int stateId, int viewId, AppContext context, boolean modal, AppStateRouter owner) {
        super(stateId, viewId, context, modal, owner);
    }

    @Override
    public void dispatchCommand(LayoutContext cmd) {
        super.dispatchCommand(cmd);

        // The title starts empty; onEnter fills it with the race type name.
        cmd.setLabel(LABEL_TITLE, null);
    }

    @Override
    public void onEnter(int param, Object data) {
        // Rule children are attached each time the state is entered: their views need the entered race.
        final int nrOfSpinsId = AppStateRouter.UiElementIds.RACES_RULES_NROFSPINS;
        StateManager nrOfSpinsRule = new SpinRuleComponent(this, nrOfSpinsId, getOwner());
        attachChild(nrOfSpinsRule);

        final int bigWinId = AppStateRouter.UiElementIds.RACES_RULES_BIGWIN;
        StateManager bigWinRule = new BigWinRulesScreen(this, bigWinId, getOwner());
        attachChild(bigWinRule);

        final int totalWinId = AppStateRouter.UiElementIds.RACES_RULES_TOTALWIN;
        StateManager totalWinRule = new TotalWinRules(this, totalWinId, getOwner());
        attachChild(totalWinRule);

        final int winStreakId = AppStateRouter.UiElementIds.RACES_RULES_WINSTREAK;
        StateManager winStreakRule = new WinStreakRule(this, winStreakId, getOwner());
        attachChild(winStreakRule);

        super.onEnter(param, data);

        // data must be a BonusWinLine. Any other object makes the cast throw, and null fails on
        // t.raceType.
        BonusWinLine t = (BonusWinLine) data;

        getStateManager().getLabelView().setText(LABEL_TITLE, RaceTexts.getRaceTypeName(getController().getContext(), t.raceType));
        getStateManager().getView().setProperty(PROPERTY_RACETYPE, t.raceType);

        StateManager c = null;
        // Children that are not a RaceRulesScreen are skipped, and each rule child's visibility is
        // reset on every entry.
        Iterator<StateManager> iterator = getStateManager().getChildStates().iterator();
        while (iterator.hasNext()) {
            c = iterator.next();
            if (c instanceof RaceRulesScreen) {

                RaceRulesScreen rule = (RaceRulesScreen) c;

                boolean ok = rule.isAvailable(t.eventType);
                rule.getView().setVisible(ok);
                if (ok) {
                    // When more than one rule is available, each one overwrites this property in
                    // turn.
                    getStateManager().getView().setProperty(PROPERTY_CONTENT_VIEWID, rule.getView().getId());
                }
            }
        }
    }

    @Override
    public void onPostCreateView(int stateId, Object data) {
        super.onPostCreateView(stateId, data);
    }

}
