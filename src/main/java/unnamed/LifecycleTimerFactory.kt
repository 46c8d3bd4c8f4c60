/*
 * Creates lifecycle timers that all share a fixed interval of 180000 ms, which is three minutes.
 */
package unnamed

internal class LifecycleTimerFactory {
    fun createTimer(lifecycleListenerCallback: () -> Unit): LifecycleTimer {
        return LifecycleTimerImpl(intervalInMillis, lifecycleListenerCallback)
    }

    companion object {
        private const val intervalInMillis = 3 * 60 * 1000L // 3 * 60 seconds
    }
}
