/*
 * Lists install sources with integer codes; toString gives the code as text, e.g. "4" for
 * APP_STORE.
 */
package unnamed;

/**
 * Install source with its integer code.
 */
public enum InstallSource {
    DEVELOPER(1),
    USER_SIDELOAD(2),
    TEST_DISTRIBUTION(3),
    APP_STORE(4);

    public final int code;

    private InstallSource(int value) {
        this.code = value;
    }

    public int getCode() {
        return this.code;
    }

    public static InstallSource fromInstallerSource(String source) {
        // Any non-null source, even an empty string, maps to APP_STORE and only null gives
        // DEVELOPER, so USER_SIDELOAD and TEST_DISTRIBUTION never come from this method.
        return source != null ? APP_STORE : DEVELOPER;
    }

    @Override
    public String toString() {
        return Integer.toString(this.code);
    }
}
