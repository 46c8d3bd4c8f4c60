/*
 * Lazily creates one shared FirebaseAnalytics instance by double-checked locking: the volatile
 * field lets later calls skip LOCK, and the recheck inside it stops two threads from both creating
 * it.
 */
package unnamed;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class FirebaseAnalyticsKt {
    public static final Object LOCK = new Object();
    public static volatile FirebaseAnalytics instance;

    public static final FirebaseAnalytics getAnalytics(FirebaseEntryPoint firebase) {
        NullChecks.checkParameter(firebase, "<this>");
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    // Takes the context from the app looked up through
                    // FirebaseEntryPoint.INSTANCE, not from the firebase argument, which is only
                    // null-checked.
                    instance = FirebaseAnalytics.getInstance(FirebaseAppLookup.getApp(FirebaseEntryPoint.INSTANCE).getContext());
                }
            }
        }
        FirebaseAnalytics firebaseAnalytics = instance;
        NullChecks.checkNotNull(firebaseAnalytics);
        return firebaseAnalytics;
    }
}
