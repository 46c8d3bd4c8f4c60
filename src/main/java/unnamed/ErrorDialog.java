/*
 * Builds and shows one-button error dialogs, using localized defaults for a missing title, message
 * or button label. Every variant funnels into showDialog: the OK and retry versions choose the
 * button label, and the "Then" versions wrap a Runnable in a DialogListener.
 */
package unnamed;

/** Static helpers for showing error dialogs. */
public class ErrorDialog {
    public static void showDialog(String titleKey, String messageKey, String explicitLabel, Localizer localizer, DialogListener listener) {
        // Title and message are shown as given text rather than localized, unless null; the single
        // button is added with id -1.
        DialogBuilder dialog = DialogFactory.newDialog().setTitle(titleKey == null ? localizer.localize("loc_error") : titleKey)
                .setMessage(messageKey == null ? localizer.localize("loc_unknown_error") : messageKey)
                .addButton(explicitLabel == null ? localizer.localize("loc_ok") : explicitLabel, -1);

        // listener may be null, as showOkMessage passes it.
        dialog.setButtonStyle(listener).show();
    }

    public static void showOkDialog(String titleKey, String messageKey, Localizer localizer, DialogListener listener) {
        showDialog(titleKey, messageKey, localizer.localize("loc_ok"), localizer, listener);
    }

    public static void showOkMessage(String titleKey, String messageKey, Localizer localizer) {
        showOkDialog(titleKey, messageKey, localizer, null);
    }

    public static void showOkDialogThen(String titleKey, String messageKey, Localizer localizer, final Runnable handler) {
        showOkDialog(titleKey, messageKey, localizer, new DialogListener() {
            @Override
            public void onDialogButton(int which) {
                // The handler runs only when the listener is called with button index 0; any other
                // index, or a null handler, does nothing.
                if (which == 0 && handler != null) {
                    handler.run();
                }
            }
        });
    }

    public static void showRetryDialog(String titleKey, String messageKey, Localizer localizer, DialogListener listener) {
        showDialog(titleKey, messageKey, localizer.localize("loc_retry"), localizer, listener);
    }

    public static void showRetryDialogThen(String titleKey, String messageKey, Localizer localizer, final Runnable handler) {
        showRetryDialog(titleKey, messageKey, localizer, new DialogListener() {
            @Override
            public void onDialogButton(int which) {
                // Same rule as the OK variant: only index 0 with a non-null handler runs it.
                if (which == 0 && handler != null) {
                    handler.run();
                }
            }
        });
    }

    // Names other call sites use.
    public static void show(String titleKey, String messageKey, Localizer localizer) {
        showOkMessage(titleKey, messageKey, localizer);
    }

    public static void show(String titleKey, String messageKey, Localizer localizer, Runnable handler) {
        // With a handler, this is showOkDialogThen; without one, the other overload shows a dialog
        // with no listener.
        showOkDialogThen(titleKey, messageKey, localizer, handler);
    }

}
