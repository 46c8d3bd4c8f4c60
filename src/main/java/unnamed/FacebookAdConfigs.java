/*
 * Static helpers that forward to an InterstitialAdApi and return the load and show config builders
 * that its _2 builder methods produce.
 */
package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.FullScreenAd;
import com.facebook.ads.internal.api.InterstitialAdApi;

public final class FacebookAdConfigs {
    public static Ad.LoadConfigBuilder buildLoadConfig(InterstitialAdApi api) {
        return api.buildLoadAdConfig_2();
    }

    public static FullScreenAd.ShowConfigBuilder buildShowConfig(InterstitialAdApi api) {
        return api.buildShowAdConfig_2();
    }
}
