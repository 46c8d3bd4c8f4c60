/*
 * Shows the player's VIP level, progress toward the next level and a button leading to the VIP
 * advantages screen. onCreateView clears the labels and attaches the click listener. onEnter and
 * onResume decide whether the info button shows, hiding it when the state machine already holds
 * the VIP advantages state. onResume then calls updateVipInfo, which reads the status from the
 * account store and writes text, badge and progress properties to the view. A click pushes the
 * advantages link event only while the button is shown.
 */
package unnamed;

import java.util.Hashtable;

public class VipPresenter extends BasePresenter<AppStateRouter, AppContext> implements ViewClickListener {

    public static final String PROPERTY_SET_VIP_TEXT = "propertySetVipText";
    public static final String PROPERTY_SET_CURRENT_VIP_BADGE = "propertySetCurrentVipBadge";
    public static final String PROPERTY_SET_NEXT_VIP_BADGE = "propertySetNextVipBadge";
    public static final String PROPERTY_SET_VIP_INFO_TEXT = "propertySetVipInfoText";
    public static final String PROPERTY_VIP_AVAILABLE = "propertyVipAvailable";
    public static final String PROPERTY_LINK_TO_BENEFITS = "property_show_info_button";

    /**
     * Each id takes the next IdGenerator value during class initialisation, in declaration order.
     */
    public static final int VIP_BADGE = IdGenerator.nextId();
    public static final int INFORMATION_BUTTON= IdGenerator.nextId();
    public static final int VIP_LEVEL_TEXT = IdGenerator.nextId();
    public static final int VIP_LEVEL_INFO_TEXT = IdGenerator.nextId();
    public static final int VIP_PROGRESS_BAR = IdGenerator.nextId();
    public static final int NEXT_VIP_RANK_IMAGE = IdGenerator.nextId();

    /**
     * Set on every resume; onValue ignores clicks while it is false.
     */
    public boolean vipAdvantagesVisible;
    public NrgsUserCoreComponent vipComponent;

    public VipPresenter(ViewState state, AppStateRouter stateRouter, int id) {
        super(state, id, stateRouter);
        // Looked up once at construction; updateVipInfo reads the account store through it.
        this.vipComponent = (NrgsUserCoreComponent) getChild(NrgsUserCoreComponent.COMPONENT_KEY);
    }

    @Override
    public void onCreateView(int previousStateId, Object stateData) {
        super.onCreateView(previousStateId, stateData);
        LayoutContext view = getView();

        view.setLabel(VIP_LEVEL_TEXT, null);
        view.setLabel(VIP_LEVEL_INFO_TEXT, null);
        view.setButton(INFORMATION_BUTTON, null, null);
        view.setIconRes(VIP_PROGRESS_BAR);

        getButtons().setClickListener(this);
    }

    /** Its view's builder reads whether the info button shows when it builds, before onResume. */
    @Override
    public void onEnter(int previousStateId, Object stateData) {
        super.onEnter(previousStateId, stateData);
        getView().setProperty(PROPERTY_LINK_TO_BENEFITS, !getStateView().getStateMachine().containsStateId(AppStateRouter.LinkEvent.VIP_ADVANTAGES));
    }

    @Override
    public void onResume(int stateId, Object bundle) {
        super.onResume(stateId, bundle);
        vipAdvantagesVisible = !getStateView().getStateMachine().containsStateId(AppStateRouter.LinkEvent.VIP_ADVANTAGES);

        ViewController viewController = getLabelView();
        boolean visible = vipAdvantagesVisible;

        // One flag drives enabled state, visibility and the view property, so all three agree.
        viewController.setEnabled(INFORMATION_BUTTON, visible);
        getLabelView().setVisible(INFORMATION_BUTTON, visible);

        getView().setProperty(PROPERTY_LINK_TO_BENEFITS, visible);

        updateVipInfo();
    }

    @Override
    public void onValue(int id) {
        if (id == INFORMATION_BUTTON && vipAdvantagesVisible) {
            getModel().getEventHandler().push(AppStateRouter.LinkEvent.VIP_ADVANTAGES, null);
        }
    }

    public void updateVipInfo() {
        PlayerVipStatus vipInfo = vipComponent.getAccountStore().getVipStatus();

        // The view learns whether any status exists. Without one it shows the NONE badge, hides
        // the progress bar and stops.
        getView().setProperty(PROPERTY_VIP_AVAILABLE, vipInfo != null);

        if (vipInfo == null) {
            getView().setProperty(PROPERTY_SET_CURRENT_VIP_BADGE,
                    VipUtils.getVipBadgeName(VipLevel.NONE, true));

            getProgressViewController().setVisible(VIP_PROGRESS_BAR, false);
            return;
        }
        VipLevel vipLevel = vipInfo.getLevel();

        // Builds the localized loc_vip text, a colon, then the upper-cased level name inside
        // highlight tags.
        String currentVipDisplay = getGameContext().getTextProvider().getText("loc_vip") + ":"
                + " <highlight>" + vipLevel.toString().toUpperCase()
                + "</highlight>";

        getView().setProperty(PROPERTY_SET_VIP_TEXT, currentVipDisplay);
        getView().setProperty(PROPERTY_SET_CURRENT_VIP_BADGE,
                VipUtils.getVipBadgeName(vipLevel, true));

        // Levels strictly between NONE and BLACK get the points-to-next-level text, the visible
        // slider and the next level's badge. BLACK and NONE hide the bar and show a fixed
        // highlighted message instead.
        if (vipLevel.isBelow(VipLevel.BLACK) && vipLevel.isAbove(VipLevel.NONE)) {
            // Placeholders for loc_vip_points_to_next_level; Hashtable throws on a null value, so
            // both entries must be non-null.
            Hashtable<String, String> points = new Hashtable<>();
            points.put("vip_status", "<highlight>" +
                    VipUtils.getVipDisplayName(vipLevel.next()).toUpperCase()
                    + "</highlight>");
            points.put("next_vip_points", getGameContext()
                    .getStatsCollector().format(vipInfo.getPoints(), false));

            getView().setProperty(PROPERTY_SET_VIP_INFO_TEXT,
                    getGameContext().getTextProvider().getTextWithParams("loc_vip_points_to_next_level", points));

            getProgressViewController().setVisible(VIP_PROGRESS_BAR, true);

            VipUtils.configureSlider(getProgressViewController(), VIP_PROGRESS_BAR, vipInfo);
            getView().setProperty(PROPERTY_SET_NEXT_VIP_BADGE,
                    VipUtils.getVipBadgeName(vipLevel.next(), true));

        } else if (vipLevel.equals(VipLevel.BLACK)) {
            getView().setProperty(PROPERTY_SET_VIP_INFO_TEXT, "<highlight>" +
                    getGameContext().getTextProvider().getText("loc_vip_status_highest") + "</highlight>");

            getProgressViewController().setVisible(VIP_PROGRESS_BAR, false);

        } else if (vipLevel.equals(VipLevel.NONE)) {
            getView().setProperty(PROPERTY_SET_VIP_INFO_TEXT, "<highlight>" +
                    getGameContext().getTextProvider().getText("loc_vip_first_purchase") + "</highlight>");

            getProgressViewController().setVisible(VIP_PROGRESS_BAR, false);
        }
    }

    public AppContext getGameContext() {
        return getContext();
    }


    /**
     * The progress bar's visibility and its slider setup both go through the slider panel.
     */
    public ValueSink getProgressViewController() {
        return getSliderPanel();
    }
}
