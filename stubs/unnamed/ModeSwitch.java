package unnamed;

/**
 * Stand-in for the push SDK's deferred start of its location tracking (a device's location is
 * not rebuilt here): a start asked for while no activity was in front waits as pending.
 */
public class ModeSwitch {
    public static boolean pending = false;
    public static ModeSwitch instance;

    public static ModeSwitch getInstance() {
        if (instance == null) {
            instance = new ModeSwitch();
        }
        return instance;
    }

    public void start() {
        ServiceStarter.getInstance().start();
    }
}
