package unnamed;

/**
 * The state of the login being made: whether the user forced it.
 */
public class LoginState {
    public boolean forced;

    public boolean isForced() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public void reset() {
        forced = false;
    }
}
