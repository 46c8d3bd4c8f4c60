/*
 * Holds a property reference tied to one receiver. computeReflected builds the reflected form
 * through ReflectionBridge, getGetter reads the getter from that reflected form, and invoke
 * forwards to get.
 */
package unnamed;

/**
 * Base for a one-receiver property reference whose reflected form is resolved lazily.
 */
public abstract class ReflectiveProperty extends PropertyReferenceBase implements ReceiverProperty {

  public ReflectiveProperty(
      Object receiver, Class owner, String name, String signature, int flags) {
    super(receiver, owner, name, signature, flags);
  }

  @Override
  public ReflectedCallable computeReflected() {
    return ReflectionBridge.reflectProperty(this);
  }

  @Override
  public PropertyDescriptor.Getter getGetter() {
    // Casts the reflected form to ReceiverProperty, so the result of computeReflected must
    // implement that interface.
    return ((ReceiverProperty) getReflected()).getGetter();
  }

  @Override
  public Object invoke(Object receiver) {
    return get(receiver);
  }
}
