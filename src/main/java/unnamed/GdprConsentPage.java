/*
 * Builds and drives a consent screen with sections for a shared GTC/DPP terms checkbox, a
 * newsletter accept/decline pair, a profiling accept/decline pair, and tracking. A
 * ConsentDefinitions object, from the constructor or onEnter, decides which sections, checkboxes,
 * dates and change buttons appear. A ConsentCache keeps the pending choices apart from the
 * UserModel. loadConsents fills the cache from the user and schedules refreshViews and
 * updateDateLabels; checkbox events reach the cache through onCheckedChanged; buildRequestChain
 * later sends the cached values and copies each into the user only in its response step.
 * onCreateView has to run before any update method, because those methods address the views it
 * registers by ID.
 */
package unnamed;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * The page listens to its own widgets: onCreateView registers it with both the checkbox panel and
 * the button panel.
 */
public class GdprConsentPage extends StateManager<AppContext> implements CheckedChangeListener, ViewClickListener {
    private static final String OPERATION_FETCH_DATA = "fetch_data";

    /**
     * Supplies the current UserModel and opens the terms, privacy, marketing and policy update
     * screens; the change buttons and buildRequestChain both go through it.
     */
    public final AppStateRouter consentController;
    /**
     * Created empty for each page. Right after loadConsents it holds the user's own ConsentRecord
     * objects, which the check handlers replace rather than change in place.
     */
    public final ConsentCache consentCache;
    /**
     * Section configuration. A null object or a null mode turns the matching section off through
     * the has*State checks, and onEnter may replace it.
     */
    public ConsentDefinitions consentState;
    /**
     * Fetched once in the constructor; isDenied reads its status on every call.
     */
    public PermissionProvider accountStatus;
    private static final String LOG_TAG = "GDPR - ";

    /**
     * These are localization keys handed to localize, not display text.
     */
    public static final String BUTTON_CHANGE_TEXT = "loc_change_button";
    public static final String BUTTON_READ_NOW_TEXT = "loc_read_gtc";
    public static final String BUTTON_RESPONSIBLE_TEXT =  "loc_read_gtc";
    public static final String CHECKBOX_NEWSLETTER_ACCEPT_TEXT = "loc_checkbox_newsletter_agree";
    public static final String CHECKBOX_NEWSLETTER_DECLINE_TEXT =  "loc_checkbox_newsletter_disagree";
    public static final String CHECKBOX_PROFILING_ACCEPT_TEXT =  "loc_checkbox_marketingconsent_agree";
    public static final String CHECKBOX_PROFILING_DECLINE_TEXT =  "loc_checkbox_marketingconsent_disagree";
    public static final String CHECKBOX_TERMS_ACCEPT_TEXT = "loc_gtc_pp_checkboxtext";
    public static final String LABEL_ACCEPTED_ON_DATE_TEXT = "loc_accepted_on_date";
    public static final String LABEL_ACCEPTED_TEXT = "loc_accepted";
    public static final String LABEL_DECLINED_ON_DATE_TEXT = "loc_declined_on_date";
    public static final String LABEL_DECLINED_TEXT = "loc_declined";
    public static final String LABEL_MP_HEADER_TEXT = "loc_marketingconsent_policy";
    public static final String LABEL_NEWSLETTER_HEADER_TEXT = "loc_offers_title";
    public static final String LABEL_PROFILING_HEADER_TEXT = "loc_consent_title";
    public static final String LABEL_RESONSIBLE_TEXT = "loc_responsible_gaming";
    public static final String LABEL_TERMS_DPP_HEADER_TEXT = "loc_gdpr_dpp";
    public static final String LABEL_TERMS_GTC_HEADER_TEXT = "loc_gdpr_gtc";
    public static final String LABEL_TERMS_HEADER_TEXT = "loc_gdpr_terms_title";
    public static final String LABEL_TRACKING_HEADER_TEXT = "loc_tracking_title";
    public static final String LABEL_VALIDATION_ERROR_TEXT = "loc_checkbox_validation_error";
    /**
     * Three keys per section. bindLabels matches them by index to the three IDs in
     * NEWSLETTER_BENEFIT_IDS and PROFILING_BENEFIT_IDS.
     */
    public static final String[] NEWSLETTER_ADVANTAGES = {"loc_newsletter_advantage_one", "loc_newsletter_advantage_two", "loc_newsletter_advantage_three"};
    public static final String[] MARKETING_ADVANTAGES = {"loc_marketing_advantage_one", "loc_marketing_advantage_two", "loc_marketing_advantage_three"};

    /**
     * View IDs are drawn from IdGenerator in declaration order while the class initializes, so
     * every instance shares them; onCreateView registers the views under these IDs.
     */
    public static final int CONTAINER_TERMS = IdGenerator.nextId();
    public static final int LABEL_TERMS_HEADER = IdGenerator.nextId();
    public static final int LABEL_TERMS_GTC_HEADER = IdGenerator.nextId();
    public static final int LABEL_TERMS_DPP_HEADER = IdGenerator.nextId();
    public static final int CHECKBOX_TERMS_ACCEPT = IdGenerator.nextId();
    public static final int LABEL_TERMS_GTC_DATE = IdGenerator.nextId();
    public static final int LABEL_TERMS_DPP_DATE = IdGenerator.nextId();
    public static final int BUTTON_GTC = IdGenerator.nextId();
    public static final int BUTTON_DPP = IdGenerator.nextId();
    public static final int LABEL_RESPONSIBLE = IdGenerator.nextId();
    public static final int BUTTON_RESPONSBLE = IdGenerator.nextId();
    public static final int CONTAINER_NEWSLETTER = IdGenerator.nextId();
    public static final int LABEL_NEWSLETTER_HEADER = IdGenerator.nextId();
    public static final int CHECKBOX_NEWSLETTER_ACCEPT = IdGenerator.nextId();
    public static final int CHECKBOX_NEWSLETTER_DECLINE = IdGenerator.nextId();
    public static final int LABEL_NEWSLETTER_DATE = IdGenerator.nextId();
    public static final int CONTAINER_NEWSLETTER_BENEFITS = IdGenerator.nextId();
    /**
     * The double-brace initializer draws three IDs at this point in the sequence. bindLabels uses
     * its size to index NEWSLETTER_ADVANTAGES, so it may not hold more entries than that array.
     */
    public static final Vector<Integer> NEWSLETTER_BENEFIT_IDS = new Vector<Integer>() {
        {
            add(Integer.valueOf(IdGenerator.nextId()));
            add(Integer.valueOf(IdGenerator.nextId()));
            add(Integer.valueOf(IdGenerator.nextId()));
        }
    };
    public static final int BUTTON_NEWSLETTER_CHANGE = IdGenerator.nextId();
    public static final int CONTAINER_PROFILING = IdGenerator.nextId();
    public static final int LABEL_PROFILING_HEADER = IdGenerator.nextId();
    public static final int CHECKBOX_PROFILING_ACCEPT = IdGenerator.nextId();
    public static final int CHECKBOX_PROFILING_DECLINE = IdGenerator.nextId();
    public static final int LABEL_PROFILING_DATE = IdGenerator.nextId();
    public static final int CONTAINER_PROFILING_BENEFITS = IdGenerator.nextId();
    /**
     * Same three-ID pattern as the newsletter list, paired with MARKETING_ADVANTAGES in
     * bindLabels.
     */
    public static final Vector<Integer> PROFILING_BENEFIT_IDS = new Vector<Integer>() {
        {
            add(Integer.valueOf(IdGenerator.nextId()));
            add(Integer.valueOf(IdGenerator.nextId()));
            add(Integer.valueOf(IdGenerator.nextId()));
        }
    };
    public static final int BUTTON_PROFILING_CHANGE = IdGenerator.nextId();
    public static final int LABEL_MP_HEADER = IdGenerator.nextId();
    public static final int BUTTON_MP = IdGenerator.nextId();
    public static final int CONTAINER_TRACKING = IdGenerator.nextId();
    public static final int LABEL_TRACKING_HEADER = IdGenerator.nextId();
    public static final int BUTTON_TRACKING_CHANGE = IdGenerator.nextId();
    public static final int LABEL_VALIDATION_ERROR = IdGenerator.nextId();

    /**
     * getAppContext() is called right after super(state, viewId), so the context that StateManager
     * supplies has to be available at construction time.
     */
    public GdprConsentPage(ViewState state, int viewId, ConsentDefinitions config, AppStateRouter controller) {
        super(state, viewId);
        this.consentState = config;
        this.consentController = controller;
        this.consentCache = new ConsentCache();
        this.accountStatus = getAppContext().getPermissionProvider();
    }

    public AppContext getAppContext() {
        return getContext();
    }

    /**
     * These static relays let the Runnable in scheduleRefresh reach the page's methods.
     */
    public static ViewState getHost(GdprConsentPage host) {
        return host.getStateView();
    }
    public static void refreshAllViews(GdprConsentPage host) {
        host.refreshViews();
    }
    public static void updateDateLabelsOf(GdprConsentPage host) {
        host.updateDateLabels();
    }

    /**
     * Reads the cache, not the checkboxes. TERMS needs both GTC and DPP granted, NEWSLETTER treats
     * a null Boolean as not given, and PROFILING goes through PolicyService.
     */
    public boolean isConsentGiven(ConsentDefinitions.ConsentKind type) {
        if (type == null) {
            return false;
        }
        switch (type) {
            case TERMS:
                return PolicyService.isConsentGranted(consentCache.getGtcConsent()) && PolicyService.isConsentGranted(consentCache.getDppConsent());
            case NEWSLETTER:
                return consentCache.getNewsletterConsent() != null && consentCache.getNewsletterConsent();
            case PROFILING:
                return PolicyService.isConsentGranted(consentCache.getProfilingConsent());
            default:
                return false;
        }
    }

    /**
     * Gives the initial checked state of an accept box when nothing is cached. TERMS gives true,
     * NEWSLETTER gives true only for choice YES, and every other kind, PROFILING included, gives
     * false.
     */
    public final boolean isDefaultChecked(ConsentDefinitions.ConsentKind type) {
        switch (type) {
            case TERMS:
                return true;
            case NEWSLETTER:
                return hasNewsletterState() && consentState.getChoice() == ConsentDefinitions.ConsentChoice.YES;
            default:
                return false;
        }
    }

    /**
     * Checks the live checkboxes rather than the cache. For the newsletter and profiling pairs
     * either option counts, so true means the user has picked something.
     */
    public boolean hasCheckbox(ConsentDefinitions.ConsentKind type) {
        if (type == null) {
            return false;
        }
        switch (type) {
            case TERMS:
                return getCheckboxes().isChecked3(CHECKBOX_TERMS_ACCEPT);
            case NEWSLETTER:
                return getCheckboxes().isChecked3(CHECKBOX_NEWSLETTER_ACCEPT) || getCheckboxes().isChecked3(CHECKBOX_NEWSLETTER_DECLINE);
            case PROFILING:
                return getCheckboxes().isChecked3(CHECKBOX_PROFILING_ACCEPT) || getCheckboxes().isChecked3(CHECKBOX_PROFILING_DECLINE);
            default:
                return false;
        }
    }

    /**
     * True only when the account status is Denied and the configuration has a change mode. It
     * drives both the tracking container and its change button.
     */
    public boolean isDenied() {
        switch (accountStatus.getStatus()) {
            case Denied:
                return consentState != null && consentState.getChangeMode() != null;
            default:
                return false;
        }
    }

    /**
     * Decides which change buttons appear: NEWSLETTER with choice CHANGE, PROFILING with check
     * mode CHANGE, and ATT whenever isDenied holds. TERMS returns false.
     */
    public boolean isChangeable(ConsentDefinitions.ConsentKind type) {
        if (type == null) {
            return false;
        }
        switch (type) {
            case NEWSLETTER:
                return hasNewsletterState() && consentState.getChoice() == ConsentDefinitions.ConsentChoice.CHANGE;
            case PROFILING:
                return hasProfilingState() && consentState.getCheckMode() == ConsentDefinitions.CheckMode.CHANGE;
            case ATT:
                return isDenied();
            default:
                return false;
        }
    }

    /**
     * TERMS shows its checkbox in HEADER_AND_ACCEPT or ACCEPT_ONLY, NEWSLETTER shows its pair for
     * choice YES or NO, and PROFILING shows its pair for check mode CHECK. ACCEPT_AND_DATE and the
     * CHANGE modes hide the checkboxes.
     */
    public boolean isCheckboxVisible(ConsentDefinitions.ConsentKind type) {
        if (type == null) {
            return false;
        }
        switch (type) {
            case TERMS:
                return hasTermsState() && (consentState.getAcceptMode() == ConsentDefinitions.AcceptMode.HEADER_AND_ACCEPT || consentState.getAcceptMode() == ConsentDefinitions.AcceptMode.ACCEPT_ONLY);
            case NEWSLETTER:
                return hasNewsletterState() && (consentState.getChoice() == ConsentDefinitions.ConsentChoice.YES || consentState.getChoice() == ConsentDefinitions.ConsentChoice.NO);
            case PROFILING:
                return hasProfilingState() && consentState.getCheckMode() == ConsentDefinitions.CheckMode.CHECK;
            default:
                return false;
        }
    }

    /**
     * Covers the modes where isCheckboxVisible hides the checkbox: ACCEPT_AND_DATE for TERMS and
     * CHANGE for the other two. For TERMS, updateTermsViews also disables the checkbox when this
     * is true.
     */
    public boolean isDateVisible(ConsentDefinitions.ConsentKind type) {
        if (type == null) {
            return false;
        }
        switch (type) {
            case TERMS:
                return hasTermsState() && consentState.getAcceptMode() == ConsentDefinitions.AcceptMode.ACCEPT_AND_DATE;
            case NEWSLETTER:
                return hasNewsletterState() && consentState.getChoice() == ConsentDefinitions.ConsentChoice.CHANGE;
            case PROFILING:
                return hasProfilingState() && consentState.getCheckMode() == ConsentDefinitions.CheckMode.CHANGE;
            default:
                return false;
        }
    }

    /**
     * Gives the initial state of the decline box when nothing is cached. Only NEWSLETTER with
     * choice NO returns true.
     */
    public final boolean isDeclined(ConsentDefinitions.ConsentKind type) {
        switch (type) {
            case NEWSLETTER:
                return hasNewsletterState() && consentState.getChoice() == ConsentDefinitions.ConsentChoice.NO;
            default:
                return false;
        }
    }

    /**
     * Registers every view by ID in a fixed order and attaches the listeners last, once all
     * checkboxes and buttons exist.
     */
    @Override
    public void onCreateView(int previousStateId, Object stateData) {
        super.onCreateView(previousStateId, stateData);
        LayoutContext view = getView();
        // Containers are labels with null text; the update methods only toggle their visibility.
        view.addLabel(CONTAINER_TERMS, null);
        view.addLabel(LABEL_TERMS_HEADER, localize(LABEL_TERMS_HEADER_TEXT));
        view.addLabel(LABEL_TERMS_GTC_HEADER, localize(LABEL_TERMS_GTC_HEADER_TEXT));
        view.addLabel(LABEL_TERMS_DPP_HEADER, localize(LABEL_TERMS_DPP_HEADER_TEXT));
        // Every checkbox starts unchecked. updateTermsViews, updateNewsletterViews and
        // updateProfilingViews set the real state later.
        view.addCheckbox(CHECKBOX_TERMS_ACCEPT, localize(CHECKBOX_TERMS_ACCEPT_TEXT), "hint: accept the terms", false);
        view.addLabel(LABEL_TERMS_GTC_DATE, null);
        view.addLabel(LABEL_TERMS_DPP_DATE, null);
        // Button captions are localized and then upper-cased; the third argument is a hint string.
        view.addButton(BUTTON_GTC, localize(BUTTON_READ_NOW_TEXT).toUpperCase(), "hint: read gtc");
        view.addButton(BUTTON_DPP, localize(BUTTON_READ_NOW_TEXT).toUpperCase(), "hint: read dpp");
        view.addLabel(LABEL_RESPONSIBLE, localize(LABEL_RESONSIBLE_TEXT));
        view.addButton(BUTTON_RESPONSBLE, localize(BUTTON_RESPONSIBLE_TEXT).toUpperCase(), "hint: read");
        view.addLabel(CONTAINER_NEWSLETTER, null);
        view.addLabel(LABEL_NEWSLETTER_HEADER, localize(LABEL_NEWSLETTER_HEADER_TEXT));
        view.addCheckbox(CHECKBOX_NEWSLETTER_ACCEPT, localize(CHECKBOX_NEWSLETTER_ACCEPT_TEXT), "hint: accept the offers", false);
        view.addCheckbox(CHECKBOX_NEWSLETTER_DECLINE, localize(CHECKBOX_NEWSLETTER_DECLINE_TEXT), "hint: decline the offers", false);
        view.addLabel(LABEL_NEWSLETTER_DATE, null);
        view.addLabel(CONTAINER_NEWSLETTER_BENEFITS, null);
        // Adds the three newsletter benefit labels under the IDs from NEWSLETTER_BENEFIT_IDS.
        bindLabels(NEWSLETTER_BENEFIT_IDS, NEWSLETTER_ADVANTAGES);
        view.addButton(BUTTON_NEWSLETTER_CHANGE, localize(BUTTON_CHANGE_TEXT).toUpperCase(), "hint: change");
        view.addLabel(LABEL_MP_HEADER, localize(LABEL_MP_HEADER_TEXT));
        view.addButton(BUTTON_MP, localize(BUTTON_READ_NOW_TEXT).toUpperCase(), "hint: read now");
        view.addLabel(CONTAINER_PROFILING, null);
        view.addLabel(LABEL_PROFILING_HEADER, localize(LABEL_PROFILING_HEADER_TEXT));
        view.addCheckbox(CHECKBOX_PROFILING_ACCEPT, localize(CHECKBOX_PROFILING_ACCEPT_TEXT), "hint: accept the consent", false);
        view.addCheckbox(CHECKBOX_PROFILING_DECLINE, localize(CHECKBOX_PROFILING_DECLINE_TEXT), "hint: decline the consent", false);
        view.addLabel(LABEL_PROFILING_DATE, null);
        bindLabels(PROFILING_BENEFIT_IDS, MARKETING_ADVANTAGES);
        view.addButton(BUTTON_PROFILING_CHANGE, localize(BUTTON_CHANGE_TEXT).toUpperCase(), "hint: change");
        view.addLabel(CONTAINER_PROFILING_BENEFITS, null);
        view.addLabel(CONTAINER_TRACKING, null);
        view.addLabel(LABEL_TRACKING_HEADER, localize(LABEL_TRACKING_HEADER_TEXT));
        view.addButton(BUTTON_TRACKING_CHANGE, localize(BUTTON_CHANGE_TEXT).toUpperCase(), "hint: change");
        view.addLabel(LABEL_VALIDATION_ERROR, localize(LABEL_VALIDATION_ERROR_TEXT));
        // This registration sends checkbox events to onCheckedChanged and button clicks to
        // onValue.
        getCheckboxes().addListener(this);
        getButtons().onAttach(this);
    }

    /**
     * The TERMS header appears only for HEADER_AND_ACCEPT; NEWSLETTER and PROFILING return true
     * whatever the configuration.
     */
    public boolean isHeaderVisible(ConsentDefinitions.ConsentKind type) {
        switch (type) {
            case TERMS:
                return hasTermsState() && consentState.getAcceptMode() == ConsentDefinitions.AcceptMode.HEADER_AND_ACCEPT;
            case NEWSLETTER:
            case PROFILING:
                return true;
            default:
                return false;
        }
    }

    /**
     * Each has*State check gates one section. A null configuration or a null mode hides that
     * section and leaves it out of both buildDataRequests and buildRequestChain.
     */
    public boolean hasNewsletterState() {
        return consentState != null && consentState.getChoice() != null;
    }

    public boolean hasTrackingState() {
        return consentState != null && consentState.getChangeMode() != null;
    }

    public boolean hasProfilingState() {
        return consentState != null && consentState.getCheckMode() != null;
    }

    public boolean hasTermsState() {
        return consentState != null && consentState.getAcceptMode() != null;
    }

    /**
     * Takes the configuration from the entry data: either a ConsentDefinitions directly, or the
     * first one found in an Object[]. Any other data leaves consentState as it was, and no views
     * are refreshed here.
     */
    @Override
    public void onEnter(int field, Object data) {
        super.onEnter(field, data);
        if (data instanceof ConsentDefinitions) {
            consentState = (ConsentDefinitions)data;
            return;
        }
        if (data instanceof Object[]) {
            Object[] dataContainer = (Object[]) data;
            int index = 0;
            while (index < dataContainer.length) {
                Object item = dataContainer[index];
                if (item instanceof ConsentDefinitions) {
                    consentState = (ConsentDefinitions)item;
                    return;
                }
                index++;
            }
        }
    }

    /**
     * Makes the pair behave like radio buttons: afterwards the box that fired is checked and
     * disabled, and the other is unchecked and enabled. Only a check event writes the cache.
     * Example: decline fires with true, so the cache gets false, the benefits container shows,
     * decline ends up checked and disabled, and accept ends up unchecked and enabled.
     */
    public final synchronized void onNewsletterChecked(int checkboxId, boolean isChecked) {
        CheckboxPanel checkboxView = getCheckboxes();
        boolean isAccepted = checkboxId == CHECKBOX_NEWSLETTER_ACCEPT;
        boolean isDeclined = checkboxId == CHECKBOX_NEWSLETTER_DECLINE;
        if (isChecked) {
            Logger.debug(new StringBuilder(LOG_TAG).append("onChecked - newsletter accept: ").append(String.valueOf(isAccepted)).toString());
            getLabelView().setVisible(CONTAINER_NEWSLETTER_BENEFITS, isDeclined);
            consentCache.setNewsletterConsent(isAccepted);
        }
        // These lines also run for uncheck events, so unchecking the box that fired checks it
        // again.
        checkboxView.setChecked(CHECKBOX_NEWSLETTER_ACCEPT, isAccepted);
        checkboxView.setEnabled(CHECKBOX_NEWSLETTER_ACCEPT, !isAccepted);
        checkboxView.setChecked(CHECKBOX_NEWSLETTER_DECLINE, isDeclined);
        checkboxView.setEnabled(CHECKBOX_NEWSLETTER_DECLINE, !isDeclined);
    }

    /**
     * Same radio-pair handling as onNewsletterChecked. It also writes into the cached ConsentRecord,
     * changing only the accepted flag of a page-owned object; the user's own record is replaced by
     * a new one carrying only the flag.
     */
    public final synchronized void onProfilingChecked(int checkboxId, boolean isChecked) {
        CheckboxPanel checkboxView = getCheckboxes();
        boolean isAccepted = checkboxId == CHECKBOX_PROFILING_ACCEPT;
        boolean isDeclined = checkboxId == CHECKBOX_PROFILING_DECLINE;
        if (isChecked) {
            Logger.debug(new StringBuilder(LOG_TAG).append("onChecked - profiling accept: ").append(String.valueOf(isAccepted)).toString());
            ConsentRecord consent = consentCache.getProfilingConsent();
            UserModel user = consentController.getUser();
            // The identity check catches the user's own record, which loadConsents placed in the
            // cache. Replacing it keeps the UserModel unchanged until the profiling response step
            // in buildRequestChain.
            if (consent == null || (user != null && consent == user.getMpConsent())) {
                consent = new ConsentRecord(isAccepted, null, null, null, null);
            } else {
                consent.setGranted(isAccepted);
            }
            // Rechecks the error only while it is visible, so a new pick can hide it.
            if (getLabelView().isVisible(LABEL_VALIDATION_ERROR)) {
                updateValidationError();
            }
            getLabelView().setVisible(CONTAINER_PROFILING_BENEFITS, isDeclined);
            consentCache.setProfilingConsent(consent);
        }
        checkboxView.setChecked(CHECKBOX_PROFILING_ACCEPT, isAccepted);
        checkboxView.setEnabled(CHECKBOX_PROFILING_ACCEPT, !isAccepted);
        checkboxView.setChecked(CHECKBOX_PROFILING_DECLINE, isDeclined);
        checkboxView.setEnabled(CHECKBOX_PROFILING_DECLINE, !isDeclined);
    }
    /**
     * A single checkbox drives both GTC and DPP, so both consents always get the same accepted
     * value. A page-owned ConsentRecord is changed in place; a missing one, or the user's own record,
     * is replaced by a new one with only the flag set.
     */
    public final void onTermsChecked(boolean isChecked) {
        Logger.debug(new StringBuilder(LOG_TAG).append("onChecked - terms accept: ").append(String.valueOf(isChecked)).toString());
        UserModel user = consentController.getUser();
        // gtc
        ConsentRecord consent = consentCache.getGtcConsent();
        // This is an identity check, not equality. After loadConsents the cache holds the user's
        // GTC object, and buildRequestChain copies the flag into the user only after the server
        // responds.
        if (consent == null || (user != null && consent == user.getGtcConsent())) {
            consent = new ConsentRecord(isChecked, null, null, null, null);
        } else {
            consent.setGranted(isChecked);
        }
        consentCache.setGtcConsent(consent);
        // dpp
        consent = consentCache.getDppConsent();
        if (consent == null || (user != null && consent == user.getDppConsent())) {
            consent = new ConsentRecord(isChecked, null, null, null, null);
        } else {
            consent.setGranted(isChecked);
        }
        consentCache.setDppConsent(consent);
    }
    /**
     * Copies the user's four values into the cache by reference, then schedules a refresh. The
     * user is dereferenced directly, so getUser() has to return non-null here.
     */
    public void loadConsents() {
        UserModel user = consentController.getUser();
        consentCache.setGtcConsent(user.getGtcConsent());
        consentCache.setDppConsent(user.getDppConsent());
        consentCache.setProfilingConsent(user.getMpConsent());
        consentCache.setNewsletterConsent(user.getReceivingNewsletter());
        scheduleRefresh();
    }
    /**
     * The container follows isDenied, and the button follows isChangeable(ATT), which returns the
     * same value.
     */
    public final void updateTrackingVisibility() {
        getLabelView().setVisible(CONTAINER_TRACKING, isDenied());
        getButtons().setVisible(BUTTON_TRACKING_CHANGE, isChangeable(ConsentDefinitions.ConsentKind.ATT));
    }
    /**
     * A label gets the "on date" text only when its record has an accepted date that formats to
     * non-empty text; otherwise it gets the plain accepted or declined text. Both terms labels use
     * the combined GTC and DPP grant, so each reads declined unless both are granted, while each
     * keeps its own date.
     */
    public final void updateDateLabels() {
        Hashtable<String, String> arguments = new Hashtable<>();
        Hashtable<String, String> argumentsDpp = new Hashtable<>();
        ConsentRecord consent = consentCache.getGtcConsent();
        ConsentRecord consentDpp = consentCache.getDppConsent();
        String acceptedDateTerms = PolicyService.hasAcceptedDate(consent) ? DateUtils.formatDate(consent.getDate()) : null;
        String acceptedDateDpp = PolicyService.hasAcceptedDate(consentDpp) ? DateUtils.formatDate(consentDpp.getDate()) : null;
        if (acceptedDateTerms != null && !acceptedDateTerms.isEmpty()) {
            arguments.put("DATE", acceptedDateTerms);
        }
        if (acceptedDateDpp != null && !acceptedDateDpp.isEmpty()) {
            argumentsDpp.put("DATE", acceptedDateDpp);
        }
        boolean gtcAndDppGiven = PolicyService.isConsentGranted(consent) && PolicyService.isConsentGranted(consentDpp);
        getLabelView().setText(LABEL_TERMS_GTC_DATE, getDateText(gtcAndDppGiven, acceptedDateTerms == null || acceptedDateTerms.isEmpty() ? null : arguments));
        getLabelView().setText(LABEL_TERMS_DPP_DATE, getDateText(gtcAndDppGiven, acceptedDateDpp == null || acceptedDateDpp.isEmpty() ? null : argumentsDpp));
        boolean accepted = consentCache.getNewsletterConsent() != null && consentCache.getNewsletterConsent();
        // The newsletter has only a Boolean, not a ConsentRecord with a date, so its label never shows a
        // date.
        getLabelView().setText(LABEL_NEWSLETTER_DATE, getDateText(accepted, null));
        // Reuses the GTC arguments table. Its DATE key is overwritten before use, and the table is
        // passed only when the profiling date is non-empty, so a GTC date does not reach the
        // profiling label.
        ConsentRecord profilingConsent = consentCache.getProfilingConsent();
        String acceptedDate = PolicyService.hasAcceptedDate(profilingConsent) ? DateUtils.formatDate(profilingConsent.getDate()) : null;
        if (acceptedDate != null && !acceptedDate.isEmpty()) {
            arguments.put("DATE", acceptedDate);
        }
        accepted = PolicyService.isConsentGranted(profilingConsent);
        getLabelView().setText(LABEL_PROFILING_DATE, getDateText(accepted, acceptedDate == null || acceptedDate.isEmpty()? null : arguments));
    }
    /**
     * A cached Boolean wins over the configuration; only when nothing is cached do YES and NO
     * preselect accept or decline. Example: cache null and choice NO leave accept unchecked and
     * enabled, decline checked and disabled, and the benefits shown. Within this method, enabled
     * equals not checked.
     */
    public final void updateNewsletterViews() {
        Boolean consent = consentCache.getNewsletterConsent();
        ViewController viewController = getLabelView();
        CheckboxPanel checkboxView = getCheckboxes();
        viewController.setVisible(CONTAINER_NEWSLETTER, hasNewsletterState());
        checkboxView.setVisible(CHECKBOX_NEWSLETTER_ACCEPT, isCheckboxVisible(ConsentDefinitions.ConsentKind.NEWSLETTER));
        checkboxView.setVisible(CHECKBOX_NEWSLETTER_DECLINE, isCheckboxVisible(ConsentDefinitions.ConsentKind.NEWSLETTER));
        checkboxView.setChecked(CHECKBOX_NEWSLETTER_ACCEPT, consent != null ? consent : isDefaultChecked(ConsentDefinitions.ConsentKind.NEWSLETTER));
        checkboxView.setChecked(CHECKBOX_NEWSLETTER_DECLINE, consent != null ? !consent : isDeclined(ConsentDefinitions.ConsentKind.NEWSLETTER));
        checkboxView.setEnabled(CHECKBOX_NEWSLETTER_ACCEPT, !checkboxView.isChecked3(CHECKBOX_NEWSLETTER_ACCEPT));
        checkboxView.setEnabled(CHECKBOX_NEWSLETTER_DECLINE, !checkboxView.isChecked3(CHECKBOX_NEWSLETTER_DECLINE));
        viewController.setVisible(CONTAINER_NEWSLETTER_BENEFITS, checkboxView.isChecked3(CHECKBOX_NEWSLETTER_DECLINE));
        getButtons().setVisible(BUTTON_NEWSLETTER_CHANGE, isChangeable(ConsentDefinitions.ConsentKind.NEWSLETTER));
    }
    /**
     * Does nothing without an active state view. In POLICY_UPDATE_MODAL both boxes start unchecked
     * whatever is cached, because isDefaultChecked and isDeclined return false for PROFILING. The
     * closing updateValidationError then shows the error until a choice is made; in other states
     * the cached grant picks the box.
     */
    public final void updateProfilingViews() {
        ConsentRecord consent = consentCache.getProfilingConsent();
        ViewState activeState = getStateView();
        if (activeState == null) {
            return;
        }
        ViewController viewController = getLabelView();
        CheckboxPanel checkboxView = getCheckboxes();
        boolean isPolicyUpdate = activeState.getStateId() == AppStateRouter.StateType.POLICY_UPDATE_MODAL;
        viewController.setVisible(CONTAINER_PROFILING, hasProfilingState());
        checkboxView.setVisible(CHECKBOX_PROFILING_ACCEPT, isCheckboxVisible(ConsentDefinitions.ConsentKind.PROFILING));
        checkboxView.setVisible(CHECKBOX_PROFILING_DECLINE, isCheckboxVisible(ConsentDefinitions.ConsentKind.PROFILING));
        checkboxView.setChecked(CHECKBOX_PROFILING_ACCEPT, isPolicyUpdate ? isDefaultChecked(ConsentDefinitions.ConsentKind.PROFILING) : consent != null && consent.getGranted());
        checkboxView.setChecked(CHECKBOX_PROFILING_DECLINE, isPolicyUpdate ? isDeclined(ConsentDefinitions.ConsentKind.PROFILING) : consent != null && !consent.getGranted());
        checkboxView.setEnabled(CHECKBOX_PROFILING_ACCEPT, !checkboxView.isChecked3(CHECKBOX_PROFILING_ACCEPT));
        checkboxView.setEnabled(CHECKBOX_PROFILING_DECLINE, !checkboxView.isChecked3(CHECKBOX_PROFILING_DECLINE));
        viewController.setVisible(CONTAINER_PROFILING_BENEFITS, checkboxView.isChecked3(CHECKBOX_PROFILING_DECLINE));
        getButtons().setVisible(BUTTON_PROFILING_CHANGE, isChangeable(ConsentDefinitions.ConsentKind.PROFILING));
        updateValidationError();
    }
    /**
     * The checkbox is checked only when both GTC and DPP are granted, and it is disabled in
     * ACCEPT_AND_DATE, where the date is shown instead.
     */
    public final void updateTermsViews() {
        ConsentRecord gtcConsent = consentCache.getGtcConsent();
        ConsentRecord dppConsent = consentCache.getDppConsent();
        ViewController viewController = getLabelView();
        CheckboxPanel checkboxView = getCheckboxes();
        viewController.setVisible(CONTAINER_TERMS, hasTermsState());
        viewController.setVisible(LABEL_TERMS_HEADER, isHeaderVisible(ConsentDefinitions.ConsentKind.TERMS));
        checkboxView.setVisible(CHECKBOX_TERMS_ACCEPT, isCheckboxVisible(ConsentDefinitions.ConsentKind.TERMS));
        checkboxView.setChecked(CHECKBOX_TERMS_ACCEPT, PolicyService.isConsentGranted(gtcConsent) && PolicyService.isConsentGranted(dppConsent));
        checkboxView.setEnabled(CHECKBOX_TERMS_ACCEPT, !isDateVisible(ConsentDefinitions.ConsentKind.TERMS));
    }
    /**
     * Runs the refresh later on the context's scheduler rather than inline. The host check skips
     * the run once the page has no state view, and the views are refreshed before the date labels.
     */
    public void scheduleRefresh() {
        getAppContext().getScheduler().execute(new Runnable() {
             @Override
             public void run() {
                if (GdprConsentPage.getHost(GdprConsentPage.this) != null) {
                    GdprConsentPage.refreshAllViews(GdprConsentPage.this);
                    GdprConsentPage.updateDateLabelsOf(GdprConsentPage.this);
                }
            }
        });
    }
   /**
    * Recomputes every section from consentState and the cache. The date labels are left to
    * updateDateLabels.
    */
   public final void refreshViews() {
        updateTermsViews();
        updateNewsletterViews();
        updateProfilingViews();
        updateTrackingVisibility();
    }
    public final void updateValidationError() {
        // the error is shown while neither profiling option is checked
        boolean noneChecked = !getCheckboxes().isChecked3(CHECKBOX_PROFILING_ACCEPT) && !getCheckboxes().isChecked3(CHECKBOX_PROFILING_DECLINE);
        getLabelView().setVisible(LABEL_VALIDATION_ERROR, noneChecked);
    }

    /**
     * Dispatches button clicks by view ID. The newsletter change button passes true as the second
     * argument and the profiling change button passes true as the third. The tracking button
     * requests the tracking permission from the context instead of opening a screen.
     */
    @Override
    public void onValue(int data) {
        if (data == BUTTON_GTC) {
            Logger.debug(new StringBuilder(LOG_TAG).append("onClick: button gtc").toString());
            consentController.showTermsAndConditions();
        } else if (data == BUTTON_DPP) {
            Logger.debug(new StringBuilder(LOG_TAG).append("onClick: button dpp").toString());
            consentController.showPrivacyPolicy();
        } else if (data == BUTTON_RESPONSBLE) {
            Logger.debug(new StringBuilder(LOG_TAG).append("onClick: responsible gaming").toString());
            consentController.showResponsibleGaming();
        } else if (data == BUTTON_MP) {
            Logger.debug(new StringBuilder(LOG_TAG).append("onClick: button mp").toString());
            consentController.showMarketingPolicy();
        } else if (data == BUTTON_NEWSLETTER_CHANGE) {
            consentController.showPolicyUpdateWithOptions(false, true, false, null, false);
        } else if (data == BUTTON_PROFILING_CHANGE) {
            consentController.showPolicyUpdateWithOptions(false, false, true, null, false);
        } else if (data == BUTTON_TRACKING_CHANGE) {
            getAppContext().getTrackingPermission().request();
        }
    }
    /**
     * Adds one label per ID, localizing the key at the same index; a null key gives empty text.
     * keys needs at least ids.size() entries.
     */
    public final void bindLabels(Vector<Integer> ids, String[] keys) {
        for (int index= 0; index<ids.size(); index++) {
            getView().addLabel(ids.get(index), keys[index] == null ? "" : localize(keys[index]));
        }
    }
    /**
     * Collects one fetch chain per configured section and joins them with AsyncChain.allOf. With
     * no section configured, a callback that completes at once is added, so the combined task
     * still has a member to finish.
     */
    public CompletionCallback buildDataRequests() {
        List<AsyncChain<?, ?>> nodes = new Vector<>();
        if (hasTermsState()) {
            nodes.add(PolicyService.createPrivacyAndTermsChain(getAppContext().getGameClient(), consentController.getUser()).toTask());
        }
        if (hasNewsletterState()) {
            nodes.add(PolicyService.createProfileChain(getAppContext().getGameClient(), consentController.getUser()));
        }
        if (hasProfilingState()) {
            nodes.add(PolicyService.createMarketingChain(getAppContext().getGameClient(), consentController.getUser()));
        }
        if (nodes.isEmpty()) nodes.add(new CompletionCallback() {
            @Override
            public void process(Object arg1) {
                complete();
            }
        });
        return AsyncChain.allOf((AsyncChain[]) nodes.toArray(new AsyncChain<?, ?>[0])).toTask();
    }

    /**
     * Routes events by checkbox ID; events from any other checkbox are ignored.
     */
    @Override
    public void onCheckedChanged(int checkboxId, boolean state) {
        if (checkboxId == CHECKBOX_TERMS_ACCEPT) {
            onTermsChecked(state);
        } else if (checkboxId == CHECKBOX_NEWSLETTER_ACCEPT || checkboxId == CHECKBOX_NEWSLETTER_DECLINE) {
            onNewsletterChecked(checkboxId, state);
        } else if (checkboxId == CHECKBOX_PROFILING_ACCEPT || checkboxId == CHECKBOX_PROFILING_DECLINE) {
            onProfilingChecked(checkboxId, state);
        }
    }
    /**
     * Saves run one after another in a fixed order: terms, then newsletter, then profiling. Each
     * one updates the UserModel only in its own response step, so a section's save runs before its
     * change is copied into the user. The chain starts from AsyncChain.just(null) so that every
     * section can append with then().
     */
    /** The page's consent requests, for the states that submit them. */
    public GdprConsentPage getConsentApi() {
        return this;
    }

    /** Sends the cached consents, retried up to the given count. */
    public AsyncChain<Object, ServerResponse> submitConsents(int retryCount) {
        return buildRequestChain().retry(retryCount);
    }

    public AsyncChain<Object, ServerResponse> buildRequestChain() {
        // The user is read once, when the chain is built; the response steps update that same
        // object.
        final UserModel user = consentController.getUser();
        // The raw type lets each then() change the chain's input and output types.
        AsyncChain pendingConsent = AsyncChain.just(null);
        if (hasTermsState()) {
            final ConsentRecord consentGtc = consentCache.getGtcConsent();
            final ConsentRecord consentDpp = consentCache.getDppConsent();
            // A missing record or a null grant counts as declined, so a configured terms section
            // is sent even when false. Example: GTC granted with DPP null sends false; where the
            // user already has records, they then get GTC true and DPP false.
            final boolean termsAccepted = consentGtc != null && consentGtc.getGranted() != null && consentGtc.getGranted();
            final boolean dppAccepted = consentDpp != null && consentDpp.getGranted() != null && consentDpp.getGranted();
            final boolean termsAndPrivacyAccepted = termsAccepted && dppAccepted;

            pendingConsent = pendingConsent
                    .then(PolicyService.createTermsPipeline(getAppContext().getGameClient(), termsAndPrivacyAccepted))
                    .then(new AsyncChain<ConsentResponse, ServerResponse>() {
                        @Override
                        public void process(ConsentResponse resp) {
                            // The user's existing ConsentRecord is updated in place so that fields other
                            // than the flag are kept. When the user has none yet, the cached
                            // object itself is stored.
                            ConsentRecord gtcCopy = user.getGtcConsent();
                            if (gtcCopy != null) {
                                gtcCopy.setGranted(termsAccepted);
                            } else {
                                gtcCopy = consentGtc;
                            }
                            user.setGtcConsent(gtcCopy);
                            ConsentRecord dppCopy = user.getDppConsent();
                            if (dppCopy != null) {
                                dppCopy.setGranted(dppAccepted);
                            } else {
                                dppCopy = consentDpp;
                            }
                            user.setDppConsent(dppCopy);
                            resolve(resp);
                        }
                    });
        }
        // newsletter: saved only when a value is cached
        if (hasNewsletterState()) {
            final Boolean newsletter = consentCache.getNewsletterConsent();
            // A null cached value leaves the newsletter out of the chain, and the user flag is set
            // only after the marketing response arrives.
            if (newsletter != null) {
                pendingConsent = pendingConsent
                        .then(PolicyService.createMarketingFetchWrapper(getAppContext().getGameClient(), newsletter))
                        .then(new AsyncChain<MarketingResponse, ServerResponse>() {
                            @Override
                            public void process(MarketingResponse resp) {
                                user.setReceivingNewsletter(newsletter);
                                resolve(resp);
                            }
                        });
            }
        }
        // profiling: persist cached value
        if (hasProfilingState()) {
            final ConsentRecord profilingConsent = consentCache.getProfilingConsent();
            // A null record or a null grant leaves profiling out of the chain entirely.
            final Boolean profilingAccepted = profilingConsent != null ? profilingConsent.getGranted() : null;
            if (profilingAccepted != null) {
                pendingConsent = pendingConsent
                        .then(PolicyService.createMarketingCallback(getAppContext().getGameClient(), profilingAccepted))
                        .then(new AsyncChain<ConsentResponse, ServerResponse>() {
                            @Override
                            public void process(ConsentResponse resp) {
                                ConsentRecord profilingCopy = user.getMpConsent();
                                if (profilingCopy != null) {
                                    profilingCopy.setGranted(profilingAccepted);
                                } else {
                                    profilingCopy = profilingConsent;
                                }
                                user.setMpConsent(profilingCopy);
                                resolve(resp);
                            }
                        });
            }
        }
        // With no section configured this is just the AsyncChain.just(null) start.
        return pendingConsent;
    }

    public ConsentCache getConsentCache() {
        return this.consentCache;
    }
    /**
     * Non-null properties select the "on date" key, with DATE filled in through the localizer;
     * null selects the plain accepted or declined key. Example: accepted true with DATE set gives
     * LABEL_ACCEPTED_ON_DATE_TEXT.
     */
    public final String getDateText(boolean accepted, Hashtable<String, String> properties) {
        if (properties != null) {
            return getAppContext().getLocalizer().localize(accepted ? LABEL_ACCEPTED_ON_DATE_TEXT : LABEL_DECLINED_ON_DATE_TEXT, properties);
        }
        return localize(accepted ? LABEL_ACCEPTED_TEXT : LABEL_DECLINED_TEXT);
    }
}
