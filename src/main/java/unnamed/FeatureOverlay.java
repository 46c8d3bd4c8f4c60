package unnamed;

/**
 * The lobby's feature overlay presenter, added when the game balance has features to show.
 */
public class FeatureOverlay extends StateManager<AppContext> {

    public FeatureOverlay(ViewState parent) {
        super(parent);
    }
}
