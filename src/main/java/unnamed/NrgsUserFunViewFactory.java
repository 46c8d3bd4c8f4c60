package unnamed;

import com.ixledor.gta.app.views.GtaViewBase;
import com.rennonex.app.mvc.views.ViewBase;

import unnamed.NrgsUserFunComponent.ProfileFieldIds;

/**
 * The view factory of the account component (NrgsUserFunComponent): the builders of the views
 * named by its ids, also where another component's state shows them (the settings' profile tab,
 * UPDATE_PROFILE, builds ProfileScreen), and the views that host its states' builders.
 */
public class NrgsUserFunViewFactory extends ComponentView<ActivityProvider> implements ViewBuilderFactory {
    public NrgsUserFunViewFactory(StateContext context, ActivityProvider activityProvider) {
        super(context, activityProvider);
    }

    @Override
    public ViewBuilderAttacher createViewBuilder(ViewState state, int viewId) {
        if (viewId == ProfileFieldIds.UPDATE_PROFILE) {
            return new ProfileScreen();
        } else if (viewId == ProfileFieldIds.REGISTER_EMAIL) {
            return new RegisterEmailView();
        } else if (viewId == ProfileFieldIds.REGISTER_USERNAME) {
            return new RegisterUsernameView();
        } else if (viewId == ProfileFieldIds.REGISTER_PASSWORD) {
            return new PasswordInputPage();
        } else if (viewId == ProfileFieldIds.REGISTER_SECURITY_QUESTION) {
            return new RegisterSecurityQuestionView();
        } else if (viewId == ProfileFieldIds.REGISTER_MARKETING_CONSENT) {
            return new ConsentPanel();
        } else if (viewId != -1) {
            return null;
        }
        int id = state.getStateId();
        if (id == NrgsUserFunComponent.StateIds.REGISTER) {
            return new PageLayout();
        } else if (id == NrgsUserFunComponent.StateIds.UPDATEEMAIL) {
            return new EmailInputPanel();
        } else if (id == NrgsUserFunComponent.StateIds.UPDATEPASSWORD) {
            return new PasswordChangePanel();
        } else if (id == NrgsUserFunComponent.StateIds.UPDATESECURITYQUESTION) {
            return new SecurityQuestionChangePanel();
        }
        return null;
    }

    /** The register state is in the app's popup category (-1002, as the settings it opens from): its view is a popup as theirs. */
    @Override
    public StateView createStateView(ViewState state) {
        return state.getStateId() == NrgsUserFunComponent.StateIds.REGISTER
                ? new DecoratedViewWrapper(_viewOwner, state, resources.R.layout.template_animated_popup) : null;
    }

    /** A state's own view (-1) hosts its builder (a form) in a view that shows the fields' errors. */
    @Override
    public LayoutContext createView(ViewState state, int viewId, LayoutContext parent) {
        if (viewId == ProfileFieldIds.UPDATE_PROFILE) {
            // The settings' profile tab: binds to the tab's content (its builder comes from createViewBuilder).
            return new ProfileUpdateView(_viewOwner, state);
        }
        ViewBuilderAttacher builder = createViewBuilder(state, viewId);
        if (builder == null) {
            return null;
        } else if (viewId != -1) {
            // A register step's presenter (RegisterEmailScreen, ...): its page is built into the
            // register page's container tagged with its id, and the presenter's values reach it.
            TaggedContainerView view = new TaggedContainerView(_viewOwner, state, viewId);
            view.setContent(builder);
            return view;
        }
        GtaViewBase view = new FormErrorHandler(_viewOwner, state);
        view.setContent(builder);
        return view;
    }
}
