package unnamed;

/**
 * Hook on a client's outgoing requests; the clients refuse to send while one is set.
 */
public interface NrgsEndpointRequestInterceptor {
}
