/*
 * An annotation with a required integer tag and an integer encoding choice that defaults to
 * DEFAULT.
 */
package unnamed;

public @interface ProtoField {
    int tag();

    IntEncoding intEncoding() default IntEncoding.DEFAULT;

    public enum IntEncoding {
        DEFAULT,
        SIGNED,
        FIXED
    }

}
