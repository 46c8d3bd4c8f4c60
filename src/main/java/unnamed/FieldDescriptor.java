/*
 * Describes a field by its name plus the annotations attached to it, each keyed by its own
 * annotation type. Builder collects annotations in a mutable map, and build copies that map into
 * an unmodifiable one, so later addProperty calls or edits to Builder.properties don't reach
 * descriptors already built. Equality and hashing cover both the name and the annotations.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FieldDescriptor {

    public final String name;
    public final Map<Class<?>, Object> properties;

    private FieldDescriptor(String name, Map<Class<?>, Object> properties) {
        this.name = name;
        this.properties = properties;
    }

    public static Builder builder(String name) {
        return new Builder(name);
    }

    public static FieldDescriptor of(String name) {
        return new FieldDescriptor(name, Collections.<Class<?>, Object>emptyMap());
    }

    public String getName() {
        return name;
    }

    @SuppressWarnings("unchecked")
    public <T extends Annotation> T getProperty(Class<T> type) {
        // The cast holds for entries stored by addProperty, which keys each annotation by its own
        // annotationType; a type that was never added returns null.
        return (T) properties.get(type);
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FieldDescriptor)) return false;
        FieldDescriptor that = (FieldDescriptor) o;
        return name.equals(that.name) && properties.equals(that.properties);
    }

    @Override public int hashCode() {
        // 0x1F is 31, so a name hashing to 1 with no properties gives 1 * 31 + 0 = 31, because an
        // empty map hashes to 0.
        return name.hashCode() * 0x1F + properties.hashCode();
    }

    @Override public String toString() {
        return "FieldDescriptor{" +
            "name=" + name +
            ", properties=" + properties.values() +
            '}';
    }

    public static final class Builder {
        public final String name;
        public Map<Class<?>, Object> properties = null;

        public Builder(String name) {
            this.name = name;
        }

        public FieldDescriptor build() {
            return new FieldDescriptor(
                name,
                properties == null
                ? Collections.<Class<?>, Object>emptyMap()
                : Collections.<Class<?>, Object>unmodifiableMap(new HashMap<Class<?>, Object>(properties))
            );
        }

        public <T extends Annotation> Builder addProperty(T property) {
            if (properties == null) {
                properties = new HashMap<Class<?>, Object>();
            }
            @SuppressWarnings("unchecked")
            Class<T> annotationType = (Class<T>) property.annotationType();
            // A second annotation of the same type replaces the first.
            properties.put(annotationType, property);
            return this;
        }
    }
}
