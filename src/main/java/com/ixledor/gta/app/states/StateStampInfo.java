/*
 * Shows a popup about free stamps, using a StampCardModel that may be null. dispatchCommand
 * chooses the view type, the free-stamps text and whether the bonus block is shown.
 * onInTransitionComplete then fills in the estimated bonus and starts a one-second countdown to
 * the expiration time, which onLeave cancels. The countdown and showTimeLeft share secondsLeft,
 * and the bonus block is hidden once the count reaches zero.
 */
package com.ixledor.gta.app.states;

import unnamed.StateManager;
import com.rennonex.app.mvc.components.states.StatePopupBase;

import java.util.Date;
import java.util.Hashtable;

import unnamed.AppStateRouter;
import unnamed.Cancellable;
import unnamed.AppContext;
import unnamed.GameHelpers;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.SchedulerUtils;
import unnamed.StampCardModel;

/**
 * A state to display the information about the free stamps
 */
public class StateStampInfo extends StatePopupBase<AppStateRouter, AppContext> {

    public static final String PROPERTY_VIEW_TYPE = "view_type";
    public static final String PROPERTY_SHOW_BONUS = "show_bonus";

    public static final int VIEW_TYPE_BUYING_CUSTOMER = 0;
    public static final int VIEW_TYPE_NOT_BUYING_CUSTOMER = 1;

    public static final int LABEL_ESTIMATED_BONUS = IdGenerator.nextId();
    public static final int LABEL_TIME_LEFT = IdGenerator.nextId();
    public static final int LABEL_INFO_FREE_STAMPS = IdGenerator.nextId();

    /**
     * May be null. Every method that reads it checks for null first.
     */
    public final StampCardModel stampInfo;

    /**
     * Handle to the repeating countdown, null when none is running. onLeave cancels it and clears
     * the field.
     */
    public Cancellable countdownTask;

    /**
     * Whole seconds until expiration. It is set only when an expiration time exists; otherwise it
     * keeps its earlier value, which is 0 the first time.
     */
    public long secondsLeft;

    public StateStampInfo(int sId, int sLayer, AppContext context, boolean modal, AppStateRouter owner, StampCardModel info) {
        super(sId, sLayer, context, modal, owner);
        stampInfo = info;
    }

    @Override
    public void dispatchCommand(LayoutContext layoutContext) {
        super.dispatchCommand(layoutContext);

       // The step-one text with the collected stamp count appears only for a card with no
       // expiration time. Otherwise the label gets null.
       String labelInfoText =  stampInfo != null && stampInfo.getExpirationTime() == null
                ? getApp().getLanguage().format("loc_stamp_step_one", new Hashtable<String, String>() {{
                            put("amount", "" + stampInfo.getCollectedStamps());
                        }}
                )
                :null;

        layoutContext.setLabel(LABEL_INFO_FREE_STAMPS, labelInfoText);
        layoutContext.setLabelText(LABEL_ESTIMATED_BONUS, null);
        layoutContext.setLabelText(LABEL_TIME_LEFT, null);

        // The not-buying view needs no expiration time and at least one stamp, for example a null
        // expiration with 3 stamps. A card with an expiration, a card with 0 stamps, or no card at
        // all gets the buying view.
        layoutContext.setProperty(PROPERTY_VIEW_TYPE, stampInfo != null && stampInfo.getExpirationTime() == null && stampInfo.getCollectedStamps() > 0
                ? VIEW_TYPE_NOT_BUYING_CUSTOMER
                : VIEW_TYPE_BUYING_CUSTOMER
        );
        // The bonus block needs both a positive estimated bonus and a positive time to end.
        layoutContext.setProperty(PROPERTY_SHOW_BONUS, stampInfo != null && stampInfo.getEstimatedBonus() > 0 && stampInfo.getTimeToEnd() > 0);
    }

    @Override
    public void onLeave(int aStateId) {
        super.onLeave(aStateId);
        if(countdownTask != null){
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    @Override
    public void onInTransitionComplete(int aStateId, Object aStateArguments) {
        super.onInTransitionComplete(aStateId, aStateArguments);

        if(stampInfo != null ) {
            final Long expirationTime = stampInfo.getExpirationTime();
            if(expirationTime != null) {
                // Dividing the millisecond difference by 1000 truncates toward zero, so 90,500 ms
                // left gives 90. An expiration time already in the past gives zero or a negative
                // count.
                secondsLeft = (expirationTime - new Date().getTime()) / 1000;
                // The callback's return value decides whether the task repeats. It returns false
                // once secondsLeft reaches zero or below, so a past expiration stops after the
                // first tick.
                countdownTask = SchedulerUtils.scheduleRepeating(getApp().getScheduler(), new SchedulerUtils.Callback() {
                    @Override
                    public boolean run() {
                        secondsLeft--;
                        showTimeLeft(secondsLeft);
                        final boolean active = secondsLeft > 0;
                        if(!active){
                            final LayoutContext layoutContext = getViewController().getView();
                            // The view may be gone by the time the count ends, so the property is
                            // set only if the view exists.
                            if(layoutContext != null) {
                                layoutContext.setProperty(PROPERTY_SHOW_BONUS, false);
                            }
                        }
                        return active;
                    }
                }, 1000);
            }

            // Shows the starting value right away rather than waiting one second for the first
            // tick.
            showTimeLeft(secondsLeft);

            String labelEstimatedBonus = getText("loc_estimated_bonus") + " <b>" + getApp().getStatsCollector().format(stampInfo.getEstimatedBonus()) + "</b> <image=twist_slope/>";
            getViewController().getAdvancedTextView().onTextUpdated(LABEL_ESTIMATED_BONUS, labelEstimatedBonus);
        }
    }

    public final void showTimeLeft(long val){
        // Seconds are converted back to millis for formatDaysOrTime, which also receives the
        // singular and plural day words.
        String labelTimeLeft = getText("loc_time_left") + " <b>" + GameHelpers.formatDaysOrTime(val * 1000, getText("loc_day"), getText("loc_days"), true) + "</b>";
        getViewController().getAdvancedTextView().onTextUpdated(LABEL_TIME_LEFT, labelTimeLeft);
    }
}
