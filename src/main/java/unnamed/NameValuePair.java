/*
 * Holds a final name and an optional value, read through the NamedValue getters, compared and
 * hashed on both fields, and printed as name=value.
 */
package unnamed;

import java.io.Serializable;

/**
 * A name-value pair.
 */
public class NameValuePair implements NamedValue, Cloneable, Serializable {

    /**
     * Serialization UID
     */
    private static final long serialVersionUID = -6437800749411518984L;

    /**
     * Name
     */
    public final String name;

    /**
     * Value
     */
    public final String value;

    /**
     * Constructor
     *
     * @param name name
     * @param value value
     */
    public NameValuePair(final String name, final String value) {
        super();
        // The name passes through ArgChecks.check, while the value is kept as given and may be
        // null, a case that equals, hashCode and toString all handle.
        this.name = ArgChecks.check(name, "Name");
        this.value = value;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        // Only a NameValuePair passes this test; any other NamedValue implementation is not equal.
        if (object instanceof NameValuePair) {
            final NameValuePair that = (NameValuePair) object;
            return this.name.equals(that.name)
                    && Objects2.equal(this.value, that.value);
        }
        return false;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public int hashCode() {
        // Both fields feed one hash from a seed of 17, so pairs that are equal under equals hash
        // alike.
        int hash = 17;
        hash = Objects2.hash(hash, this.name);
        hash = Objects2.hash(hash, this.value);
        return hash;
    }

    @Override
    public String toString() {
        // A null value prints only the name, without the "=".
        if (this.value == null) {
            return this.name;
        } else {
            // The capacity is the exact result length: name "a" and value "bc" give 4.
            final int len = this.name.length() + 1 + this.value.length();
            final StringBuilder sb = new StringBuilder(len);
            sb.append(this.name);
            sb.append("=");
            sb.append(this.value);
            return sb.toString();
        }
    }
}
