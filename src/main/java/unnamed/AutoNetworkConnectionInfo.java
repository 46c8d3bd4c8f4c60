/*
 * An immutable value holding a network type and a mobile subtype, created directly or through the
 * nested builder, with equality, hashing and text output over both fields. Either field may be
 * null, and every method below handles that case.
 */
package unnamed;

public final class AutoNetworkConnectionInfo extends NetworkInfo2 {
    public final NetworkInfo2.NetworkType networkType;
    public final NetworkInfo2.MobileSubtype mobileSubtype;

    @Override
    public final NetworkInfo2.MobileSubtype getMobileSubtype() {
        return this.mobileSubtype;
    }

    @Override
    public final NetworkInfo2.NetworkType getNetworkType() {
        return this.networkType;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Compares through the other object's getters rather than its fields, so any NetworkInfo2
        // with the same two values counts as equal, and a null field matches only a null.
        if (obj instanceof NetworkInfo2) {
            NetworkInfo2 other = (NetworkInfo2) obj;
            NetworkInfo2.NetworkType networkType = this.networkType;
            if (networkType == null ? other.getNetworkType() == null : networkType.equals(other.getNetworkType())) {
                NetworkInfo2.MobileSubtype mobileSubtype = this.mobileSubtype;
                if (mobileSubtype == null ? other.getMobileSubtype() == null : mobileSubtype.equals(other.getMobileSubtype())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        NetworkInfo2.NetworkType networkType = this.networkType;
        int hashCode = networkType == null ? 0 : networkType.hashCode();
        NetworkInfo2.MobileSubtype mobileSubtype = this.mobileSubtype;
        // Mixes the two hashes with the multiplier 1000003, where a null field contributes 0; the
        // int product may wrap on overflow, which hashing tolerates, and equal objects still get
        // equal codes.
        return (mobileSubtype != null ? mobileSubtype.hashCode() : 0) ^ (((hashCode ^ 1000003) * 1000003) ^ 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // The label printed is NetworkConnectionInfo rather than the class name, and a null field
        // prints as null.
        sb.append("NetworkConnectionInfo{networkType=");
        sb.append(this.networkType);
        sb.append(", mobileSubtype=");
        sb.append(this.mobileSubtype);
        sb.append("}");
        return sb.toString();
    }

    public AutoNetworkConnectionInfo(NetworkInfo2.NetworkType networkType, NetworkInfo2.MobileSubtype mobileSubtype) {
        this.networkType = networkType;
        this.mobileSubtype = mobileSubtype;
    }

    /**
     * No field is checked: an unset field stays null, and build() passes the current values
     * straight to the constructor, so one builder can produce several instances.
     */
    public static final class AutoNetworkInfoBuilder extends NetworkInfo2.NetworkInfoBuilder {
        public NetworkInfo2.NetworkType networkType;
        public NetworkInfo2.MobileSubtype mobileSubtype;

        @Override
        public final NetworkInfo2.NetworkInfoBuilder setNetworkType(NetworkInfo2.NetworkType networkType) {
            this.networkType = networkType;
            return this;
        }

        @Override
        public final NetworkInfo2.NetworkInfoBuilder setMobileSubtype(NetworkInfo2.MobileSubtype mobileSubtype) {
            this.mobileSubtype = mobileSubtype;
            return this;
        }

        @Override
        public final NetworkInfo2 build() {
            return new AutoNetworkConnectionInfo(this.networkType, this.mobileSubtype);
        }
    }
}
