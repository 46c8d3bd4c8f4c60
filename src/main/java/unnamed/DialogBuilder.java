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

    /**
     * A task that shows the dialog when it runs and resolves with the chosen (index, text), or
     * with null when the box is left some other way.
     */
    ProgressTask<Pair3<Integer, Object>> build(com.rennonex.app.mvc.states.StateMachine machine);

    /** A choice among items: each is a button whose id is its index. */
    default DialogBuilder setItems(String[] items) {
        for (int i = 0; i < items.length; i++) {
            addButton(items[i], i);
        }
        return this;
    }

    // Names other call sites use.
    default DialogBuilder setPositiveButton(String text, int resId) { return addButton(text, resId); }

    default DialogBuilder setButton(String text, int resId) { return addButton(text, resId); }

    /** The listener told of the button pressed (what setButtonStyle stores). */
    default DialogBuilder setListener(DialogListener listener) { return setButtonStyle(listener); }
}
