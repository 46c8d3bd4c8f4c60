package unnamed;

/**
 * One of the providers the service registry keeps (primary, secondary, fallback).
 */
public interface ServiceProvider {
}
