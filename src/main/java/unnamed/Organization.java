package unnamed;

public final class Organization extends CrashReport.Session.Application.OrganizationId {
    /**
     * class identifier.
     */
    public String clsId;

    /**
     * Gets the class identifier.
     *
     * @return the class identifier.
     */
    @Override
    public String getClsId() {
        return clsId;
    }

    /**
     * Checks equality of two organizations considering the class identifier.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof CrashReport.Session.Application.OrganizationId) {
            CrashReport.Session.Application.OrganizationId other = (CrashReport.Session.Application.OrganizationId) obj;
            // Any OrganizationId with the same class identifier is equal, not only an
            // Organization. A null clsId here throws NullPointerException.
            return clsId.equals(other.getClsId());
        }
        return false;
    }

    /**
     * Returns hash code for an instance of the class.
     */
    @Override
    public int hashCode() {
        // Equal clsId values give equal hashes, as equals requires. A null clsId throws here too.
        return clsId.hashCode() ^ 1000003;
    }

    /**
     * Returns string representation of the instance.
     */
    @Override
    public String toString() {
        return "Organization{" + "clsId=" + clsId + '}';
    }

}
