/*
 * Walks the object's class and then each superclass, looking only at the interfaces each one
 * declares directly. It returns the first type argument of a parameterized ObjectFactory, or null
 * if there is none.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Finds the type argument an object gives to ObjectFactory.
 */
public final class TypeResolver {
    private TypeResolver() {
    }

    public static Type getGenericType(Object factory) {
        for (Class<?> c = factory.getClass(); c != null; c = c.getSuperclass()) {
            for (Type type : c.getGenericInterfaces()) {
                // A raw ObjectFactory is not a ParameterizedType and is skipped; new
                // ObjectFactory<Hashtable>(){} yields Hashtable.
                if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == ObjectFactory.class) {
                    return ((ParameterizedType) type).getActualTypeArguments()[0];
                }
            }
        }
        return null;
    }
}
