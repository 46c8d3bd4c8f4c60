package unnamed;

/**
 * A provider of the service registry; nothing asks it for a service yet.
 */
public class LazyServiceProvider implements ServiceProvider {
}
