/*
 * Identifies a value by a class together with a qualifier annotation type. Keys with the same
 * class and qualifier compare and hash alike. A key made without a qualifier uses the nested
 * Qualifier marker in its place, and toString leaves that marker out.
 */
package unnamed;

import java.lang.annotation.Annotation;

public final class AnnotatedKey<T> {

    public final Class<T> type;
    public final Class<? extends Annotation> qualifier;

    public AnnotatedKey(Class<? extends Annotation> qualifier, Class<T> type) {
        this.qualifier = qualifier;
        this.type = type;
    }

    public static <T> AnnotatedKey<T> of(Class<? extends Annotation> qualifier, Class<T> type) {
        return new AnnotatedKey<T>(qualifier, type);
    }

    public static <T> AnnotatedKey<T> ofType(Class<T> type) {
        // The marker means "no qualifier", so ofType(String.class) equals of(Qualifier.class,
        // String.class).
        return new AnnotatedKey<T>(Qualifier.class, type);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class rather than instanceof.
        if (o == null || AnnotatedKey.class != o.getClass()) return false;
        @SuppressWarnings("rawtypes") AnnotatedKey other = (AnnotatedKey) o;
        if (!this.type.equals(other.type)) return false;
        return this.qualifier.equals(other.qualifier);
    }

    @Override
    public int hashCode() {
        return this.type.hashCode() * 31 + this.qualifier.hashCode();
    }

    @Override
    public String toString() {
        // Prints e.g. "java.lang.String" for an unqualified key and "@x.Named java.lang.String"
        // for a qualified one.
        return this.qualifier == Qualifier.class ? this.type.getName() : "@" + this.qualifier.getName() + " " + this.type.getName();
    }

    // marker used when the key has no qualifier annotation
    public @interface Qualifier {
    }
}
