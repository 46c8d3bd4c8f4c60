package unnamed;

import com.ixledor.gta.app.views.GtaViewBase;
import com.rennonex.app.mvc.views.ViewBase;
import com.rennonex.app.mvc.components.states.StatePopupBase;

import resources.R;

import unnamed.AppStateRouter.StateType;

/**
 * The view factory of the AppStateRouter component: for each state that AppStateRouter creates,
 * the builder (createViewBuilder) that builds its widgets and the view (createView) that hosts
 * them. State views come from the default factory.
 */
public class AppStateViewFactory extends ComponentView<ActivityProvider> implements ViewBuilderFactory {
    public AppStateViewFactory(StateContext context, ActivityProvider activityProvider) {
        super(context, activityProvider);
    }

    @Override
    public ViewBuilderAttacher createViewBuilder(ViewState state, int viewId) {
        // The views of the states' presenters, by their view ids.
        if (viewId == AppStateRouter.UiElementIds.LEVEL_UP) {
            return new LevelUpWidget();
        } else if (viewId == AppStateRouter.UiElementIds.CHALLENGES_MILESTONE_REWARD) {
            return new ChallengeRewardPopup();
        } else if (viewId == AppStateRouter.UiElementIds.RACES_SIDEBAR) {
            return new RacesSidebarView();
        } else if (viewId == AppStateRouter.UiElementIds.RACES_RESTRICTIONS) {
            return new RaceRequirementsPanel();
        } else if (viewId == AppStateRouter.UiElementIds.RACES_RANKS) {
            return new RankListView();
        } else if (viewId == AppStateRouter.UiElementIds.RACES_RULES_TOTALWIN) {
            return new TotalWinRulesPage();
        } else if (viewId == AppStateRouter.UiElementIds.RACES_RULES_BIGWIN) {
            return new BigWinRulesPage();
        } else if (viewId == AppStateRouter.UiElementIds.RACES_RULES_NROFSPINS) {
            return new RaceRulesPage(RaceRulesScreen.LABEL_TITLE, RaceRulesScreen.LABEL_DESC, SpinRuleComponent.LABEL_SPIN, SpinRuleComponent.LABEL_SPIN_POINTS,
                    SpinRuleComponent.LABEL_WIN, SpinRuleComponent.LABEL_WIN_POINTS, RaceRulesScreen.LABEL_LIMIT_TITLE, RaceRulesScreen.LABEL_LIMIT_DESC);
        } else if (viewId == AppStateRouter.UiElementIds.RACES_RULES_WINSTREAK) {
            return new RaceRulesPage(RaceRulesScreen.LABEL_TITLE, RaceRulesScreen.LABEL_DESC, RaceRulesScreen.LABEL_LIMIT_TITLE, RaceRulesScreen.LABEL_LIMIT_DESC);
        } else if (AppStateRouter.UiElementIds.slotIds.contains(viewId)) {
            return new RaceListScreen();
        } else if (viewId == AppStateRouter.UiElementIds.WHATS_NEW_CURRENT || viewId == AppStateRouter.UiElementIds.WHATS_NEW_PREVIOUS
                || viewId == AppStateRouter.UiElementIds.WHATS_NEW_PROMOTION) {
            return new WebViewRenderer();
        } else if (viewId == AppStateRouter.UiElementIds.ACTIONBAR) {
            return new EventsPanel();
        } else if (viewId == AppStateRouter.UiElementIds.TIME_BONUS) {
            return new TimedBonusPanel();
        } else if (viewId == AppStateRouter.UiElementIds.APP_SETTINGS) {
            return new AppSettingsScreen();
        } else if (viewId == AppStateRouter.UiElementIds.TWIST_OVERVIEW) {
            return new TransactionsScreen();
        } else if (viewId == AppStateRouter.UiElementIds.GDPR) {
            return new ConsentSection();
        } else if (viewId == AppStateRouter.UiElementIds.GAME_THUMBS_HORIZONTAL || viewId == AppStateRouter.UiElementIds.GAME_THUMBS_VERTICAL
                || viewId == AppStateRouter.UiElementIds.GAME_THUMBS_GRID || viewId == AppStateRouter.UiElementIds.GAME_THUMBS_SINGLE) {
            return new GameThumbsView(viewId);
        } else if (viewId != -1) {
            return null;
        }
        int id = state.getStateId();
        if (id == StateType.PREPARE_LOBBY) {
            return new SplashScreenView();
        } else if (id == StateType.LOBBY) {
            return new GameLobbyView();
        } else if (id == StateType.GAME) {
            return new GameWebViewBuilder();
        } else if (id == StateType.SETTINGS) {
            return new SettingsTabsScreen();
        } else if (id == StateType.DAILY_BONUS) {
            return new FortuneWheelScene();
        } else if (id == StateType.RATE_APP) {
            return new RateAppPopup();
        } else if (id == StateType.NEXT_LEVEL_INFO) {
            return new LevelUpInfoPage();
        } else if (id == StateType.OUT_OF_CREDITS) {
            return new OutOfCreditsPopup();
        } else if (id == StateType.GAME_SEARCH) {
            return new GameSearchPanel();
        } else if (id == StateType.UPDATE_APP) {
            return new UpdateAppScreen();
        } else if (id == StateType.WHATS_NEW) {
            return new WhatsNewTabsPanel();
        } else if (id == StateType.UPGRADE_ACCOUNT_REMINDER) {
            return new AccountUpgradePopup();
        } else if (id == StateType.STAMP_INFO) {
            return new StampInfoPanel();
        } else if (id == StateType.DAILY_BONUS_CONFIRMATION) {
            return new DailyBonusConfirmationView();
        } else if (id == StateType.LEVEL_UP_BONUS) {
            return new LevelUpBonusView();
        } else if (id == StateType.VIP_ADVANTAGES) {
            return new VipAdvantagesLayout();
        } else if (id == StateType.VIP_LEVEL_UP) {
            return new VipLevelUpScreen();
        } else if (id == StateType.VIP_LEVEL_DOWN) {
            return new VipLevelDownPanel();
        } else if (id == StateType.POLICY_UPDATE) {
            return new PolicyUpdatePanel();
        } else if (id == StateType.POLICY_UPDATE_MODAL) {
            return new PolicyUpdatePanel();
        } else if (id == StateType.WIDGET_TEST) {
            return new WidgetTestScreen();
        } else if (id == StateType.HIGHROLLER_BALANCE_WARNING) {
            return new HighrollerBalanceWarningView();
        } else if (id == StateType.RACES_INFORMATION) {
            return new TabbedInfoPanel();
        } else if (id == StateType.RACES_SCORE) {
            return new RaceScoreLeaderboard();
        } else if (id == StateType.RACES_RULES) {
            return new RacesRulesPopup();
        } else if (id == StateType.GENERIC_WEBVIEW_POPUP) {
            return new WebviewPopupPanel();
        } else if (id == StateType.CAMPAIGN_EVENT_OVERVIEW) {
            return new CampaignEventPopup();
        } else if (id == StateType.CAMPAIGN_EVENT_POPUP) {
            return new CampaignEventPopupView();
        } else if (id == StateType.FREE_SPINS_FINISHED) {
            return new FreeSpinsFinishedView();
        } else if (id == StateType.CHALLENGES_INFORMATION) {
            return new ChallengesInformationPanel();
        } else if (id == StateType.BOOSTER_ACTIVATED) {
            return new BoosterBadgeWidget();
        } else if (id == StateType.BOOSTER_EXPIRED) {
            return new BoosterExpiredOverlay();
        } else if (id == StateType.CONSENT_REMINDER) {
            return new ConsentReminderPanel();
        } else if (id == StateType.NOTIFICATION_REMINDER) {
            return new NotificationReminderPopup();
        } else if (id == StateType.VALUE_PICKER) {
            return new ValueListPanel();
        } else if (id == StateType.ORIENTATION_TEST) {
            return new OrientationTestPopup();
        } else if (id == StateType.ICON_DOWNLOAD_CONFIRMATION) {
            return new DownloadConfirmationView();
        } else if (id == StateType.TRACKING_CONSENT) {
            return new TrackingConsentPopup();
        } else if (id == StateType.DELETE_INFO) {
            return new NoMorePanel();
        } else if (id == StateType.DELETE_CONFIRM) {
            return new DeleteConfirmPanel();
        } else if (id == StateType.DELETE_THE_END_GUEST) {
            return new TheEndGuestView();
        } else if (id == StateType.NEWSLETTER_REMINDER) {
            return new NewsletterReminderPanel();
        } else if (id == StateType.GENERIC_BONUS || id == StateType.WELCOME_BONUS || id == StateType.VIDEO_WATCHED) {
            return new GenericBonusView();
        } else if (id == StateType.GENERIC_REWARD) {
            return new GenericRewardView();
        } else if (id == StateType.FREE_SPINS_USER_CONFIRMATION) {
            return new FreeSpinsConfirmationView();
        } else if (id == StateType.CHALLENGES_COMPLETE) {
            return new ChallengesCompleteView();
        } else if (id == StateType.UPDATE_USER_AFTER_USER_SWITCH) {
            return new UserSwitchSplashView();
        } else if (id == StateType.VIDEO_AD) {
            return new VideoAdPopup();
        } else if (id == StateType.VIDEO_LIMIT_WARNING) {
            return new VideoLimitWarningPopup();
        }
        return null;
    }

    /**
     * A popup state of this router (StatePopupBase) is shown over the state below it, which stays
     * entered and is resumed when the popup closes: its view has the popup template. Other states
     * get the default view.
     */
    @Override
    public StateView createStateView(ViewState state) {
        return state instanceof StatePopupBase && ((StatePopupBase<?, ?>) state).getOwner() instanceof AppStateRouter
                ? new DecoratedViewWrapper(_viewOwner, state, R.layout.template_animated_popup) : null;
    }

    /**
     * A row of the challenges' milestones list is drawn by the list widget's row builder
     * (ChallengeMilestoneView), which the list hands to the row's view (ItemPresenterBinder): the
     * row's texts (their image markup) and properties go through it.
     */
    @Override
    public LayoutContext createListView(ViewState state, int viewId, int position) {
        return viewId == com.ixledor.gta.app.states.StateChallengesInformation.LIST_MILESTONES ? new GtaViewBase(_viewOwner, state) : null;
    }

    /**
     * The state's own view (-1) hosts its builder, from whichever component's factory has one
     * (the app's view builders): the game's web view screen for the game, an animated container
     * for the builders that play an animation (the splash, the wheel of fortune), else an empty
     * frame popup. A presenter's own view (one of this factory's view ids) hosts the builder of
     * that id in the container of the state's screen tagged with the id.
     */
    @Override
    public LayoutContext createView(ViewState state, int viewId, LayoutContext parent) {
        if (viewId != -1) {
            ViewBuilderAttacher builder = createViewBuilder(state, viewId);
            if (builder == null) {
                return null;
            }
            if (viewId == AppStateRouter.UiElementIds.GDPR) {
                ScrollContainerView consentView = new ScrollContainerView(_viewOwner, state);
                consentView.setContent(builder);
                return consentView;
            }
            // A settings tab's builder is built into the tab's content.
            TaggedContainerView view = new TaggedContainerView(_viewOwner, state,
                    SettingsTabsScreen.tabInfoById.containsKey(viewId) ? SettingsTabsScreen.tabInfoById.get(viewId).getId() : viewId);
            view.parent = parent;
            view.setContent(builder);
            // A presenter's view made once the state's view shows (in its presenter's onShow) looks for its container there.
            if (parent instanceof ViewBase && ((ViewBase) parent).getRootView() != null) {
                view.attachRoot(((ViewBase) parent).getRootView());
            }
            return view;
        } else if (state.getStateId() == StateType.CHEATS) {
            // The cheats' controls as plain Android views, from what the state registers.
            return new ControlPanelView(_viewOwner, state, StateType.CHEATS);
        }
        ViewBuilderAttacher builder = ((AppContext) state.getController()).getViewBuilders().createViewBuilder(state, viewId);
        if (builder == null) {
            return null;
        }
        GtaViewBase view = state.getStateId() == StateType.GAME
                ? new GameWebViewScreen(_viewOwner, state)
                : builder instanceof Animatable
                ? new AnimatedContainerView(_viewOwner, state)
                : new EmptyFrameScreen(_viewOwner, state);
        view.setContent(builder);
        return view;
    }
}
