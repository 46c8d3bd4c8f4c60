package unnamed;

public class ServiceRegistry {

    /**
     * Each provider is created once, when the class loads. The final fields are never reassigned.
     */
    public static final ServiceProvider primaryService = new DefaultServiceProvider();
    public static final ServiceProvider secondaryService = new CachedServiceProvider();
    public static final ServiceProvider fallbackService = new LazyServiceProvider();

}
