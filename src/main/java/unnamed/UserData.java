/*
 * Login data model stored under the key Login with three typed fields registered in the
 * constructor. Reads supply defaults for absent values, and each write opens a transaction, puts
 * one value and commits it.
 */
package unnamed;

public class UserData extends DataModel {
    public static final String MODEL_KEY = "Login";
    private static final String LOG_TAG = "LOGIN MODEL - ";
    public static final String FAILED_LOGIN_ATTEMPTS = "failedLoginAttempts";
    public static final String ENABLED_REGISTER_SECTION = "enabledRegisterSection";
    private static final String MODAL_STATE_FLAG = "modalStateFlag";

    public UserData(ConfigSource config) {
        super(MODEL_KEY, config);

        add(FAILED_LOGIN_ATTEMPTS, Integer.class);
        add(ENABLED_REGISTER_SECTION, Boolean.class);
        add(MODAL_STATE_FLAG, Boolean.class);
    }

    public int getFailedLoginAttempts() {
        // An absent counter reads as 0, and every read also logs the count.
        int failedAttempts = get(FAILED_LOGIN_ATTEMPTS, 0);
        Logger.log(LOG_TAG + "number of failed login attempts: " + failedAttempts);
        return failedAttempts;
    }

    public boolean isModalState() {
        // An absent flag reads as false.
        return get(MODAL_STATE_FLAG, Boolean.FALSE);
    }

    public void resetFailedLoginAttempts() {
        Logger.log(LOG_TAG + "reset failed login attempts");
        beginTransaction().put(FAILED_LOGIN_ATTEMPTS, 0).commit();
    }

    public void recordLoginFailure() {
        Logger.log(LOG_TAG + "login failed");
        // The failure count is read and then written back one higher, for example 2 becomes 3;
        // reading first also logs the old count.
        final int numberFailedAttempts = getFailedLoginAttempts();
        beginTransaction().put(FAILED_LOGIN_ATTEMPTS, numberFailedAttempts+1).commit();
    }

    public void setModalState(boolean state){
        beginTransaction().put(MODAL_STATE_FLAG, state).commit();
    }

    /** The login popup is left: its values go to the model's store, so a lock reopens with it. */
    public void release() {
        save();
    }
}
