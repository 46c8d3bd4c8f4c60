/*
 * Hands out dialog builders from a statically stored component. setAppComponent must run before
 * newDialog, or newDialog dereferences null.
 */
package unnamed;

public class DialogFactory {

    public static MessageBoxComponent appComponent;

    public static DialogBuilder newDialog() {
        return appComponent.createController();
    }

    public static void setAppComponent(MessageBoxComponent appComponent) {
        DialogFactory.appComponent = appComponent;
    }

}
