package unnamed;

/**
 * The child that a state attaches for the player's session: it holds the session model for the
 * state's life; visible tells whether the state shows session data (the splash does not).
 */
public class SessionPresenter extends StateManager<AppContext> {
    public final UserModel session;
    public final boolean visible;

    public SessionPresenter(ViewState parent, UserModel session, boolean visible) {
        super(parent);
        this.session = session;
        this.visible = visible;
    }
}
