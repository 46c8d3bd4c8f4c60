package unnamed;

import android.view.View;

import com.ixledor.gta.app.views.GtaViewBase;
import com.rennonex.app.mvc.views.ViewBase;

import java.util.List;

import unnamed.NrgsUserFunComponent.ProfileFieldIds;

/**
 * The view factory of the account component (NrgsUserFunComponent): the builders of the views
 * named by its ids, also where another component's state shows them (the settings' profile tab,
 * UPDATE_PROFILE, builds ProfileScreen), and the views that host its states' builders.
 */
public class NrgsUserFunViewFactory extends ComponentView<ActivityProvider> implements ViewBuilderFactory {
    public NrgsUserFunViewFactory(GameContext3 context, ActivityProvider activityProvider) {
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
            return new SecurityQuestionScreen2();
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
        }
        return null;
    }

    /**
     * Builds the screen of a view id (a register step's) into its container,
     * once that is laid out, on the host screen's layout; the values set on the layout by then
     * are shown on it. The screen joins screens, to which the host hands on its view's changes.
     */
    public static void buildInto(final List<ViewBuilderAttacher> screens, int viewId, final ViewWidget container,
                                 final LayoutContext layoutContext, final ViewState viewState, final Context2 options) {
        final AppContext context = (AppContext) viewState.getController();
        final ViewBuilderAttacher screen = context.getViewBuilders().createViewBuilder(viewState, viewId);
        if (screen == null) {
            return;
        }
        screen.attach(context);
        final View frame = (View) container.getView();
        frame.post(new Runnable() {
            @Override
            public void run() {
                screen.setGameSession(screen.createWidget(frame, layoutContext, viewState, options, container.getBounds()));
                screens.add(screen);
                if (layoutContext instanceof ViewBase) {
                    ((ViewBase) layoutContext).refreshChildren();
                }
            }
        });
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
        } else if (viewId != -1) {
            return null;
        }
        ViewBuilderAttacher builder = createViewBuilder(state, viewId);
        if (builder == null) {
            return null;
        }
        GtaViewBase view = new FormErrorHandler(_viewOwner, state);
        view.setContent(builder);
        return view;
    }
}
