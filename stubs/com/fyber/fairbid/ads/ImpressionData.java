package com.fyber.fairbid.ads;

/**
 * Stand-in for the FairBid SDK's impression data (not served): the placement an ad was shown for.
 */
public final class ImpressionData {
    public final String placementId;

    public ImpressionData(String placementId) {
        this.placementId = placementId;
    }
}
