/*
 * Hands out one shared instance, created on first request, and calls disable on it every time
 * before returning it.
 */
package unnamed;

public class LazySingleton extends BaseRecord {
    public static LazySingleton instance = null;
    public static LazySingleton getInstance() {
        if (instance == null) {
            instance = new LazySingleton();
        }
        instance.disable();
        return instance;
    }
}
