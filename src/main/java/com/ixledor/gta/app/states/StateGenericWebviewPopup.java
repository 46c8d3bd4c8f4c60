/*
 * Popup that shows a title and an HTML page in a web view. dispatchCommand sets an empty title and
 * the default template. onInTransitionComplete then reads a Pair from the params: a String first
 * element becomes the title, and a String second element is rendered through WebviewTemplates as
 * the page.
 */
package com.ixledor.gta.app.states;

import com.rennonex.app.mvc.components.states.StatePopupBase;

import unnamed.AppStateRouter;
import unnamed.AppContext;
import unnamed.IdGenerator;
import unnamed.LayoutContext;
import unnamed.Pair;
import unnamed.WebviewTemplates;

/**
 * Generic popup to display a html page
 */
public class StateGenericWebviewPopup extends StatePopupBase<AppStateRouter, AppContext> {

    public static final int LABEL_TITLE = IdGenerator.nextId();
    public static final int DOCUMENT_WEBVIEW = IdGenerator.nextId();

    public StateGenericWebviewPopup(int stateId, int menuId, AppContext context, boolean initiallyPaused, AppStateRouter router) {
        super(stateId, menuId, context, initiallyPaused, router);
    }

    @Override
    public void dispatchCommand(LayoutContext fv) {
        super.dispatchCommand(fv);

        fv.setLabel(LABEL_TITLE, "");
        fv.setStyle(DOCUMENT_WEBVIEW);
        fv.getLabelView().setDocument(DOCUMENT_WEBVIEW, getAppContext().getWebviewTemplates().getDefaultTemplate());
    }

    @Override
    public void onInTransitionComplete(int id, Object params) {
        super.onInTransitionComplete(id, params);
        // Any other params, or a non-String element, leave the empty title or the default template
        // in place.
        if (params instanceof Pair) {
            Pair message = (Pair) params;
            if (message.first instanceof String) {
                getController().getView().getLabelView().setText(LABEL_TITLE, (String) message.first);
            }
            if (message.second instanceof String) {
                WebviewTemplates webviewTemplates = getAppContext().getWebviewTemplates();
                getController().getView().getLabelView().setDocument(DOCUMENT_WEBVIEW, webviewTemplates.render((String) message.second));
            }
        }
    }
}
