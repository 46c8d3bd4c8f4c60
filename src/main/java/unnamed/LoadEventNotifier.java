/*
 * Static hooks for media load events (started, error, upstream discarded, completed and canceled)
 * that take listener, window index, period id, load info and load data types from the applovin
 * exoplayer2 package. Every body is empty, so calling them has no effect.
 */
package unnamed;

import com.applovin.exoplayer2.h.p;
import com.applovin.exoplayer2.h.q;

import java.io.IOException;

public final class LoadEventNotifier {

    public static void onLoadStarted(final q mediaSourceEventListener, final int windowIndex, final p.a mediaPeriodIdAssigned, final com.applovin.exoplayer2.h.j loadEventInfo, final com.applovin.exoplayer2.h.m mediaLoadData) {
    }

    /**
     * The error and the notifyEventListener flag are accepted and ignored, like every other
     * argument.
     */
    public static void onLoadError(final q mediaSourceEventListener, final int windowIndex, final p.a mediaPeriodIdAssigned, final com.applovin.exoplayer2.h.j loadEventInfo, final com.applovin.exoplayer2.h.m mediaLoadData, final IOException error, final boolean notifyEventListener) {
    }

    public static void onUpstreamDiscarded(final q mediaSourceEventListener, final int windowIndex, final p.a mediaPeriodIdAssigned, final com.applovin.exoplayer2.h.m mediaLoadData) {
    }

    public static void onLoadCompleted(final q mediaSourceEventListener, final int windowIndex, final p.a mediaPeriodIdAssigned, final com.applovin.exoplayer2.h.j loadEventInfo, final com.applovin.exoplayer2.h.m mediaLoadData) {
    }

    public static void onLoadCanceled(final q mediaSourceEventListener, final int windowIndex, final p.a mediaPeriodIdAssigned, final com.applovin.exoplayer2.h.j loadEventInfo, final com.applovin.exoplayer2.h.m mediaLoadData) {
    }

}
