package unnamed;

/**
 * Options of one video ad play: custom data handed to the ad network with the user id.
 */
public class PlayOptions {
    public final String customData;

    public PlayOptions(String customData) {
        this.customData = customData;
    }
}
