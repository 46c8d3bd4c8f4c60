/*
 * A rewarded full-screen ad built on the base ad class. The constructor registers it as the unit
 * controller's reward listener, and when the ad network reports a reward it calls onReward on the
 * current ad callback, if one is set.
 */
package unnamed;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveFullScreenAdRewardedListener;

import java.util.Map;

import org.json.JSONObject;

public final class RewardedInneractiveAd extends BaseInneractiveAd<RewardedAdCallback> implements RewardListener, InneractiveFullScreenAdRewardedListener {
    public RewardedInneractiveAd(String str, JSONObject jsonObject, Map<String, String> map, boolean flag, AdLoadListener<AdShower<RewardedAdCallback>> loadListener, AdConfig config) {
        super(str, jsonObject, map, flag, loadListener, config);
        this.unitController.setRewardedListener(this);
    }

    @Override
    public void onAdRewarded(InneractiveAdSpot inneractiveAdSpot) {
        // The callback may be unset when the reward arrives, hence the null check; the cast relies
        // on the base class being typed with RewardedAdCallback.
        PopupCallback popupCallback = this.adCallback;
        if (popupCallback != null) {
            ((RewardedAdCallback) popupCallback).onReward();
        }
    }
}
