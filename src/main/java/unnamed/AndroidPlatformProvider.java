/*
 * Platform provider named "android" whose views come from ProtocolHandlerFactory, built from the
 * given logger.
 */
package unnamed;

public class AndroidPlatformProvider implements PlatformProvider {
    @Override
    public String getName() {
        return "android";
    }

    @Override
    public PlatformView createView(SignalRLogger source) {
        return ProtocolHandlerFactory.create(source);
    }
}
