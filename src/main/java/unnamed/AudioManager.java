package unnamed;

/**
 * The app's sound layers: a layer is created under an id, its volume set (volume, fade time,
 * looping) and removed again.
 */
public interface AudioManager {
    void createLayer(int layerId);

    void setLayerVolume(int layerId, double volume, double fadeSeconds, boolean loop);

    void removeLayer(int layerId);
}
