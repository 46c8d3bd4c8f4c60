/*
 * Fills a promo screen's header, text and install button with localized strings, and registers
 * itself to handle clicks. When the install button is clicked, it reads a store URL and an
 * alternate URL from the user model. If both are non-null, it posts a redirect tracking event,
 * then passes the store URL to onError when canHandle accepts it, or otherwise passes the
 * alternate URL to onWarning.
 */
package unnamed;

public class GtaPromoPresenter extends BasePresenter<GameHost, StateContext> implements ViewClickListener {

    /**
     * The ids come from IdGenerator when the class loads, and onValue compares clicks
     * against them.
     */
    public static final int BUTTON_INSTALL_GTA = IdGenerator.nextId();
    public static final int LABEL_PROMO_TEXT = IdGenerator.nextId();
    public static final int LABEL_PROMO_HEADER = IdGenerator.nextId();

    public GtaPromoPresenter(ViewState viewState, LayoutContext view, GameHost host) {
        super(viewState, view, host);
    }

    @Override
    public void onBind() {
        super.onBind();
        LayoutContext appRatingViewController = getView();
        appRatingViewController.setText(LABEL_PROMO_HEADER, localize("loc_gta_promo_button"));

        // The button label is upper-cased after localization, and null is passed as the button's
        // third argument.
        appRatingViewController.setButton(BUTTON_INSTALL_GTA, localize("loc_gta_promo_play_now").toUpperCase(), null);

        appRatingViewController.setText(LABEL_PROMO_TEXT, localize("loc_gta_promo_text"));
        // Registers this presenter so that button clicks reach onValue.
        appRatingViewController.getListener().setClickListener(this);
    }

    @Override
    public void onValue(int id) {
        // Clicks with any other id are ignored.
        if(id == BUTTON_INSTALL_GTA) {

            AppStateRouter appStateRouter = (AppStateRouter) getHost().getComponents().get(AppStateRouter.COMPONENT_KEY);

            AppContext gameContext = appStateRouter.getGameContext();
            String url = gameContext.getUserModel().getStoreUrl();
            String alternateUrl = gameContext.getUserModel().getAlternateUrl();
            // If either URL is null, nothing happens, and no tracking event is sent either.
            if (url != null && alternateUrl != null) {
                final SoundCallbacks appUtils = gameContext.getSoundCallbacks();
                appStateRouter.getMessenger().notifyListeners(TrackingEvent.Events.redirectGta());
                if (appUtils.canHandle(url)) {
                    appUtils.onError(url);
                } else {
                    appUtils.onWarning(alternateUrl);
                }
            }
        }
    }

    /**
     * Returns getContext typed as StateContext, which onValue uses to reach the component
     * registry.
     */
    public StateContext getHost() {
        return getContext();
    }
}
