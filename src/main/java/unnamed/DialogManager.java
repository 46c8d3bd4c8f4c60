package unnamed;

/**
 * Shows the platform's native dialogs.
 */
public interface DialogManager {}
