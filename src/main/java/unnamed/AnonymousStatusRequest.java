/*
 * Request fixed to the "anonymous/status" path at version "v1".
 */
package unnamed;

public class AnonymousStatusRequest extends ApiRequest {
    public AnonymousStatusRequest() {
        super("anonymous/status", "v1");
    }
}
