/*
 * Stores a video ad and its availability flag in a DataModel registered under "VideoAds". The
 * constructor declares both keys with their types, and each setter writes through its own
 * committed transaction. isVideoAdAvailable passes false as the fallback; the ad getter and setter
 * are synchronized, the flag's are not.
 */
package unnamed;

public class VideoAdsModel extends DataModel {

  public static final String MODEL_KEY = "VideoAds";
  public static final String VIDEO_AD = "videoAd";
  public static final String VIDEO_AD_AVAILABLE = "videoAdAvailable";

  public VideoAdsModel(final ConfigSource dataStore) {
    super(MODEL_KEY, dataStore);
    add(VIDEO_AD_AVAILABLE, Boolean.class);
    add(VIDEO_AD, VideoAd.class);
  }

  public synchronized VideoAd getVideoAd() {
    return get(VIDEO_AD);
  }

  public boolean isVideoAdAvailable() {
    return get(VIDEO_AD_AVAILABLE, false);
  }

  public synchronized void setVideoAd(VideoAd videoAd) {
    beginTransaction().put(VIDEO_AD, videoAd).commit();
  }

  public void setVideoAdAvailable(boolean available) {
    beginTransaction().put(VIDEO_AD_AVAILABLE, available).commit();
  }

}
