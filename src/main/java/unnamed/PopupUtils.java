package unnamed;

/**
 * Small popups shared by the states.
 */
public class PopupUtils {
    /** Tells the user that the challenges are not available now. */
    public static void showNotAvailable(Localizer localizer) {
        DialogFactory.newDialog().setTitle(localizer.localize("loc_challenges_title").toUpperCase()).setMessage(localizer.localize("loc_challenges_not_available")).setPositiveButton(localizer.localize("loc_ok"), -1).show();
    }
}
