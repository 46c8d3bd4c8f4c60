/*
 * Presents a leaderboard race's entry requirements: a title, labels for the required level and VIP
 * level, a VIP boost text, a line for missing VIP points and a shop button. onCreateView fills the
 * fixed labels, hides the boost, missing-points and shop widgets, and wires this presenter as
 * click listener and VIP-store observer. updateRequirements then stores the requirement and
 * decides, from it, the user model and the DisplayMode, which widgets show and which string-keyed
 * view properties are set. onModelChanged redoes the missing-points text when VIP level info
 * changes, but only after a requirement has been given.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Set;

/**
 * It serves as both the shop button's click listener and the VIP store's observer, and
 * onCreateView wires both roles.
 */
public class WidgetIds extends BasePresenter<AppStateRouter, AppContext> implements ViewClickListener, ModelObserver {

    /**
     * Each id is taken from IdGenerator once, when the class initializes.
     */
    public static final int LABEL_TITLE = IdGenerator.nextId();
    public static final int LABEL_REQUIRED_LEVEL = IdGenerator.nextId();
    public static final int LABEL_REQUIRED_VIP_LEVEL = IdGenerator.nextId();
    public static final int LABEL_BOOST_TEXT = IdGenerator.nextId();
    public static final int LABEL_MISSING_VIP_POINTS = IdGenerator.nextId();
    public static final int BUTTON_SHOP = IdGenerator.nextId();
    // VipStatusPresenter reads the VIP box's ids under this name; they are VipPresenter's.
    public static final int INFORMATION_BUTTON = VipPresenter.INFORMATION_BUTTON;
    public static final int NEXT_VIP_RANK_IMAGE = VipPresenter.NEXT_VIP_RANK_IMAGE;
    public static final int VIP_BADGE = VipPresenter.VIP_BADGE;
    public static final int VIP_LEVEL_INFO_TEXT = VipPresenter.VIP_LEVEL_INFO_TEXT;
    public static final int VIP_LEVEL_TEXT = VipPresenter.VIP_LEVEL_TEXT;
    public static final int VIP_PROGRESS_BAR = VipPresenter.VIP_PROGRESS_BAR;
    // ChallengeMilestoneView reads a milestone's ids under this name; they are ChallengeMilestonePresenter's.
    public static final int BUTTON_GAME = ChallengeMilestonePresenter.BUTTON_GAME;
    public static final int BUTTON_PLAY = ChallengeMilestonePresenter.BUTTON_PLAY;
    public static final int BUTTON_TITLE = ChallengeMilestonePresenter.BUTTON_TITLE;
    public static final int FRAME_BLOCKED_GAME_SWITCH = ChallengeMilestonePresenter.FRAME_BLOCKED_GAME_SWITCH;
    public static final int GAME_ICON = ChallengeMilestonePresenter.GAME_ICON;
    public static final int LABEL_BOOSTER_DURATION = ChallengeMilestonePresenter.LABEL_BOOSTER_DURATION;
    public static final int LABEL_COMPLETED = ChallengeMilestonePresenter.LABEL_COMPLETED;
    public static final int LABEL_DESCRIPTION = ChallengeMilestonePresenter.LABEL_DESCRIPTION;
    public static final int LABEL_FREE_SPINS = ChallengeMilestonePresenter.LABEL_FREE_SPINS;
    public static final int LABEL_MILESTONE_INDEX = ChallengeMilestonePresenter.LABEL_MILESTONE_INDEX;
    public static final int LABEL_MILESTONE_PROGRESS = ChallengeMilestonePresenter.LABEL_MILESTONE_PROGRESS;
    public static final int LABEL_TWISTS = ChallengeMilestonePresenter.LABEL_TWISTS;
    public static final int LABEL_VIP_POINTS = ChallengeMilestonePresenter.LABEL_VIP_POINTS;
    public static final int VALUE_SELECTOR_MILESTONE_PROGRESS = ChallengeMilestonePresenter.VALUE_SELECTOR_MILESTONE_PROGRESS;
    /**
     * The constructor and methods pass these keys as string literals, so a changed value must be
     * changed there too.
     */
    public static final String PROPERTY_ENVIRONMENT = "property_environment";
    public static final String PROPERTY_XP_CHECKED = "property_xp_checked";
    public static final String PROPERTY_VIP_CHECKED = "property_vip_checked";
    public static final String PROPERTY_SHOW_LOCK = "property_show_lock";
    public static final String PROPERTY_SHOW_LEVEL = "property_show_level";
    public static final String PROPERTY_SHOW_VIP = "property_show_vip";
    public static final String PROPERTY_SHOW_PLUS = "property_show_plus";
    public static final String PROPERTY_REQUIRED_VIP_LEVEL = "property_required_vip";
    /**
     * Null until updateRequirements first runs; onModelChanged checks it before recomputing.
     */
    public BonusWinLine requirement;
    public boolean locked;
    public DisplayMode displayMode;
    public static final String PROPERTY_CHANGED_HEIGHT_RUNNABLE = "property_changed_height";

    /**
     * The display mode is published to the view at construction, before onCreateView runs.
     */
    public WidgetIds(ViewState viewState, int screenId, AppStateRouter dispatcher, LayoutContext viewContext, boolean locked, DisplayMode displayMode) {
        super(viewState, screenId, dispatcher, viewContext);
        this.locked = locked;
        this.displayMode = displayMode;
        this.getView().setProperty("property_environment", displayMode);
    }

    @Override
    public void onCreateView(int previousStateId, Object stateData) {
        super.onCreateView(previousStateId, stateData);
        LayoutContext view = this.getView();
        // Popup uses the requirements-info title; both sidebar modes use the in-game title.
        String localizedRequirementsTitleLoc = this.localize(this.displayMode == DisplayMode.Popup ? "loc_leaderboard_requirements_info" : "loc_leaderboard_ingame_requirement_info");

        /* binds UI content and configures presenter listeners */
        view.setLabel(WidgetIds.LABEL_TITLE, localizedRequirementsTitleLoc);
        // Both requirement labels start empty; updateRequirements fills in their text.
        view.setLabel(WidgetIds.LABEL_REQUIRED_LEVEL, null);
        view.setLabel(WidgetIds.LABEL_REQUIRED_VIP_LEVEL, null);
        view.setLabel(WidgetIds.LABEL_BOOST_TEXT, this.localize("loc_leaderboard_vip_boost"));

        view.setLabelText(WidgetIds.LABEL_MISSING_VIP_POINTS, null);
        view.setButton(WidgetIds.BUTTON_SHOP, this.localize("loc_shop").toUpperCase(), null);
        // The lock flag is fixed at construction, and the level and VIP indicators stay off until
        // updateRequirements.
        view.setProperty("property_show_lock", this.locked);
        view.setProperty("property_show_level", Boolean.FALSE);
        view.setProperty("property_show_vip", Boolean.FALSE);

        /* configures UI content or event bindings */
        this.getLabelView().setVisible(WidgetIds.LABEL_BOOST_TEXT, false);
        // These three widgets stay hidden unless updateRequirements finds missing points in Popup
        // mode.
        this.getLabelView().setVisible(WidgetIds.LABEL_MISSING_VIP_POINTS, false);
        this.getButtons().setVisible(WidgetIds.BUTTON_SHOP, false);

        /* registers model listener or subscription */
        this.getButtons().setClickListener(this);
        // The registered event names the same store and key that onModelChanged filters for, with
        // this presenter as its listener.
        EventHandlers.createLifecycleHandler(this, EventHandlers.LifecycleEventType.EnterLeave).register(
                new PropertyEvent(this.getModel().getStores().getVipLevelInfoStore(), this, VipLevelInfoStore.MAP_KEY));
    }

    @Override
    public void onValue(int element) {
        // Only the shop button is handled, and the shop is told whether it is opened from the
        // popup.
        if(element == WidgetIds.BUTTON_SHOP) {
            ((CoinShopComponent)this.getAppContext().getComponents().get(CoinShopComponent.COMPONENT_KEY)).openShop(CoinShopComponent.ShopEntry.COINSHOP, this.displayMode == DisplayMode.Popup);
        }
    }

    @Override
    public void onModelChanged(DataModel dataModel, Set<String> changedKeys) {
        // Needs the VIP store, its map key among the changed keys, and a requirement already set.
        if((dataModel instanceof VipLevelInfoStore) && changedKeys.contains(VipLevelInfoStore.MAP_KEY) && this.requirement != null) {
            this.updateMissingPoints(this.requirement);
        }
    }

    /**
     * The view holds the runnable as a property and decides when to run it.
     */
    public void setHeightListener(Runnable runnable) {
        this.getView().setProperty("property_changed_height", runnable);
    }

    public final void updateMissingPoints(BonusWinLine requirement) {
        final Localizer localizer = this.getAppContext().getLocalizer();
        final BalanceFormatter balanceFormatter = this.getAppContext().getStatsCollector();
        // Gets the missing VIP points from LeaderboardRaceHelper, using the requirement, the user
        // and the VIP store.
        final long bonus = LeaderboardRaceHelper.computeBonus(requirement, this.getModel().getUser(), this.getModel().getStores().getVipLevelInfoStore());

        // A bonus above 1 picks the plural key and 0 or 1 the singular one; for example, 250 gives
        // the plural text with vip_points set to the formatted 250.
        this.getLabelView().setText(LABEL_MISSING_VIP_POINTS, localizer.localize(bonus > 1 ? "loc_leaderboard_vip_points_missing" : "loc_leaderboard_vip_point_missing", new Hashtable() {
            {
                this.put("vip_points", String.valueOf(balanceFormatter.format(bonus, false)));
            }
        }));
    }

    public void updateRequirements(BonusWinLine requirement) {
        this.requirement = requirement;
        final UserModel userModel = this.getModel().getUser();
        final Localizer localizer = this.getAppContext().getLocalizer();
        TextInputView view = this.getLabelView();
        // An XP requirement exists only when requiredValue is positive.
        boolean showXpRequirement = requirement.requiredValue > 0;

        // SidebarCollapsed hides the level label even when the requirement exists, while
        // property_show_level still reports it.
        view.setVisible(WidgetIds.LABEL_REQUIRED_LEVEL, showXpRequirement && this.displayMode != DisplayMode.SidebarCollapsed);

        this.getView().setProperty("property_show_level", Boolean.valueOf(showXpRequirement));

        if(showXpRequirement) {
            view.setText(WidgetIds.LABEL_REQUIRED_LEVEL, localizer.localize("loc_leaderboard_required_level", new Hashtable() {
                {
                    this.put("level", String.valueOf(requirement.requiredValue));
                }
            }).toUpperCase());

            // Set to whatever hasStarted returns for this requirement and user.
            this.getView().setProperty("property_xp_checked", LeaderboardRaceHelper.hasStarted(requirement, userModel));
        }

        // A VIP requirement needs a non-null limit above VipLevel.NONE.
        boolean showVipRequirement = requirement.limit != null && requirement.limit.isAbove(VipLevel.NONE);
        // For example, a limit above NONE with isRaceLocked false gives missingPoints true, so
        // property_vip_checked becomes false and, in Popup, the boost, missing-points and shop
        // widgets appear.
        boolean missingPoints = showVipRequirement && !LeaderboardRaceHelper.isRaceLocked(requirement, userModel);
        view.setVisible(WidgetIds.LABEL_REQUIRED_VIP_LEVEL, showVipRequirement && this.displayMode != DisplayMode.SidebarCollapsed);
        this.getView().setProperty("property_show_vip", Boolean.valueOf(showVipRequirement));
        if(showVipRequirement) {
            view.setText(WidgetIds.LABEL_REQUIRED_VIP_LEVEL, localizer.localize("loc_leaderboard_required_vip", new Hashtable() {
                {
                    this.put("vip_level", VipUtils.getVipDisplayName(requirement.limit));
                }
            }).toUpperCase());

            this.getView().setProperty("property_required_vip", requirement.limit);
        }

        // With no VIP requirement, missingPoints is false, so the VIP check reads as met.
        this.getView().setProperty("property_vip_checked", Boolean.valueOf(!missingPoints));
        view.setVisible(WidgetIds.LABEL_BOOST_TEXT, missingPoints && this.displayMode == DisplayMode.Popup);
        view.setVisible(WidgetIds.LABEL_MISSING_VIP_POINTS, missingPoints && this.displayMode == DisplayMode.Popup);
        this.getButtons().setVisible(WidgetIds.BUTTON_SHOP, missingPoints && this.displayMode == DisplayMode.Popup);
        // The missing-points text is computed only when it is shown.
        if(missingPoints && this.displayMode == DisplayMode.Popup) {
            this.updateMissingPoints(requirement);
        }

        // The plus appears only in Popup with both requirements, for example requiredValue 10
        // together with a VIP limit.
        this.getView().setProperty("property_show_plus", Boolean.valueOf(showXpRequirement && showVipRequirement && this.displayMode == DisplayMode.Popup));
    }

    /**
     * Popup shows every widget; SidebarExpanded shows the requirement labels but no boost or shop;
     * SidebarCollapsed also hides the requirement labels.
     */
    public enum DisplayMode {
        Popup, SidebarExpanded, SidebarCollapsed;

        /**
         * Returns a new array on each call, in declaration order.
         */
        public static DisplayMode[] getAll() {
            return new DisplayMode[]{Popup, SidebarExpanded, SidebarCollapsed};
        }
    }

}
