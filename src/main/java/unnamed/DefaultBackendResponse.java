/*
 * Immutable value pairing a response status with the number of milliseconds to wait before the
 * next request. Equality accepts any BackendResponseBase, comparing both values through its
 * getters, and the hash is built from the same two values so equal objects hash alike.
 */
package unnamed;

public final class DefaultBackendResponse extends BackendResponseBase {
    public final BackendResponseBase.ResponseStatus status;
    public final long nextRequestWaitMillis;
    public DefaultBackendResponse(BackendResponseBase.ResponseStatus status, long nextRequestWaitMillis) {
        // Rejecting null here lets equals, hashCode and toString dereference status without
        // checks.
        if (status == null) {
            throw new NullPointerException("Null status");
        } else {
            this.status = status;
            this.nextRequestWaitMillis = nextRequestWaitMillis;
        }
    }

    public long getNextRequestWaitMillis() {
        return this.nextRequestWaitMillis;
    }

    public BackendResponseBase.ResponseStatus getStatus() {
        return this.status;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof BackendResponseBase) {
            BackendResponseBase other = (BackendResponseBase)o;
            // Matches on getters rather than the class, so another BackendResponseBase
            // implementation with the same status and wait counts as equal.
            return !this.status.equals(other.getStatus()) || this.nextRequestWaitMillis != other.getNextRequestWaitMillis() ? false : true;
        } else {
            return false;
        }
    }

    public int hashCode() {
        int hash = (this.status.hashCode() ^ 1000003) * 1000003;
        long wait = this.nextRequestWaitMillis;
        // Folds the 64-bit wait into 32 bits by XOR of its halves; a wait of 5 contributes just 5.
        return hash ^ (int)(wait ^ wait >>> 32);
    }

    public String toString() {
        return "BackendResponse{status=" + this.status + ", nextRequestWaitMillis=" + this.nextRequestWaitMillis + "}";
    }
}
