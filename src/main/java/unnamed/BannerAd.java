package unnamed;

import android.view.ViewGroup;

/**
 * Represents a banner ad.
 */
public interface BannerAd extends AdLifecycle {
    /**
     * Display a banner ad in the given view group
     *
     * @param viewGroup       The view group where the banner ad will be displayed
     * @param clickListener   The click listener for the banner ad
     */
    void renderAd(ViewGroup viewGroup, AdClickListener clickListener);

    /**
     * Check if an ad supports refreshing
     *
     * @return true if this ad can refresh, false otherwise
     */
    boolean canRefresh();

    /**
     * @return Height of the ad
     */
    int getAdHeight();

    /**
     * @return Width of the ad
     */
    int getAdWidth();
}
