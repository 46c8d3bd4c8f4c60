/*
 * Immutable value holding an OS release, a code name and a rooted flag, with null checks on both
 * strings and equality based on their values.
 */
package unnamed;

public final class OsData extends ResultCallback6.Result {
    public final String osRelease;
    public final String osCodeName;
    public final boolean isRooted;

    public OsData(String osRelease, String osCodeName, boolean isRooted) {
        // Null strings fail at once here, so equals and hashCode can dereference both fields
        // without checks.
        if (osRelease == null) {
            throw new NullPointerException("Null osRelease");
        }
        this.osRelease = osRelease;
        if (osCodeName == null) {
            throw new NullPointerException("Null osCodeName");
        }
        this.osCodeName = osCodeName;
        this.isRooted = isRooted;
    }

    @Override
    public boolean isRooted() {
        return isRooted;
    }

    @Override
    public String getOsCodeName() {
        return osCodeName;
    }

    @Override
    public String getOsRelease() {
        return osRelease;
    }

    @Override
    public String toString() {
        return "OsData{"
                + "osRelease=" + osRelease + ", "
                + "osCodeName=" + osCodeName + ", "
                + "isRooted=" + isRooted
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares against any ResultCallback6.Result through its getters, so another
        // implementation holding the same values counts as equal.
        if (o instanceof ResultCallback6.Result) {
            ResultCallback6.Result that = (ResultCallback6.Result) o;
            return (this.osRelease.equals(that.getOsRelease()))
                    && (this.osCodeName.equals(that.getOsCodeName()))
                    && (this.isRooted == that.isRooted());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 1000003 and then XORs in one field; the boolean adds 1231 for
        // true and 1237 for false, as Boolean.hashCode does.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= osRelease.hashCode();
        h$ *= 1000003;
        h$ ^= osCodeName.hashCode();
        h$ *= 1000003;
        h$ ^= isRooted ? 1231 : 1237;
        return h$;
    }
}
