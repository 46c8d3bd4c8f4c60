/*
 * Builds ChestPresenter popups, each around an animation loaded from a fixed file name. Every
 * factory method loads without looping and passes the loader's result straight to the presenter,
 * null included. Most go through loadAnimation, which uses the AppContext only for its localizer.
 */
package unnamed;

/**
 * Makes the animated popups from their animation files (app assets or downloaded files, read by
 * AnimationLoader).
 */
public final class PopupFactory {
    public static final String RACE_POPUP = "race_popup_anim.json";
    public static final String CHEST = "chest_anim.json";
    public static final String BOOSTER = "booster_anim.json";
    public static final String LEVEL_UP_POPUP = "levelup_popup_anim.json";

    private PopupFactory() {
    }

    /** Null when the file is missing or is no animation. */
    public static AnimationPlayer loadAnimation(AppContext context, String file, boolean loop) {
        return AnimationLoader.load(context.getLocalizer(), file, loop);
    }

    /**
     * Loads the race popup, though it shares the name create with the level-up overload.
     */
    public static ChestPresenter create(AppContext context) {
        return new ChestPresenter(loadAnimation(context, RACE_POPUP, false));
    }

    /**
     * The only overload that takes a Localizer directly; it loads the same level-up file as
     * createPopup.
     */
    public static ChestPresenter create(Localizer localizer) {
        return new ChestPresenter(AnimationLoader.load(localizer, LEVEL_UP_POPUP, false));
    }

    public static ChestPresenter createChest(AppContext context) {
        return new ChestPresenter(loadAnimation(context, CHEST, false));
    }

    public static ChestPresenter createBoosterAnimation(AppContext context) {
        return new ChestPresenter(loadAnimation(context, BOOSTER, false));
    }

    public static ChestPresenter createPopup(AppContext context) {
        return new ChestPresenter(loadAnimation(context, LEVEL_UP_POPUP, false));
    }
}
