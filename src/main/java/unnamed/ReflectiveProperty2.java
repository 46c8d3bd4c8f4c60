/*
 * Zero-argument property reference that reports itself through Reflection.property0 and answers
 * invoke() by calling get().
 */
package unnamed;

public abstract class ReflectiveProperty2 extends PropertyImpl implements KProperty {
    public ReflectiveProperty2(Object obj, Class cls, String str, String str2, int i) {
        super(obj, cls, str, str2, i);
    }

    @Override
    public KCallable computeReflected() {
        return Reflection.property0(this);
    }

    @Override
    public Object invoke() {
        return get();
    }
}
