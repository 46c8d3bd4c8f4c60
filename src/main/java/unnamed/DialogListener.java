package unnamed;

/**
 * Told which button of a dialog was pressed.
 */
public interface DialogListener {
    void onDialogButton(int button);
}
