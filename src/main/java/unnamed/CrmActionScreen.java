/*
 * Presents a mailbox promotion with a title label, an action button and a web view style, and runs
 * the promotion's action when that button is pressed. onEnter blanks the title and registers this
 * screen as the view's click listener, and onUpdate fills the title from the promotion.
 */
package unnamed;

import com.ixledor.gta.app.usecases.CrmActionUseCases;
import com.rennonex.app.mvc.components.promotion.states.StateMailbox;

public class CrmActionScreen extends BasePresenter<QuestComponent, StateContext> implements ViewClickListener {

    public static final int BUTTON_ACTION = IdGenerator.nextId();
    public static final int LABEL_TITLE = IdGenerator.nextId();
    public static final int DOCUMENT_WEBVIEW = IdGenerator.nextId();

    public final StateMailbox.MailboxEntry mailbox;

    public CrmActionScreen(ViewState state, LayoutContext layout, QuestComponent controller, StateMailbox.MailboxEntry mailbox) {
        super(state, layout, controller);
        this.mailbox = mailbox;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        this.layout.setLabel(LABEL_TITLE, "");
        this.layout.setButton(BUTTON_ACTION, "", "hint: action");

        this.layout.setStyle(DOCUMENT_WEBVIEW);

        getView().setClickListener(this);
    }

    @Override
    public void onUpdate(int id, Object item) {
        super.onUpdate(id, item);
        getLabelView().setText(LABEL_TITLE, this.mailbox.promotion.getTitle());
    }

    @Override
    public void onValue(int id) {
        if (id == BUTTON_ACTION) {
            // The action string is parsed into a type and a value. When parsing yields null
            // nothing runs; otherwise the pair goes to the action target held by the
            // AppStateRouter in the component registry.
            Pair<CrmActionUseCases.ActionType, String> action = CrmActionUseCases.parseActionUrl(this.mailbox.promotion.getAction());
            if (action != null) {
                CrmActionUseCases.executeAction(action, ((AppStateRouter) getAppContext().getComponentRegistry().getComponent(AppStateRouter.COMPONENT_KEY)).getActionTarget());
            }
        }
    }
}
