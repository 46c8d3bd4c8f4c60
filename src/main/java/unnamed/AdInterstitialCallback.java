/*
 * Bridges an interstitial ad's full-screen events to a mediation listener: showing the content
 * reports onAdOpened and dismissing it reports onAdClosed, each time passing the stored adapter as
 * the source of the event.
 */
package unnamed;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;

public final class AdInterstitialCallback extends FullScreenContentCallback {

	public final MediationInterstitialListener listener;
	public final AbstractAdViewAdapter adapter;

	public AdInterstitialCallback(AbstractAdViewAdapter adapter,
			MediationInterstitialListener mediationInterstitialListener) {
		this.adapter = adapter;
		this.listener = mediationInterstitialListener;
	}

	@Override
	public final void onAdDismissedFullScreenContent() {
		listener.onAdClosed(adapter);
	}

	@Override
	public final void onAdShowedFullScreenContent() {
		listener.onAdOpened(adapter);
	}

}
