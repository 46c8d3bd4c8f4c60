/*
 * Chooses a login-related view builder from the state's id. This happens only when screenTag is
 * -1, and for the welcome, login, forgot-password and login-trouble screens. Any other tag or
 * screen gives null.
 */
package unnamed;

public class LoginViewBuilderFactory<T> extends ComponentView<T> implements ViewBuilderFactory {
    public LoginViewBuilderFactory(StateContext gameContext, T listener) {
        super(gameContext, listener);
    }

    @Override
    public ViewBuilderAttacher createViewBuilder(ViewState state, int screenTag) {
        ViewBuilderAttacher renderer = null;

        // Route to appropriate login screen builder based on the state's screen
        if (screenTag == -1) {
            // The screen is read from the state, not from screenTag, which here only gates the
            // lookup.
            int screen = state.getStateId();
            if (screen == NrgsUserCoreComponent.Screens.WELCOME) {
                renderer = new WelcomeScreen();
            } else if (screen == NrgsUserCoreComponent.Screens.LOGIN) {
                renderer = new LoginPopupView();
            } else if (screen == NrgsUserCoreComponent.Screens.FORGOT_PASSWORD) {
                renderer = new ForgotPasswordDialog();
            } else if (screen == NrgsUserCoreComponent.Screens.LOGIN_TROUBLE) {
                renderer = new LoginTroubleLayout();
            }
        }

        return renderer;
    }
}
