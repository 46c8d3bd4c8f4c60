/*
 * Contract for filling defaults into a PropertyBag and producing a BackendResponseBase from a
 * BackendRequest.
 */
package unnamed;

public interface RequestFactory2
{
  PropertyBag applyDefaults(PropertyBag paramPropertyBag);

  BackendResponseBase createRequest(BackendRequest request);
}
