/*
 * Drives a registration step that collects newsletter and marketing-profiling consent and shows a
 * consent bonus. onCreateView reads the parent's user model, fills labels and buttons, and builds
 * the validator group. onEnter requests the bonus and writes it into the reward label. Button
 * clicks arrive in onValue, which updates the shared consent flags and view properties; the
 * register button advances the step only when the profiling group validates. onResume pushes the
 * saved choices back to the view after a webview popup closes.
 */
package unnamed;

import com.rennonex.app.mvc.components.nrgs_user_fun.states.StateRegisterFun;

import java.util.Hashtable;

/**
 * getButtons().onAttach(this) in onCreateView routes button clicks to onValue through
 * ViewClickListener.
 */
public class ProfilingConsentPresenter extends BasePresenter<NrgsUserFunComponent, AppContext> implements ViewClickListener {
    public UserModel registration;
    /**
     * Set in onCreateView from registration.isGuestUser(), so guest users take the upgrade path;
     * it picks the register button text and feeds two view properties.
     */
    public boolean upgradeFlow = false;
    /**
     * True only when the user model already carries a profiling consent record with a value.
     */
    public boolean marketingProfilingSet = false;
    /**
     * Starts true, so a user who never touches the newsletter buttons counts as accepted, and
     * onResume then marks the accept choice.
     */
    public boolean newsletterAccepted = true;
    public boolean marketingAccepted = false;
    /**
     * Set only by a marketing button; the upgrade prefill sets marketingAccepted but not this, so
     * onResume restores marketing choices only after an explicit click.
     */
    public boolean marketingAnswered = false;
    /**
     * Field initializers run after the super constructor returns, so getContext() must already
     * work at that point.
     */
    public MobileCoreClient profilingLoader = getContext().getMobileCoreClient();
    /**
     * Each id comes from IdGenerator.nextId() at class initialization in declaration order; the
     * ids key view labels and buttons and drive the dispatch in onValue.
     */
    public static final int BUTTON_REGISTER = IdGenerator.nextId();

    public static final int LABEL_REWARD = IdGenerator.nextId();

    public static final int LABEL_GTC_DPP_CONSENT = IdGenerator.nextId();
    public static final int LABEL_BENEFIT_FREESPINS = IdGenerator.nextId();

    public static final int LABEL_MARKETING_CONSENT_DESC = IdGenerator.nextId();
    public static final int LABEL_RADIO_NEWSLETTER_ACCEPT = IdGenerator.nextId();
    public static final int LABEL_RADIO_NEWSLETTER_DECLINE = IdGenerator.nextId();

    public static final int LABEL_RADIO_MARKETING_ACCEPT = IdGenerator.nextId();
    public static final int LABEL_RADIO_MARKETING_DECLINE = IdGenerator.nextId();

    public static final int LABEL_NEWSLETTER_CONSENT_DESC = IdGenerator.nextId();
    public static final int BUTTON_MARKETING_ACCEPT = IdGenerator.nextId();
    public static final int BUTTON_MARKETING_DECLINE = IdGenerator.nextId();
    public static final int BUTTON_NEWSLETTER_ACCEPT = IdGenerator.nextId();
    public static final int BUTTON_NEWSLETTER_DECLINE = IdGenerator.nextId();

    public static final int RADIO_GROUP_MARKETING_PROFILING = IdGenerator.nextId();
    public static final String PROPERTY_POSITION_ADAPTION = "positionAdaption";
    /**
     * The view reads this exact key string, so it must stay as written.
     */
    public static final String PROPERTY_IS_MARKETING_PROFILING_SET = "isMarketingProgilingSet";
    /**
     * Created in onCreateView, so onValue and onResume rely on onCreateView having run first.
     */
    public InputFieldGroup radioGroups;
    public FlagValidator profilingNotice;
    public static final String PROPERTY_LINK_HANDLER = "linkHandler";
    public static final String PROPERTY_IS_UPGRADE = "isUpgrade";

    public static final String PROPERTY_NEWSLETTER_ACCEPT_CLICKED = "newsletterAcceptClicked";
    public static final String PROPERTY_NEWSLETTER_DECLINE_CLICKED = "newsletterDeclineClicked";
    public static final String PROPERTY_MARKETING_ACCEPT_CLICKED = "marketingAcceptClicked";
    public static final String PROPERTY_MARKETING_DECLINE_CLICKED = "marketingDeclineClicked";

    public static final String EVENT_BONUS = "fetchEventBonus";

    public ProfilingConsentPresenter(ViewState state, int id, NrgsUserFunComponent parent) {
        super(state, id, parent);
        // May be null; onCreateView checks it before reading consent data.
        registration = parent.getUserData();
    }

    // Loads the consent bonus and shows it in the reward label, or a fallback text on error.
    public final void loadEventBonus() {
        ((StateRegisterFun) getStateView()).setLoading(EVENT_BONUS, true);

        // The loading flag is raised before the request, and the finalizer lowers it whether the
        // request succeeds or fails.
        PolicyService.createProfileCallback(profilingLoader, registration.getLevel())
                .setSuccessHandler(new SuccessCallback<ConsentBonusParsers>() {
                    @Override
                    public void onSuccess(ConsentBonusParsers parsers) {
                        // A null result leaves the reward label untouched and does not make it
                        // visible.
                        if (parsers != null) {
                            // The double-brace Hashtable is an anonymous subclass that fills the
                            // consentingAmount placeholder with the amount formatted by the stats
                            // collector.
                            getTextInputView().setText(LABEL_REWARD, getContext().getLocalizer().localize("loc_profiling_receive_twists", new Hashtable<String, String>() {{
                                put("consentingAmount", getContext().getStatsCollector().format(parsers.amount));
                            }}));
                            getTextInputView().setVisible(LABEL_REWARD, true);
                        }
                    }
                }).setErrorHandler(new ErrorCallback() {
                    @Override
                    public void accept(Object sender, String message) {
                        // Sets only the fallback text; visibility is not changed here.
                        getTextInputView().setText(LABEL_REWARD, getContext().getLocalizer().localize("loc_profiling_receive_step_fallback"));
                    }
                }).setFinalizer(new Runnable() {
                    @Override
                    public void run() {
                        ((StateRegisterFun) getStateView()).setLoading(EVENT_BONUS, false);
                    }
                })
                .execute();
    }

    /**
     * Autoboxes the primitive field into a Boolean.
     */
    public Boolean getMarketingAccepted() {
        return this.marketingAccepted;
    }

    public boolean getNewsletterAccepted() {
        return this.newsletterAccepted;
    }

    @Override
    public void onCreateView(int previousStateId, Object stateData) {
        super.onCreateView(previousStateId, stateData);
        LayoutContext view = getView();

        if (registration != null) {
            upgradeFlow = registration.isGuestUser();

            ConsentRecord profilingRecord = registration.getMpConsent();
            if (profilingRecord != null) {
                marketingProfilingSet = PolicyService.hasConsentValue(profilingRecord);
            }
        }

        // An Android layout uses the Android terms key; every other layout uses the iOS key.
        String termsLabelKey = (getContext().getSessionInfo().getLayout() == Platform.android
                ? "loc_full_register_accept_terms_android"
                : "loc_full_register_accept_terms_ios");
        view.setLabel(LABEL_GTC_DPP_CONSENT, localize(termsLabelKey));
        
        final GameCollection models = ((GameHost) getChild(GameHost.COMPONENT_KEY)).getModelsFilter();
        final AppConfig.AppType appSettings = getContext().getAppSettings().getAppType();
        view.setLabelText(LABEL_BENEFIT_FREESPINS, GameHelpers.getFreeSpinInfoText(getContext().getLocalizer(), appSettings, models));

        view.setLabel(LABEL_MARKETING_CONSENT_DESC, localize("loc_profiling_marketing"));
        view.setLabel(LABEL_RADIO_MARKETING_ACCEPT, localize("loc_checkbox_newsletter_agree"));
        view.setLabel(LABEL_RADIO_MARKETING_DECLINE, localize("loc_profiling_no"));

        view.setLabel(LABEL_RADIO_NEWSLETTER_ACCEPT, localize("loc_checkbox_newsletter_agree"));
        view.setLabel(LABEL_RADIO_NEWSLETTER_DECLINE, localize("loc_profiling_no"));
        view.setLabel(LABEL_NEWSLETTER_CONSENT_DESC, localize("loc_profiling_newsletter"));

        // In the upgrade flow the label is used as localized; otherwise the register label is
        // uppercased.
        view.setButton(BUTTON_REGISTER, upgradeFlow ? localize("loc_upgrade_button") : localize("loc_register").toUpperCase(), null);

        view.setButton(BUTTON_MARKETING_ACCEPT, null, null);
        view.setButton(BUTTON_MARKETING_DECLINE, null, null);

        view.setButton(BUTTON_NEWSLETTER_ACCEPT, null, null);
        view.setButton(BUTTON_NEWSLETTER_DECLINE, null, null);

        // Without this attach, clicks would never reach onValue.
        getButtons().onAttach(this);

        // Maps link types from the view to router screens; any other type string is ignored.
        view.setProperty(PROPERTY_LINK_HANDLER, new SuccessCallback<String>() {
            @Override
            public void onSuccess(String type) {
                if ("terms".equals(type)) {
                    ((AppStateRouter) getChild(AppStateRouter.COMPONENT_KEY)).showTermsAndConditions();
                } else if ("pp".equals(type)) {
                    ((AppStateRouter) getChild(AppStateRouter.COMPONENT_KEY)).showPrivacyPolicy();
                } else if ("profiling".equals(type)) {
                    ((AppStateRouter) getChild(AppStateRouter.COMPONENT_KEY)).showMarketingPolicy();
                }
            }
        });


        getView().setProperty(PROPERTY_IS_UPGRADE, upgradeFlow);

        radioGroups = new InputFieldGroup();

        // Built with false and switched on by either marketing button or the upgrade prefill;
        // register proceeds only when the group reports this id valid.
        profilingNotice = new FlagValidator(RADIO_GROUP_MARKETING_PROFILING, false, localize("loc_profiling_notice"));
        radioGroups.addValidator(RADIO_GROUP_MARKETING_PROFILING, profilingNotice);
        // The view adds its own validators only if it implements OptionValidator.
        if (view instanceof OptionValidator) {
            radioGroups.addValidator((OptionValidator) view);
        }


        // An upgrading user who already consented starts with marketing accepted.
        if (upgradeFlow && marketingProfilingSet) {
            profilingNotice.setActive(true);
            marketingAccepted = true;
        }

    }

    @Override
    public void onResume(int eventId, Object data) {
        super.onResume(eventId, data);
        // Pushed on every resume, not only after the popup.
        getView().setProperty(PROPERTY_POSITION_ADAPTION, upgradeFlow);
        getView().setProperty(PROPERTY_IS_MARKETING_PROFILING_SET, marketingProfilingSet);
        // Restore the selected choices after returning from the webview popup.
        if (eventId == AppStateRouter.StateType.GENERIC_WEBVIEW_POPUP
        ) {
            // Exactly one of the two newsletter properties is TRUE and the other null, so the view
            // shows a single choice; with the default true, accept is shown.
            getView().setProperty(PROPERTY_NEWSLETTER_ACCEPT_CLICKED, this.newsletterAccepted == true ? Boolean.TRUE : null);
            getView().setProperty(PROPERTY_NEWSLETTER_DECLINE_CLICKED, this.newsletterAccepted == false ? Boolean.TRUE : null);
            // Marketing choices are restored only when the register button is enabled and a
            // marketing button was clicked.
            if(getButtons().isEnabled(BUTTON_REGISTER) && this.marketingAnswered){
                getView().setProperty(PROPERTY_MARKETING_ACCEPT_CLICKED, this.marketingAccepted == true ? Boolean.TRUE : null);
                getView().setProperty(PROPERTY_MARKETING_DECLINE_CLICKED, this.marketingAccepted == false ? Boolean.TRUE : null);
            }
        }
    }

    @Override
    public void onValue(int id) {
        if (id == BUTTON_REGISTER) {
            // Validation runs before the validity check, so its result reflects the current flag
            // state; when it is invalid the step stays put.
            radioGroups.validate(RADIO_GROUP_MARKETING_PROFILING);
            if (radioGroups.isValid(RADIO_GROUP_MARKETING_PROFILING)) {
                getStateView().handleMessage(new StateRegisterFun.StepEvent(StateRegisterFun.RegisterStep.MarketingConsent));
            }
        } else if (id == BUTTON_NEWSLETTER_ACCEPT) {
            getView().setProperty(PROPERTY_NEWSLETTER_ACCEPT_CLICKED, Boolean.TRUE);
            newsletterAccepted = true;
        } else if (id == BUTTON_NEWSLETTER_DECLINE) {
            getView().setProperty(PROPERTY_NEWSLETTER_DECLINE_CLICKED, Boolean.TRUE);
            newsletterAccepted = false;
        } else if (id == BUTTON_MARKETING_ACCEPT) {
            // Activating the notice and revalidating right away refreshes the validation state as
            // soon as the user answers.
            getView().setProperty(PROPERTY_MARKETING_ACCEPT_CLICKED, Boolean.TRUE);
            marketingAccepted = true;
            marketingAnswered = true;
            profilingNotice.setActive(true);
            radioGroups.validate(RADIO_GROUP_MARKETING_PROFILING);
        } else if (id == BUTTON_MARKETING_DECLINE) {
            // The decline path mirrors accept: the question counts as answered with
            // marketingAccepted false.
            getView().setProperty(PROPERTY_MARKETING_DECLINE_CLICKED, Boolean.TRUE);
            marketingAccepted = false;
            marketingAnswered = true;
            profilingNotice.setActive(true);
            radioGroups.validate(RADIO_GROUP_MARKETING_PROFILING);
        }
    }

    @Override
    public void onEnter(int stateId, Object originator) {
        super.onEnter(stateId, originator);

        // The bonus is requested again each time this state is entered.
        loadEventBonus();
    }

    /**
     * Returns the label view so the bonus callbacks can write to the reward label.
     */
    public TextInputView getTextInputView() {
        return getLabelView();
    }
}
