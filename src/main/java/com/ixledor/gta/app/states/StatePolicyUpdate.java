/*
 * Shows a policy update popup whose OK button submits the user's consents through a child
 * GdprConsentPage. onCreate builds that page, and onEnter subscribes to its consent cache and
 * stores an optional completion listener. onModelChanged enables OK only when every visible
 * consent checkbox is ticked. A successful submit closes the popup and notifies the listener,
 * while a failed one shows a mapped error message. onCreate must run before the other callbacks,
 * since they all use consentManager.
 */
package com.ixledor.gta.app.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import java.util.Set;

import unnamed.AppContext;
import unnamed.AppStateRouter;
import unnamed.ComponentProvider;
import unnamed.CompletionListener;
import unnamed.ConsentDefinitions;
import unnamed.ErrorCallback;
import unnamed.ErrorDialog;
import unnamed.ErrorMapper;
import unnamed.GdprConsentPage;
import unnamed.GdprModel;
import unnamed.ServerResponse;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.ModelObserver;
import unnamed.DataModel;
import unnamed.SuccessCallback;
import unnamed.ViewController;

/**
 * Popup to trigger policy update, allow to eventually prevent the continue if terms updated
 */
public class StatePolicyUpdate extends StatePopupBase<AppStateRouter, AppContext> implements ModelObserver {


    public static final int LABEL_TITLE = IdGenerator.nextId();
    public static final int BUTTON_OK = IdGenerator.nextId();

    /**
     * Key for the busy flag set while consents are submitted.
     */
    private static final String TASK = "tasksending";


    /**
     * Created in onCreate and null before it.
     */
    public GdprConsentPage consentManager;
    /**
     * Notified after a successful submit; it is set from the entry parameters and kept from an
     * earlier entry when none is passed.
     */
    public CompletionListener completionListener;

    public StatePolicyUpdate(int stateId, int inflateResId, AppContext context,
                             boolean bMultiOpSupported, AppStateRouter appStateRouter) {
        super(stateId, inflateResId, context, bMultiOpSupported, appStateRouter);
    }

    @Override
    public void setupView(LayoutContext layoutContext) {
        super.setupView(layoutContext);
        layoutContext.setLabel(LABEL_TITLE, this.localize("loc_policy_update_title").toUpperCase());
        layoutContext.setButton(BUTTON_OK, this.localize("loc_ok").toUpperCase(), null);
        // Attaches this state to the layout's list view.
        layoutContext.getListView().onAttach(this);
    }

    @Override
    public void onChildStateClosed(int resultId, Object params) {
        super.onChildStateClosed(resultId, params);

        // Consents are reloaded whenever a child state closes, except the generic web view popup.
        if (resultId != AppStateRouter.StateType.GENERIC_WEBVIEW_POPUP) {
            consentManager.loadConsents();
        }
    }

    @Override
    public void onClick(int buttonId) {
        if (buttonId == BUTTON_OK) {
            setTaskBusy(TASK, true);
            // Busy is set before the submit and cleared in the finalizer, which also closes the
            // router's current state.
            consentManager.getConsentApi().submitConsents(2)
                    .setSuccessHandler(new SuccessCallback<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                            StatePolicyUpdate.this.closePopup();
                            if (completionListener != null) {
                                completionListener.onComplete();
                            }
                        }
                    })
                    .setErrorHandler(new ErrorCallback() {
                        @Override
                        public void accept(Object data, String extendedErrorText) {
                            final ErrorMapper errorMapper = getAppContext().getUserSettings();
                            // Without a server response the error falls back to code 2000, which
                            // supplies the message and, when no extended text is given, the title.
                            int errorCode = 2000;
                            if (data instanceof ServerResponse) {
                                errorCode = ((ServerResponse) data).getStatusCode();
                            }
                            String title = (extendedErrorText == null) ? errorMapper.resolveTyped(errorCode, StatePolicyUpdate.class) : extendedErrorText;
                            ErrorDialog.showOkMessage(
                                    errorMapper.resolveString(errorCode),
                                    title,
                                    getApp().getDialogHost());
                        }
                    })
                    .setFinalizer(new Runnable() {
                        @Override
                        public void run() {

                            ((AppStateRouter) getComponent(AppStateRouter.COMPONENT_KEY)).getStateManager().getCurrentState().close();
                            setTaskBusy(TASK, false);
                        }
                    })
                    .start();
        } else {
            super.onClick(buttonId);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The consent page is stored in consentManager and added as a child controller before any
        // entry callback uses it.
        addChildController(consentManager = new GdprConsentPage(this, AppStateRouter.UiElementIds.GDPR, null, this.getRouter()));
    }

    @Override
    public void onEnter(int operationId, Object params) {
        super.onEnter(operationId, params);
        CompletionListener listener = null;
        // The listener is read only from index 1 of an Object array that has at least two entries.
        if (params instanceof Object[]
                && ((Object[]) params).length > 1
                && ((Object[]) params)[1] instanceof CompletionListener) {
            listener = (CompletionListener) ((Object[]) params)[1];
        }

        if (listener != null) {
            completionListener = listener;
        }

        // The terms state watches the terms and offers data, and the profiling state watches the
        // consent data.
        if (consentManager.hasTermsState()) {
            consentManager.getConsentCache().addObserver(this, "gtcData");
            consentManager.getConsentCache().addObserver(this, "offersData");
        }

        if (consentManager.hasProfilingState()) {
            consentManager.getConsentCache().addObserver(this, "consentData");
        }
    }

    @Override
    public void onLeave(int type) {
        super.onLeave(type);
        // All three keys are removed regardless of which ones onEnter added.
        consentManager.getConsentCache().removeObserver(this, "gtcData");
        consentManager.getConsentCache().removeObserver(this, "consentData");
        consentManager.getConsentCache().removeObserver(this, "offersData");
    }

    @Override
    public void onModelChanged(DataModel object, Set<String> properties) {
        if (object instanceof GdprModel
                && (properties.contains("gtcData")
                || properties.contains("offersData")
                || properties.contains("consentData"))) {
            final ViewController viewController = getPresenter().getButtons();
            // When both checkboxes are visible, OK needs both ticked; when only one is visible,
            // that one must be ticked; when none is visible, the button is left as it was.
            // Example: terms ticked with profiling visible but unticked gives a disabled button.
            if (consentManager.isCheckboxVisible(ConsentDefinitions.ConsentKind.TERMS)
                    && consentManager.isCheckboxVisible(ConsentDefinitions.ConsentKind.PROFILING)) {
                viewController.setEnabled(BUTTON_OK, consentManager.hasCheckbox(ConsentDefinitions.ConsentKind.TERMS) && consentManager.hasCheckbox(ConsentDefinitions.ConsentKind.PROFILING));
            } else if (consentManager.isCheckboxVisible(ConsentDefinitions.ConsentKind.TERMS)) {
                viewController.setEnabled(BUTTON_OK, consentManager.hasCheckbox(ConsentDefinitions.ConsentKind.TERMS));
            } else if (consentManager.isCheckboxVisible(ConsentDefinitions.ConsentKind.PROFILING)) {
                viewController.setEnabled(BUTTON_OK, consentManager.hasCheckbox(ConsentDefinitions.ConsentKind.PROFILING));
            }
        }
    }
}
