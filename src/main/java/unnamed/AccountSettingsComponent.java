/*
 * Runs an account settings screen. It fills the view's labels and buttons with localized text on
 * entry, and observes the user model while the screen is shown. fetchUserState loads several
 * requests as one chain under a busy flag. On failure it shows an error dialog, and on success it
 * reloads consents and builds the personal info rows. Button clicks open account actions or push
 * router states. Results from those states show a timed message and refresh the nickname, security
 * question, level and VIP rows. setProfileListener must be called before fetchUserState.
 */
package unnamed;

import com.rennonex.app.mvc.states.StateMachine;
import com.rennonex.app.mvc.components.states.BusyComponentState;

import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Screen component on a busy-state base. The one instance serves as click listener (onValue),
 * model observer (onModelChanged), booster event listener (onEvent) and link handler (onSuccess),
 * so each of these methods is entered from a different source.
 */
public class AccountSettingsComponent
    extends BusyStateManager<AppContext>
    implements ViewClickListener, ModelObserver, EventListener<BoosterController.StateEvent>,
               SuccessCallback<String>
{
    /**
     * View element ids, each taken from IdGenerator.nextId() when the class is initialized.
     * onValue tells buttons apart with ==, so any two ids that compared equal would both run the
     * first matching branch.
     */
    public static final int LABEL_NICKNAME = IdGenerator.nextId();
    public static final int LABEL_CURRENT_EMAIL = IdGenerator.nextId();
    public static final int BUTTON_UPDATE_EMAIL = IdGenerator.nextId();
    public static final int LABEL_CURRENT_PASSWORD = IdGenerator.nextId();
    public static final int BUTTON_UPDATE_PASSWORD = IdGenerator.nextId();
    public static final int LABEL_CURRENT_SECURITY_QUESTION = IdGenerator.nextId();
    public static final int BUTTON_UPDATE_SECURITY_QUESTION = IdGenerator.nextId();
    public static final int BUTTON_LOGOUT = IdGenerator.nextId();
    public static final int BUTTON_UPGRADE_ACCOUNT = IdGenerator.nextId();
    public static final int LABEL_UPDATE_MAIL = IdGenerator.nextId();
    public static final int LABEL_UPDATE_SUCCESS = IdGenerator.nextId();
    public static final int LABEL_UPDATE_FAILURE = IdGenerator.nextId();
    public static final int LABEL_WEB_USER_INFO_TITLE = IdGenerator.nextId();
    public static final int LABEL_WEB_USER_INFO_INFO = IdGenerator.nextId();
    public static final int LABEL_PASSWORD_TITLE = IdGenerator.nextId();
    public static final int LABEL_SECURITY_QUESTION_TITLE = IdGenerator.nextId();
    public static final int LABEL_EMAIL_TITLE = IdGenerator.nextId();
    public static final int LABEL_UPGRADE_AREA_TITLE = IdGenerator.nextId();
    public static final int LABEL_UPGRADE_AREA_FREE_SPINS = IdGenerator.nextId();
    public static final int LABEL_UPGRADE_AREA_LOGIN = IdGenerator.nextId();
    public static final int LABEL_LEVEL_TITLE = IdGenerator.nextId();
    public static final int LABEL_CURRENT_LEVEL = IdGenerator.nextId();
    public static final int BUTTON_CURRENT_LEVEL = IdGenerator.nextId();
    public static final int VALUESELECTOR_XP_PROGRESS = IdGenerator.nextId();
    public static final int LABEL_VIP_TITLE = IdGenerator.nextId();
    public static final int BUTTON_VIP = IdGenerator.nextId();
    public static final int VALUESELECTOR_VIP_PROGRESS = IdGenerator.nextId();
    public static final int LABEL_VIP_LEVEL = IdGenerator.nextId();
    public static final int BUTTON_DELETE = IdGenerator.nextId();
    public static final int LABEL_DELETION = IdGenerator.nextId();
    public static final int BUTTON_CONSENT = IdGenerator.nextId();
    public static final int LABEL_CONSENT = IdGenerator.nextId();
    /**
     * Keys for getView().setProperty, through which the view reads flags, the info rows and the
     * link handler.
     */
    public static final String PROPERTY_WEB_USER_INFO = "property_web_user_info";
    public static final String PROPERTY_IS_GUEST_ACCOUNT = "property_is_guest_account";
    public static final String PROPERTY_SCROLLVIEW_VISIBILITY = "property_scrollview_visibility";
    public static final String PROPERTY_LINK_HANDLER = "property_link_handler";
    public static final String PROPERTY_SHOW_DELETE = "property_show_delete";
    public static final String PROPERTY_SHOW_GOOGLE_TRACKING_CONSENT =
        "property_show_google_tracking_consent";
    public static final String PROPERTY_BOOSTER_ACTIVE = "property_booster_active";
    /**
     * Localization keys passed to localize().
     */
    private static final String LABEL_UPDATE_MAIL_TEXT = "loc_mail_confirmation";
    private static final String LABEL_UPDATE_SUCCESS_TEXT = "loc_update_profile_update_success";
    private static final String LABEL_UPDATE_FAILURE_TEXT = "loc_update_profile_update_failure";
    private static final String LABEL_WEB_USER_INFO_TITLE_TEXT = "loc_update_profile_personal_title";
    private static final String LABEL_WEB_USER_INFO_INFO_TEXT = "loc_update_profile_personal_info";
    private static final String LABEL_UPGRADE_AREA_TITLE_TEXT = "loc_register_mail_guest_title";
    private static final String LABEL_UPGRADE_AREA_LOGIN_TEXT_GOT_ACCOUNT = "loc_upgrade_settings_got_account";
    private static final String LABEL_UPGRADE_AREA_LOGIN_TEXT_LOGIN_HERE = "loc_upgrade_settings_login";
    private static final String LABEL_UPGRADE_AREA_LOGIN_LINK_ID = "loginHere";
    private static final String BUTTON_LOGOUT_TEXT = "loc_update_profile_button_logout";
    private static final String BUTTON_UPGRADE_ACCOUNT_TEXT = "loc_upgrade_settings_upgrade_free";
    private static final String LABEL_PASSWORD_TEXT = "loc_password";
    private static final String LABEL_EMAIL_TEXT = "loc_email";
    private static final String LABEL_SECURITY_QUESTION_TEXT = "loc_security_question";
    private static final String LABEL_LEVEL_TITLE_TEXT = "loc_update_profile_level";
    private static final String LABEL_VIP_TITLE_TEXT = "loc_update_profile_vip";
    private static final String BUTTON_DELETE_TEXT = "loc_delete_profile_button";
    private static final String LABEL_DELETION_TEXT = "loc_delete_profile_title";
    private static final String BUTTON_CONSENT_TEXT = "loc_change_button";
    /**
     * Shown as it stands on the consent label, without going through localize(), unlike the other
     * texts.
     */
    private static final String LABEL_CONSENT_TEXT = "Google Tracking Consent";
    private static final String PROFILE_GENDER_MALE_TEXT = "loc_profile_gender_male";
    private static final String PROFILE_GENDER_FEMALE_TEXT = "loc_profile_gender_female";
    /**
     * Busy-state key that fetchUserState sets at the start and its finalizer clears.
     */
    private static final String OPERATION_FETCH_USER_STATE = "fetch_user_state";
    private static final String PROFILE_FIRSTNAME_TEXT = "loc_profile_firstname";
    private static final String PROFILE_LASTNAME_TEXT = "loc_profile_lastname";
    private static final String PROFILE_GENDER_TEXT = "loc_profile_gender";
    private static final String PROFILE_BIRTHDAY_TEXT = "loc_register_birthdate";
    private static final String PROFILE_COUNTRY_TEXT = "loc_profile_country";
    private static final String PROFILE_PHONEPREFIX_TEXT = "loc_profile_phoneprefix";
    private static final String PROFILE_PHONENUMBER_TEXT = "loc_profile_phonenumber";
    private static final String PROFILE_ZIPCODE_TEXT = "loc_profile_zipcode";
    private static final String PROFILE_CITY_TEXT = "loc_profile_city";
    private static final String PROFILE_STREET_TEXT = "loc_profile_street";
    private static final String PROFILE_ACCOUNT_DATE_TEXT = "loc_account_created";
    /**
     * Milliseconds before showUpdateMessage hides its labels: the longer delay for email updates,
     * the shorter for the rest.
     */
    private static final int UPDATE_MAIL_DELAY = 4000;
    private static final int UPDATE_MESSAGE_DELAY = 2000;
    /**
     * Set once in the constructor and read by the refresh and visibility methods; profileModel is
     * the same user data object that accountActions returns.
     */
    public final UserModel profileModel;
    public final AppStateRouter levelController;
    public final LanguageInfo platformInfo;
    public final AppConfig loginState;
    public final ConsentInfo consentChecker;
    public final NrgsUserFunComponent accountActions;
    /**
     * Stays null until setProfileListener is called. fetchUserState uses it without a check, while
     * onResult checks it first.
     */
    public GdprConsentPage profileListener;

    /**
     * Reads the user model, session info, app settings and consent info once. Later calls see
     * these same references, not fresh lookups.
     */
    public AccountSettingsComponent(ViewState viewState, int viewStateId,
                                    NrgsUserFunComponent accountActions,
                                    AppStateRouter levelController)
    {
        super(viewState, viewStateId);
        this.accountActions = accountActions;
        this.levelController = levelController;
        profileModel = accountActions.getUserData();
        platformInfo = getAppContext().getSessionInfo();
        loginState = getAppContext().getAppSettings();
        consentChecker = levelController.getServices().getConsentInfo();
    }

    /**
     * Appends a row of label plus ":" and content, for example "City" and "Springfield" give
     * ("City:", "Springfield"). A null content adds no row, so absent profile fields leave no gap.
     * An empty string still adds a row.
     */
    public final void addInfoRow(final List<Pair<String, String>> rows, final String label,
                                 final String content)
    {
        if (content != null) {
            rows.add(new Pair(label + ":", content));
        }
    }

    /**
     * Loads all data the screen needs in one combined request chain. The view is marked busy until
     * the chain's finalizer runs.
     */
    public void fetchUserState() {
        // Set before the chain starts, so the busy state covers the whole load; the finalizer
        // below resets it.
        setBusyState(OPERATION_FETCH_USER_STATE, true);
        // Requires setProfileListener to have been called first, since profileListener is
        // dereferenced here without a null check. All five requests are combined into one chain,
        // so a single failure goes to the error handler below.
        AsyncChain.allOf(this.profileListener.buildDataRequests(),
                         LoginApi.createProfileRequest(accountActions),
                         LoginApi.createUserStateRequest(getAppContext().getGameClient(),
                                    this.profileModel,
                                    !getAppContext().getStateHolder().containsStateId(AppStateRouter.StateType.GAME)),
                         LoginApi.fromComponent(accountActions),
                         LoginApi.createSecurityQuestionRequest(accountActions)).setErrorHandler(new ErrorCallback() {
                // Error handler for the combined chain. It builds a message and a title, then
                // shows a dialog.
                @Override
                public void accept(Object chain, String chainMessage) {
                    // Uses the chain's own message when there is one, and otherwise asks the
                    // failed response object.
                    String errorMessage = chainMessage;
                    if (errorMessage == null) {
                        // Only these five response types are asked for a message; any other object
                        // leaves errorMessage null for the fallbacks below.
                        if (chain instanceof ApiResponse) {
                            errorMessage = ((ApiResponse)chain).getErrorMessage();
                        }
                        else if (chain instanceof FreeSpinsInfo) {
                            errorMessage = ((FreeSpinsInfo)chain).getErrorMessage();
                        }
                        else if (chain instanceof ServerResponse) {
                            errorMessage = ((ServerResponse)chain).getErrorMessage();
                        }
                        else if (chain instanceof ResponseObject) {
                            errorMessage = ((ResponseObject)chain).getErrorMessage();
                        }
                        else if (chain instanceof MarketingSettingsResponse) {
                            errorMessage = ((MarketingSettingsResponse)chain).getErrorMessage();
                        }
                    }
                    // This check is separate from the type checks above, so a ServerResponse still
                    // gets a code-based message when none of the earlier branches produced one.
                    if (errorMessage == null && chain instanceof ServerResponse)
                    {
                        errorMessage = AccountSettingsComponent.this.getAppContext().getUserSettings().getErrorMessage(
                            ((ServerResponse)chain).getErrorCode(),
                            AccountSettingsComponent.class);
                    }
                    // Last fallback: the generic message stored under code 2000 for this class, so
                    // the dialog gets text even when the failure carried none.
                    if (errorMessage == null) {
                        errorMessage = AccountSettingsComponent.this.getAppContext()
                            .getUserSettings().getErrorMessage(2000, AccountSettingsComponent.class);
                    }
                    // The title stays empty unless the failure is a ServerResponse with an error
                    // code to look up.
                    String title = "";
                    if (chain instanceof ServerResponse)
                    {
                        title = AccountSettingsComponent.this.getAppContext().getUserSettings().getErrorTitle(
                                ((ServerResponse)chain).getErrorCode());
                    }
                    // The state stack is popped only in the dialog's Runnable, that is after the
                    // user confirms, not when the error arrives.
                    ErrorDialog.showOkDialogThen(title,
                                                 errorMessage,
                                                 AccountSettingsComponent.this.getAppContext().getTextProvider(),
                                                 new Runnable() {
                                                     @Override
                                                     public void run() {
                                                         // Pops using the listed categories and the
                                                         // first-equal pop type. No result object is passed.
                                                         AccountSettingsComponent.this.getAppContext().getStateHolder().popStateToCategories(new int[]{-1003, -1001},
                                                                                       StateMachine.POP_TYPE_FIRST_EQUAL,
                                                                                       null);
                                                     }
                                                 });
                }
            }).onSuccessOn(AsyncExecutors.DEFAULT,
                           new SuccessCallback<Object[]>()
        {
            // Runs on the default executor once every request has succeeded: consents are reloaded
            // first, then the personal info rows are rebuilt from the now-filled profile model.
            @Override
            public void onSuccess(Object[] result) {
                // profileListener must still be set here, since it is used without a null check.
                AccountSettingsComponent.this.profileListener.loadConsents();
                AccountSettingsComponent.this.refreshWebUserInfo();
            }
        })
            .setFinalizer(new Runnable() {
                // Posts the guest-dependent visibility update and clears the busy flag set at the
                // start of fetchUserState.
                @Override
                public void run() {
                    AccountSettingsComponent.this.updateGuestState();
                    AccountSettingsComponent.this.setBusyState(OPERATION_FETCH_USER_STATE, false);
                }
            }).start();
    }

    /**
     * Handles a click on a link in the view's labels. Only the login link id built in onEnter is
     * acted on; any other id does nothing.
     */
    @Override
    public void onSuccess(final String linkId) {
        if (linkId.equals(LABEL_UPGRADE_AREA_LOGIN_LINK_ID)) {
            // The core user component is looked up and cast each time a link is clicked, not
            // stored in a field.
            final NrgsUserCoreComponent botModel = (NrgsUserCoreComponent) getAppContext().getComponents()
                .get(NrgsUserCoreComponent.COMPONENT_KEY);
            // Callback, settings, session info and consent info are read into finals now, so the
            // async callback below uses the values from the moment of the click.
            final ConsentCallback consentCallback = getAppContext().getConsentCallback();
            final AppConfig appSettings = getAppContext().getAppSettings();
            final GameInfo sessionInfo = getAppContext().getSessionInfo();
            final ConsentInfo consentInfo = levelController.getServices().getConsentInfo();
            // Replaces the current account with a login. On completion a Google consent request is
            // made only when a consent callback exists, the setting is on and the layout is
            // Android.
            botModel.replaceWithLogin(new ActionDispatcher() {
                @Override
                public void onActionComplete(int actionType, Object object) {
                    if (consentCallback != null && appSettings.isShowGoogleUserConsent() &&
                        sessionInfo.getLayout() == Platform.android)
                    {
                        // The consent result is received but ignored.
                        consentCallback.onConsentResult(new SuccessCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {

                            }
                        }, consentInfo);
                    }
                }

                // Login errors are ignored here, so no message is shown on this path.
                @Override
                public void onActionError(int actionType, int state, String info) {

                }
            });
        }
    }

    /**
     * Keeps PROPERTY_BOOSTER_ACTIVE in step with XP boosters. A snapshot or an added XP booster
     * sets it true, and an expired XP booster sets it false. A snapshot without an XP booster
     * leaves the property as it was.
     */
    @Override
    public void onEvent(BoosterController.StateEvent se) {
        if (se instanceof BoosterController.BoostersSnapshot) {
            final BoosterController.BoostersSnapshot boostersSnapshot = (BoosterController.BoostersSnapshot) se;
            if (boostersSnapshot.boostersByType.containsKey(Booster.BoosterType.Xp)) {
                getView().setProperty(AccountSettingsComponent.PROPERTY_BOOSTER_ACTIVE, true);
            }
        } else if (se instanceof BoosterController.AddedBoosterEvent) {
            final BoosterController.AddedBoosterEvent addedBoosterEvent = (BoosterController.AddedBoosterEvent) se;
            if (addedBoosterEvent.booster.getType() == Booster.BoosterType.Xp) {
                getView().setProperty(AccountSettingsComponent.PROPERTY_BOOSTER_ACTIVE, true);
            }
        } else if (se instanceof BoosterController.ExpiredBoosterEvent) {
            final BoosterController.ExpiredBoosterEvent expiredBoosterEvent = (BoosterController.ExpiredBoosterEvent) se;
            if (expiredBoosterEvent.booster.getType() == Booster.BoosterType.Xp) {
                getView().setProperty(AccountSettingsComponent.PROPERTY_BOOSTER_ACTIVE, false);
            }
        }
    }

    /**
     * Sets the static texts, button hints, progress ranges and the platform-dependent delete and
     * consent rows, then registers for session events.
     */
    @Override
    public void onEnter() {
        super.onEnter();
        getView().setLabel(LABEL_LEVEL_TITLE, this.localize(LABEL_LEVEL_TITLE_TEXT));
        // Shows the model's level at once; onResult later refreshes it after a sync.
        getView().setLabel(LABEL_CURRENT_LEVEL, String.valueOf(this.profileModel.getLevel()));
        getView().setButton(BUTTON_CURRENT_LEVEL, "", "hint:level");
        getView().setIconRes(VALUESELECTOR_XP_PROGRESS);
        // Range 0 to 100 in steps of 1, matching the percentage written by refreshLevelProgress.
        getView().getInfoPanel().setValueRange(VALUESELECTOR_XP_PROGRESS, 0, 100, 1);
        getView().setLabel(LABEL_VIP_TITLE, this.localize(LABEL_VIP_TITLE_TEXT));
        getView().setButton(BUTTON_VIP, "", "hint:vip level");
        getView().setIconRes(VALUESELECTOR_VIP_PROGRESS);
        // VIP level, nickname, email and security question start blank. refreshVipProgress,
        // onResult and onModelChanged fill them.
        getView().setLabel(LABEL_VIP_LEVEL, "");
        getView().setLabel(LABEL_NICKNAME, "");
        getView().setLabel(LABEL_CURRENT_EMAIL, "");
        getView().setButton(BUTTON_UPDATE_EMAIL, "", "hint:update email");
        // The password is never read from the model; a fixed mask is always shown.
        getView().setLabel(LABEL_CURRENT_PASSWORD, "**********");
        getView().setButton(BUTTON_UPDATE_PASSWORD, "", "hint:update password");
        getView().setLabel(LABEL_CURRENT_SECURITY_QUESTION, "");
        getView().setButton(BUTTON_UPDATE_SECURITY_QUESTION, "", "hint:update question");
        getView().setButton(BUTTON_LOGOUT, this.localize(BUTTON_LOGOUT_TEXT).toUpperCase(), "hint:logout");
        getView().setButton(BUTTON_UPGRADE_ACCOUNT, this.localize(BUTTON_UPGRADE_ACCOUNT_TEXT).toUpperCase(), "hint:upgrade");
        getView().setLabel(LABEL_UPDATE_MAIL, this.localize(LABEL_UPDATE_MAIL_TEXT));
        getView().setLabel(LABEL_UPDATE_SUCCESS, this.localize(LABEL_UPDATE_SUCCESS_TEXT));
        getView().setLabel(LABEL_UPDATE_FAILURE, this.localize(LABEL_UPDATE_FAILURE_TEXT));
        getView().setLabel(LABEL_WEB_USER_INFO_TITLE, this.localize(LABEL_WEB_USER_INFO_TITLE_TEXT));
        getView().setLabel(LABEL_WEB_USER_INFO_INFO, this.localize(LABEL_WEB_USER_INFO_INFO_TEXT));
        getView().setLabel(LABEL_PASSWORD_TITLE, this.localize(LABEL_PASSWORD_TEXT));
        getView().setLabel(LABEL_SECURITY_QUESTION_TITLE, this.localize(LABEL_SECURITY_QUESTION_TEXT));
        getView().setLabel(LABEL_EMAIL_TITLE, this.localize(LABEL_EMAIL_TEXT));
        getView().setLabelText(LABEL_UPGRADE_AREA_TITLE, this.localize(LABEL_UPGRADE_AREA_TITLE_TEXT));
        final GameHost gameHost = (GameHost)getAppContext().getComponents().get(GameHost.COMPONENT_KEY);
        final GameCollection modelsFilter = gameHost.getModelsFilter();
        getView().setLabelText(LABEL_UPGRADE_AREA_FREE_SPINS, GameHelpers.getFreeSpinInfoText(getAppContext().getTextProvider(), getAppContext().getAppSettings().getAppType(), modelsFilter));
        // The link tag carries LABEL_UPGRADE_AREA_LOGIN_LINK_ID, the same id onSuccess compares
        // against. The component is handed to the view as link handler in onShow.
        getView().setLabelText(LABEL_UPGRADE_AREA_LOGIN, this.localize(LABEL_UPGRADE_AREA_LOGIN_TEXT_GOT_ACCOUNT) + " <link=" + LABEL_UPGRADE_AREA_LOGIN_LINK_ID + "><b>" + this.localize(LABEL_UPGRADE_AREA_LOGIN_TEXT_LOGIN_HERE) + "</b></link>");
        // Routes button clicks to onValue.
        this.getButtons().setClickListener(this);
        // The delete row gets text only on the iOS layout. The property is still set either way,
        // so the view can hide the row when it is false.
        final boolean bDeleteVisible = platformInfo.getLayout() == Platform.ios;
        if (bDeleteVisible) {
            getView().setButton(BUTTON_DELETE, this.localize(BUTTON_DELETE_TEXT), "hint:delete");
            getView().setLabel(LABEL_DELETION, this.localize(LABEL_DELETION_TEXT));
        }
        getView().setProperty(PROPERTY_SHOW_DELETE, bDeleteVisible);
        // Consent row shows only when all three hold: Android layout, the Google consent setting
        // on, and the consent manager requiring tracking consent.
        final boolean bConsentVisible = (platformInfo.getLayout() == Platform.android && loginState.isShowGoogleUserConsent()) && getAppContext().getConsentManager().isConsentRequired(ConsentManager.ConsentScope.TRACKING);
        if (bConsentVisible) {
            getView().setButton(BUTTON_CONSENT, this.localize(BUTTON_CONSENT_TEXT), "hint:google tracking consent");
            getView().setLabel(LABEL_CONSENT, LABEL_CONSENT_TEXT);
        }
        getView().setProperty(PROPERTY_SHOW_GOOGLE_TRACKING_CONSENT, bConsentVisible);
        // Binds the session manager's events to this listener, registered under the enter/leave
        // lifecycle type.
        EventHandlers.register(this, EventHandlers.LifecycleEventType.EnterLeave).register(new EventBinding<>(getAppContext().getSessionManager().getEvents(), this));
    }

    /**
     * Does nothing unless the current category is a BusyComponentState, so busy calls are silently
     * dropped in other states.
     */
    public final void setBusyState(final String state, final boolean newState) {
        if (category instanceof BusyComponentState) {
            ((BusyComponentState) category).setBusyFor(state, newState);
        }
    }


    /**
     * Must be called before fetchUserState, which uses the listener without a null check.
     */
    public void setProfileListener(final GdprConsentPage profileListener) {
        this.profileListener = profileListener;
    }

    /**
     * Picks one label. show and email shows the mail confirmation; show alone shows success; no
     * show shows failure. For example, a failed password update shows the failure label and hides
     * it after 2000 ms.
     */
    public final void showUpdateMessage(final boolean show, final boolean email) {
        final TextInputView textInputView = getLabelView();
        textInputView.setVisible(LABEL_UPDATE_MAIL, show && email);
        textInputView.setVisible(LABEL_UPDATE_SUCCESS, show && !email);
        textInputView.setVisible(LABEL_UPDATE_FAILURE, !show);
        // All three labels are hidden again after 4000 ms for email updates and 2000 ms otherwise.
        getController().getStateRouter().getScheduler().getTimer().schedule(this, new Runnable() {
            @Override
            public void run() {
                textInputView.setVisible(AccountSettingsComponent.LABEL_UPDATE_MAIL, false);
                textInputView.setVisible(AccountSettingsComponent.LABEL_UPDATE_SUCCESS, false);
                textInputView.setVisible(AccountSettingsComponent.LABEL_UPDATE_FAILURE, false);
            }
        }, email ? UPDATE_MAIL_DELAY : UPDATE_MESSAGE_DELAY);
    }

    /**
     * Posted to the app scheduler rather than run inline. Logout is visible only for a non-guest
     * outside a GAME state. The scroll view hidden in onShow is revealed again here.
     */
    public final void updateGuestState()
    {
        getAppContext().getScheduler().post(new Runnable() {
            @Override
            public void run() {
                AccountSettingsComponent.this.getView().setProperty(AccountSettingsComponent.PROPERTY_IS_GUEST_ACCOUNT, AccountSettingsComponent.this.profileModel.isGuestUser());
                AccountSettingsComponent.this.getButtons().setVisible(
                    AccountSettingsComponent.BUTTON_LOGOUT,
                    !AccountSettingsComponent.this.profileModel.isGuestUser() &&
                    !AccountSettingsComponent.this.getAppContext().getStateHolder().containsStateId(AppStateRouter.StateType.GAME));
                AccountSettingsComponent.this.getView().setProperty(AccountSettingsComponent.PROPERTY_SCROLLVIEW_VISIBILITY, Boolean.TRUE);
            }
        });
    }

    /**
     * Resets the screen each time it is shown: update messages hidden, scroll view hidden until
     * updateGuestState, and logout re-enabled but hidden. It also sets this as link handler and
     * starts observing the profile model; onHide removes the observer.
     */
    @Override
    public void onShow(final int from, final Object args) {
        super.onShow(from, args);
        final ViewController labels = getLabelView();
        labels.setVisible(LABEL_UPDATE_MAIL, false);
        labels.setVisible(LABEL_UPDATE_SUCCESS, false);
        labels.setVisible(LABEL_UPDATE_FAILURE, false);
        getView().setProperty(PROPERTY_SCROLLVIEW_VISIBILITY, Boolean.FALSE);
        final ViewController buttons = getButtons();
        buttons.setEnabled(BUTTON_LOGOUT, true);
        buttons.setVisible(BUTTON_LOGOUT, false);
        getView().setProperty(PROPERTY_LINK_HANDLER, this);
        profileModel.addObserver(this, null);
    }

    /**
     * Writes the level and its progress percentage into the 0 to 100 range set in onEnter.
     */
    public final void refreshLevelProgress() {
        final TextInputView textInputView = getLabelView();
        textInputView.setText(AccountSettingsComponent.LABEL_CURRENT_LEVEL, String.valueOf(profileModel.getLevel()));
        final ValueSink infoPanel = getValueSelectors();
        final int value = profileModel.getLevelProgressPercent();

        infoPanel.setValue(AccountSettingsComponent.VALUESELECTOR_XP_PROGRESS, value);
    }

    /**
     * Leaves the VIP row untouched when the model has no VIP status. The bar spans the current
     * level. For example, 1500 points, 300 since level start and 700 to next give a range of 1200
     * to 2200 at value 1500. The bar is hidden at level BLACK.
     */
    public final void refreshVipProgress() {
        final PlayerVipStatus vipStatus = profileModel.getVipStatus();
        if (vipStatus != null) {
            final VipLevel vipDisplayName = vipStatus.getVipLevel();
            getLabelView().setText(AccountSettingsComponent.LABEL_VIP_LEVEL, VipUtils.getVipDisplayName(vipDisplayName));
            final ValueSink infoPanel = getValueSelectors();
            final int vipProgress = vipStatus.getPoints();
            final int min = vipProgress - vipStatus.getPointsSinceLevelStart();
            final int max = vipProgress + vipStatus.getPointsToNextLevel();

            infoPanel.setValueRange(AccountSettingsComponent.VALUESELECTOR_VIP_PROGRESS, min, max, 1);
            getValueSelectors().setValue(AccountSettingsComponent.VALUESELECTOR_VIP_PROGRESS, vipProgress);
            getValueSelectors().setVisible(AccountSettingsComponent.VALUESELECTOR_VIP_PROGRESS, vipStatus.getVipLevel() != VipLevel.BLACK);
        }
    }

    /**
     * Rebuilds the personal info rows in a fixed order; null fields are skipped by addInfoRow.
     * Gender is a three-state Boolean, so null gives no row, and true or false pick the male or
     * female text.
     */
    public final void refreshWebUserInfo() {
        final Vector<Pair<String, String>> webInfo = new Vector<Pair<String, String>>();
        this.addInfoRow(webInfo, this.localize(PROFILE_FIRSTNAME_TEXT), this.profileModel.getFirstName());
        this.addInfoRow(webInfo, this.localize(PROFILE_LASTNAME_TEXT), this.profileModel.getLastName());
        this.addInfoRow(webInfo, this.localize(PROFILE_GENDER_TEXT), (this.profileModel.getMale() == null) ? null : this.localize(this.profileModel.getMale() ? PROFILE_GENDER_MALE_TEXT : PROFILE_GENDER_FEMALE_TEXT));
        this.addInfoRow(webInfo, this.localize(PROFILE_BIRTHDAY_TEXT), (this.profileModel.getBirthday() == null) ? null : DateUtils.formatDate(this.profileModel.getBirthday()));
        this.addInfoRow(webInfo, this.localize(PROFILE_COUNTRY_TEXT), this.profileModel.getCountryName());
        this.addInfoRow(webInfo, this.localize(PROFILE_ZIPCODE_TEXT), this.profileModel.getZipCode());
        this.addInfoRow(webInfo, this.localize(PROFILE_CITY_TEXT), this.profileModel.getCity());
        this.addInfoRow(webInfo, this.localize(PROFILE_STREET_TEXT), this.profileModel.getStreet());
        // The phone prefix is turned into text with String.valueOf only when present, so a missing
        // prefix gives no row.
        this.addInfoRow(webInfo, this.localize(PROFILE_PHONEPREFIX_TEXT), (this.profileModel.getPhonePrefix() != null) ? String.valueOf(this.profileModel.getPhonePrefix()) : null);
        this.addInfoRow(webInfo, this.localize(PROFILE_PHONENUMBER_TEXT), this.profileModel.getPhoneNumber());
        // Colons are stripped from the localized text because addInfoRow appends one, so
        // "Created:" does not become "Created::".
        this.addInfoRow(webInfo, this.localize(PROFILE_ACCOUNT_DATE_TEXT).replace(":", ""), DateUtils.formatDate(this.profileModel.getRegistrationDate()));
        this.getView().setProperty(PROPERTY_WEB_USER_INFO, webInfo);
    }

    /*
        Handles clicks on the view's buttons
    */
    @Override
    public void onValue(int actionId) {
        // Logout is disabled before the reset, so a repeated click is ignored until onShow enables
        // it again.
        if (actionId == BUTTON_LOGOUT) {
            getButtons().setEnabled(BUTTON_LOGOUT, false);
            GameHelpers.resetForUserSwitch(getAppContext(), false);
        }
        else if (actionId == BUTTON_UPGRADE_ACCOUNT && profileModel.isGuestUser()) {
            accountActions.openUpgradeAccount(null);
        }
        else if (actionId == BUTTON_UPDATE_EMAIL) {
            accountActions.openUpdateEmail();
        }
        else if (actionId == BUTTON_UPDATE_PASSWORD) {
            accountActions.openUpdatePassword();
        }
        else if (actionId == BUTTON_UPDATE_SECURITY_QUESTION) {
            accountActions.openUpdateSecurityQuestion();
        }
        else if (actionId == BUTTON_CURRENT_LEVEL) {
            levelController.showNextLevelInfo();
        }
        else if (actionId == BUTTON_VIP) {
            getController().getStateRouter().push(AppStateRouter.StateType.VIP_ADVANTAGES, null);
        }
        else if (actionId == BUTTON_DELETE) {
            getController().getStateRouter().push(AppStateRouter.StateType.DELETE_INFO, null);
        }
        else if (actionId == BUTTON_CONSENT && loginState.isShowGoogleUserConsent()) {
            getAppContext().getConsentCallback().onConsentResult(new SuccessCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {

                }
            }, consentChecker);
        }
    }

    /**
     * Only UserModel changes are handled. Each update is posted to the scheduler and applied only
     * for the keys that changed; this is the one place the email label is filled.
     */
    @Override
    public void onModelChanged(final DataModel model, final Set<String> changedKeys) {
        if (model instanceof UserModel) {
            final UserModel user = (UserModel) model;
            this.getAppContext().getScheduler().post(new Runnable() {
                @Override
                public void run() {
                    if (changedKeys.contains("nickname")) {
                        AccountSettingsComponent.this.getLabelView().setText(AccountSettingsComponent.LABEL_NICKNAME, user.getNickname());
                    }
                    if (changedKeys.contains("email")) {
                        AccountSettingsComponent.this.getLabelView().setText(AccountSettingsComponent.LABEL_CURRENT_EMAIL, user.getEmail());
                    }
                    if (changedKeys.contains("securityQuestion")) {
                        AccountSettingsComponent.this.getLabelView().setText(AccountSettingsComponent.LABEL_CURRENT_SECURITY_QUESTION, user.getSecurityQuestion());
                    }
                }
            });
        }
    }

    /**
     * Stops observing the profile model, matching the addObserver call in onShow.
     */
    @Override
    public void onHide(int targetStateId) {
        super.onHide(targetStateId);
        profileModel.removeObserver(this, null);
    }

    /**
     * Update results that are a Boolean show a timed message, and policy update results reload
     * consents when a listener is set. After any result, the nickname, security question, level
     * and VIP rows are refreshed.
     */
    @Override
    public void onResult(int requestId, Object result) {
        super.onResult(requestId, result);
        if (requestId == NrgsUserFunComponent.StateIds.UPDATEEMAIL ||
            requestId == NrgsUserFunComponent.StateIds.UPDATEPASSWORD ||
            requestId == NrgsUserFunComponent.StateIds.UPDATESECURITYQUESTION)
        {
            if (result instanceof Boolean) {
                showUpdateMessage((Boolean)result, requestId == NrgsUserFunComponent.StateIds.UPDATEEMAIL);
            }
        }
        else if (requestId == AppStateRouter.StateType.POLICY_UPDATE ||
                 requestId == AppStateRouter.StateType.POLICY_UPDATE_MODAL)
        {
            if (profileListener != null) {
                profileListener.loadConsents();
            }
        }
        // The nickname, security question, level and VIP rows are refreshed after every result,
        // whichever request it came from.
        getLabelView().setText(AccountSettingsComponent.LABEL_NICKNAME, profileModel.getNickname());
        getLabelView().setText(AccountSettingsComponent.LABEL_CURRENT_SECURITY_QUESTION, profileModel.getSecurityQuestion());
        // The level waits for the sync task's success, run with the direct executor. The VIP row
        // below is refreshed at once with the model's current data.
        AsyncChain.executeVia(AsyncExecutors.DIRECT,
                              TaskFactory.createSyncTask(getAppContext().getGameClient(), profileModel))
            .setSuccessHandler(new SuccessCallback<Object>() {
                @Override
                public void onSuccess(Object arg) {
                    AccountSettingsComponent.this.refreshLevelProgress();
                }
            }).start();
        refreshVipProgress();
    }
}
