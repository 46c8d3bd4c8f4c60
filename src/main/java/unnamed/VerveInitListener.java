/*
 * An initialisation listener that keeps the adapter it was built for in a public final field.
 */
package unnamed;

import com.fyber.fairbid.sdk.mediation.adapter.verve.VerveAdapter;

import net.pubnative.lite.sdk.HyBid;

public final class VerveInitListener implements HyBid.InitialisationListener {
    public final VerveAdapter adapter;

    public VerveInitListener(VerveAdapter adapter) {
        this.adapter = adapter;
    }
}
