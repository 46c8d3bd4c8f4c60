/*
 * Abstract presenter that acts as a view click, model and download listener. It declares property
 * keys and view ids for app and game cheat buttons and warning labels. It passes null, 0 and null
 * to the base constructor.
 */
package unnamed;

public abstract class CheatsPanel extends BasePresenter<AppStateRouter, AppContext> implements ViewClickListener, ModelObserver, DownloadListener {

    public static final String PROPERTY_APP_CHEATS_VISIBILITY = "property_app_cheats_visibility";
    public static final String PROPERTY_PARENT_SIZE_CHANGED = "property_parent_size_changed";
    private static final String TEXT_WARNING_CHEATED_RESPONSES= "";
    private static final String TEXT_WARNING_FAILING_WEBSOCKET= "";
    /**
     * Each id comes from IdGenerator.nextId() during class initialization. These fields are
     * therefore not compile-time constants and cannot serve as switch case labels.
     */
    public static final int BUTTON_APP_CHEATS = IdGenerator.nextId();
    public static final int BUTTON_GAME_CHEATS = IdGenerator.nextId();
    public static final int LABEL_CHEATED_RESPONSES = IdGenerator.nextId();
    public static final int LABEL_FAILING_WEBSOCKET = IdGenerator.nextId();

    protected CheatsPanel() {
        super(null, 0, null);
    }
}
