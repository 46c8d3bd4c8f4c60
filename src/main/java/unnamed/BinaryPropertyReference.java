/*
 * Property reference with no bound receiver whose reflected form is built by ReflectionSupport;
 * invoke hands both arguments to getValue.
 */
package unnamed;

public abstract class BinaryPropertyReference extends PropertyImpl implements Property2 {
    public BinaryPropertyReference(Class owner, String name, String signature, int flags) {
        super(Receiver.NO_RECEIVER, owner, name, signature, flags);
    }

    @Override
    public ReflectedCallable computeReflected() {
        return ReflectionSupport.reflectProperty(this);
    }

    @Override
    public Getter getGetter() {
        // Throws ClassCastException if the reflected object does not implement Property2.
        return ((Property2) getReflected()).getGetter();
    }

    @Override
    public Object invoke(Object receiver, Object value) {
        return getValue(receiver, value);
    }
}
