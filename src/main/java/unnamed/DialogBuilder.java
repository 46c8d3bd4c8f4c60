package unnamed;

/**
 * Fluent dialog setup. Setters return the builder so calls chain, and show displays the dialog.
 */
public interface DialogBuilder {
    DialogBuilder setTitleId(int resId);
    DialogBuilder setButtonStyle(DialogListener listener);
    DialogBuilder setCancelable(boolean cancelable);
    DialogBuilder setTitle(String title);
    DialogBuilder addButton(String text, int resId);
    DialogBuilder setMessage(String message);
    DialogBuilder setMessageId(int resId);
    void show();

    // Names other call sites use.
    default DialogBuilder setPositiveButton(String text, int resId) { return addButton(text, resId); }

    default DialogBuilder setButton(String text, int resId) { return addButton(text, resId); }

    /** The listener told of the button pressed (what setButtonStyle stores). */
    default DialogBuilder setListener(DialogListener listener) { return setButtonStyle(listener); }
}
