/*
 * Builds the settings popup from four child components that onCreate creates and registers with
 * addComponent: an app settings controller, a transactions overview, an account settings component
 * and a GDPR consent page. Results reaching the state are passed on to the settings controller. An
 * Integer argument on entry is stored as a layout property that names the tab to open. Once the
 * enter transition completes, the transactions view is set to show all entries and the user state
 * is fetched. The account component reports profile changes to the consent page through
 * setProfileListener.
 */
package com.ixledor.gta.app.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import unnamed.AccountSettingsComponent;
import unnamed.AppStateRouter;
import unnamed.BaseRecord;
import unnamed.ConsentDefinitions;
import unnamed.DownloadListener;
import unnamed.AppContext;
import unnamed.GameHost;
import unnamed.GdprConsentPage;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.MenuComponent;
import unnamed.NrgsUserFunComponent;
import unnamed.SettingsController;
import unnamed.TransactionsController;
import unnamed.UserModel;

/**
 * Implements the user account panel
 */
public class StateSettings extends StatePopupBase<AppStateRouter, AppContext>
                           implements DownloadListener {

    /**
     * Id of the state's key-value property for naming the currently selected tab
     */
    public static final String PROPERTY_NAVIGATE_TO_TAB = "propertyNavigateToTab";

    public static final int LABEL_TITLE = IdGenerator.nextId();

    /**
     * These four fields stay null until onCreate runs. onResult and onInTransitionComplete
     * dereference them, so those callbacks rely on onCreate having run first.
     */
    public TransactionsController twistOverview;
    public SettingsController appSettings;
    public AccountSettingsComponent profileUpdate;
    public GdprConsentPage gdprPanel;

    public StateSettings(int aStateId, int aStateLayer, AppContext aContext, boolean aIsModal, AppStateRouter aOwner) {
        super(aStateId, aStateLayer, aContext, aIsModal, aOwner);
    }

    @Override
    public void onResult(BaseRecord aRecord) {
        super.onResult(aRecord);
        appSettings.onResult(aRecord);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The menu and game host components must already be registered on this state, since
        // getComponent looks them up by key and the results are cast without checks.
        appSettings = new SettingsController(
            this,
            AppStateRouter.Settings.APP_SETTINGS,
            getOwner(),
            (MenuComponent) getComponent(MenuComponent.COMPONENT_KEY),
            (GameHost) getComponent(GameHost.COMPONENT_KEY)
        );
        addComponent(appSettings);

        twistOverview = new TransactionsController(this, AppStateRouter.Settings.TWIST_OVERVIEW,
                (NrgsUserFunComponent) getComponent(NrgsUserFunComponent.COMPONENT_KEY)
        );
        addComponent(twistOverview);

        profileUpdate = new AccountSettingsComponent(this,
            NrgsUserFunComponent.ProfileFieldIds.UPDATE_PROFILE,
            (NrgsUserFunComponent) getComponent(NrgsUserFunComponent.COMPONENT_KEY),
            getOwner()
        );
        addComponent(profileUpdate);

        UserModel userModel = getOwner().getUserModel();
        // Every user gets accept-and-date, a CHANGE check mode and a CHANGE change mode. Only
        // non-guest users also get the CHANGE consent choice, so guests keep the builder's default
        // choice.
        ConsentDefinitions.Builder definitionBuilder = new ConsentDefinitions.Builder()
                .setAcceptMode(ConsentDefinitions.AcceptMode.ACCEPT_AND_DATE)
                .setCheckMode(ConsentDefinitions.CheckMode.CHANGE)
                .setChangeMode(ConsentDefinitions.ChangeMode.CHANGE);

        if (!userModel.isGuestUser()) {
            definitionBuilder.setChoice(ConsentDefinitions.ConsentChoice.CHANGE);
        }

        final ConsentDefinitions consentDefinitions = definitionBuilder.build();

        gdprPanel = new GdprConsentPage(this, AppStateRouter.Settings.GDPR, consentDefinitions, getOwner());
        addComponent(gdprPanel);

        // This call needs gdprPanel to be assigned already. Placed above the consent page's
        // creation, it would register the field's earlier value instead of the new page.
        profileUpdate.setProfileListener(gdprPanel);
    }

    @Override
    public void dispatchCommand(LayoutContext aLayout) {
        super.dispatchCommand(aLayout);
        aLayout.setLabel(LABEL_TITLE, getText("loc_settings"));
    }

    @Override
    public void onEnter(int aStateId, Object aStateArguments) {
        super.onEnter(aStateId, aStateArguments);
        // Only an Integer argument counts as a tab choice: entering with 2 sets
        // propertyNavigateToTab to 2. Null or any other type leaves the property unchanged.
        if (aStateArguments instanceof Integer) {
            final LayoutContext layout = getViewController().getView();
            layout.setProperty(PROPERTY_NAVIGATE_TO_TAB, aStateArguments);
        }
    }

    @Override
    public void onInTransitionComplete(int aStateId, Object aStateArguments) {
        super.onInTransitionComplete(aStateId, aStateArguments);

        // Acting as if the all checkbox were checked makes the overview list every transaction
        // type each time the popup finishes opening.
        twistOverview.onCheckedChanged(TransactionsController.CHECKBOX_ALL, true);
        profileUpdate.fetchUserState();
    }

}
