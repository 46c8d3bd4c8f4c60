package unnamed;

/**
 * A widget that plays animation layers from an asset folder.
 */
public interface LayerWidget extends ViewWidget, Animatable {
    void setAssetFolder(String folder);

    /** Plays the layer and runs onComplete when it has finished. */
    void playAnimationThen(Layer layer, Runnable onComplete);

    default void setAnimator(Layer layer) { play(layer); }
    default void setAnimation(Layer layer) { play(layer); }
    default void setEffect(Layer layer) { play(layer); }
    default void setPopup(Layer layer) { play(layer); }
    default void setPresenter(Layer layer) { play(layer); }
}
