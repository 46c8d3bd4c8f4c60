package unnamed;

import com.ixledor.gta.app.models.ApiConfigModel;

/**
 * Maps a video ad request to its Fyber placement and builds the user id Fyber reports rewards
 * for.
 */
public final class FyberHelper {

    private FyberHelper() {
    }

    /**
     * The configured placement of the request, or null without a config or placement: only the
     * lobby has one.
     */
    public static String getPlacementId(ApiConfigModel.FyberConfig config, VideoAdRequest request) {
        if (config == null || request == null) {
            return null;
        }
        switch (request) {
            case Lobby:
                return config.placementLobby;
            default:
                return null;
        }
    }

    /**
     * "userId:request", with ":customData" after it when there is custom data.
     */
    public static String buildUserId(String userId, VideoAdRequest request, String customData) {
        String id = userId + ":" + request;
        return customData != null ? id + ":" + customData : id;
    }
}
