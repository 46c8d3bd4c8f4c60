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
            int screen = state.getStateId();
            if (screen == BetModel.Screens.WELCOME) {
                renderer = new WelcomeScreen();
            } else if (screen == BetModel.Screens.LOGIN) {
                renderer = new LoginPopupView();
            } else if (screen == BetModel.Screens.FORGOT_PASSWORD) {
                renderer = new ForgotPasswordDialog();
            } else if (screen == BetModel.Screens.LOGIN_TROUBLE) {
                renderer = new LoginTroubleLayout();
            }
        }

        return renderer;
    }
}
