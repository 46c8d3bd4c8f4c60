/*
 * A bonus popup shown after a video ad is watched, reusing the StateGenericBonus layout. When the
 * entry transition completes, it fills in the title, a bold main text, the claim button text and
 * the header image, and shows the video ad's amount through setTime. Only the claim and panic
 * close ids are handled, and both close with animation.
 */
package com.ixledor.gta.app.states;

import unnamed.AppStateRouter;
import unnamed.AppContext;
import unnamed.LayoutContext;
import unnamed.TextUpdateListener;
import unnamed.VideoAd;
import unnamed.VideoAdsModel;

public class StateVideoWatched extends StateGenericBonus {

    public StateVideoWatched(final int aStatetype, final int aPriority, final AppContext aContext,
                             final boolean aPushSource, final AppStateRouter aStateRouter) {
        super(aStatetype, aPriority, aContext, aPushSource, aStateRouter);
    }

    @Override
    public void onValue(final int id) {
        // Any other id is dropped, and unlike the sibling popups it is not passed to super.
        if (id == BUTTON_CLAIM || id == BUTTON_PANIK_CLOSE) {
            closeWithAnimation();
        }
    }

    @Override
    public void dispatchCommand(final LayoutContext layout) {
        super.dispatchCommand(layout);
    }

    @Override
    public void onInTransitionComplete(final int statetype, final Object parameter) {
        super.onInTransitionComplete(statetype, parameter);

        final VideoAdsModel vids = getAppContext().getModels().getVideoAdsModel();
        final VideoAd vid = vids != null ? vids.getVideoAd() : null;
        // This fallback is used when the models give no VideoAdsModel or no ad; otherwise the ad's
        // amount replaces it.
        long seconds = 999999999;
        if (vid != null) {
            seconds = vid.getAmount();
        }
        final TextUpdateListener texts = getController().getRichLabels();
        texts.onTextUpdated(LABEL_MAIN_TEXT, "<b>" + localize("loc_video_ad_watched") + "</b>");
        texts.onTextUpdated(LABEL_TITLE, localize("loc_claimable_bonus_video_ads_title"));

        getController().getButtons().setText(BUTTON_CLAIM, localize("loc_video_bonus_confirm").toUpperCase());
        getController().getView().setProperty("propertyImageHeader", "reward_video_ad");
        getController().getView().setProperty("propertyScaleDownSmallerDescription", "");
        setTime(seconds);
        getController().getLabels().setText(LABEL_TWISTS, "");
        // The claim button gets its text above but is then hidden here.
        getController().getButtons().setVisible(BUTTON_CLAIM, false);
    }

}
