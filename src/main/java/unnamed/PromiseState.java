package unnamed;

public enum PromiseState {
    /**
     * When the {@link Promise} has been
     * resolved
     */
    RESOLVED,

    /**
     * When the {@link Promise} has been
     * rejected
     */
    REJECTED,

    /**
     * WHen the {@link Promise} has
     * neither been resolved nor
     * rejected
     */
    PENDING;

    /**
     * Returns a new array on every call, so a caller may change it without affecting any other
     * caller.
     */
    public static PromiseState[] all() {
        return new PromiseState[]{
                RESOLVED, REJECTED, PENDING
        };
    }
}
