/*
 * Handles the last-played-games reply for a BonusCheckTask. An OK reply completes the task when
 * RemoteParamsApplier accepts it and otherwise calls accept(null, null), while a non-OK reply
 * passes its status code. Responses of any other type are ignored, leaving the task unfinished.
 */
package unnamed;

import com.rennonex.app.core.network.NetworkCallContext;

public class BonusCheckCallback implements ResponseCallback
{

    public final BonusCheckTask owner;

    public BonusCheckCallback(final BonusCheckTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(final ServerResponse response) {
        if (response instanceof LastPlayedGames) {
            final int statusCode = response.getStatusCode();
            if (statusCode == NetworkCallContext.HTTP_OK) {
                if (RemoteParamsApplier.applyParameters(this.owner.user, this.owner.collection, this.owner.config, this.owner.receiver, (LastPlayedGames)response)) {
                    this.owner.complete();
                }
                else {
                    this.owner.accept(null, null);
                }
            }
            else {
                this.owner.accept(statusCode, null);
            }
        }
    }
}
