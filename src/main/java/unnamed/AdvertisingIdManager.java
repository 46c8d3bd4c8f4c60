/*
 * Fetches the Google Play advertising id on a background thread and, once done, stores an id under
 * CACHED_AD_ID in Prefs. A random UUID is stored instead when the fetch yields null or ad tracking
 * is limited. The static limitAdTracking flag is written by the background step and read in
 * onPostExecute, which runs after it, so the choice always sees this fetch's flag when the fetch
 * succeeded.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdManager {
    public static final String CACHED_AD_ID = "cached_ad_id";
    public static boolean limitAdTracking;

    public static boolean isLimitAdTracking() {
        return limitAdTracking;
    }

    /**
     * Returns the value it was given, so a caller can set and test the flag in one expression.
     */
    public static boolean setLimitAdTracking(boolean limit) {
        limitAdTracking = limit;
        return limit;
    }

    public static String getCachedAdId() {
        return Prefs.getStringPreference(CACHED_AD_ID, "");
    }

    public static void fetchAdvertisingId(final Context context) {
        new AsyncTask<Void, Void, String>() {
            @Override
            public String doInBackground(Void... params) {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
                    // Runs only when the lookup succeeded; after any of the three caught
                    // exceptions the flag keeps its previous value.
                    AdvertisingIdManager.setLimitAdTracking(adInfo.isLimitAdTrackingEnabled());
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // When an exception above left adInfo null, getId throws NullPointerException,
                // which the catch turns into a null result for onPostExecute.
                try {
                    return adInfo.getId();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public void onPostExecute(String adId) {
                // Keep an already cached id; otherwise store the fetched one or a random one
                if (!Prefs.hasPreference(AdvertisingIdManager.CACHED_AD_ID) || Prefs.getStringPreference(AdvertisingIdManager.CACHED_AD_ID, null).length() <= 0) {
                    // For example, a fetched id with limited tracking is still replaced by a new
                    // UUID, so the stored value is never the real id in that case.
                    if (adId == null || AdvertisingIdManager.isLimitAdTracking()) {
                        adId = UUID.randomUUID().toString();
                    }
                    Prefs.putStringPreference(AdvertisingIdManager.CACHED_AD_ID, adId);
                }
            }
        }.execute(new Void[0]);
    }
}
