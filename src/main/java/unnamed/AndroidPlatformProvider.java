package unnamed;

/**
 * Reports the platform as "android" and hands handler creation to ProtocolHandlerFactory.
 */
public class AndroidPlatformProvider implements PlatformProvider {
    @Override
    public String getPlatformName() {
        return "android";
    }

    @Override
    public ProtocolHandler createHandler(RequestSource source) {
        return ProtocolHandlerFactory.create(source);
    }
}
