/*
 * Gives a platform name and builds its PlatformView, given a logger for results.
 */
package unnamed;

public interface PlatformProvider {
    public String getName();

    public PlatformView createView(final SignalRLogger resultListener);
}
