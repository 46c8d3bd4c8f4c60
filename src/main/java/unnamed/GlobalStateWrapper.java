package unnamed;

/**
 * App-wide game state: the games launched in this session and the one-time free launch flag.
 */
public class GlobalStateWrapper {
    public final GlobalSessionStore sessionStore = new GlobalSessionStore();
    public final Flag freeLaunchFlag = new Flag();

    public GlobalSessionStore getSessionStore() {
        return sessionStore;
    }

    public Flag getFreeLaunchFlag() {
        return freeLaunchFlag;
    }

    public static class Flag {
        public boolean active;

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }
    }
}
