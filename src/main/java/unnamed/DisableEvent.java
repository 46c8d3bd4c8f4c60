/*
 * Lazily creates one shared DisableEvent and calls disable() on it at every getInstance() call.
 */
package unnamed;

public class DisableEvent extends BaseRecord {

    public static DisableEvent instance = null;

    public static DisableEvent getInstance() {
        if (instance == null) {
            instance = new DisableEvent();
        }

        instance.disable();

        return instance;
    }

}
