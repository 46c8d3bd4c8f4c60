package unnamed;

/**
 * Options of one video ad play: the ad user id and custom data handed to the ad network.
 */
public class PlayOptions {
    public final String userId;
    public final String customData;

    public PlayOptions(String userId, String customData) {
        this.userId = userId;
        this.customData = customData;
    }
}
