package unnamed;

/**
 * A fallback source of a native download's package (a starter pack); the service refuses to clear
 * downloads while one is set.
 */
public interface DownloadFallback {
}
