package unnamed;

/**
 * The VIP levels, lowest first; a level's index is its place in this order.
 */
public enum VipLevel {
    NONE, BRONZE, SILVER, GOLD, PLATINUM, RUBY, DIAMOND, BLACK;

    /**
     * The level of the given name, in any case; NONE for a missing or unknown name.
     */
    public static VipLevel fromKey(String name) {
        for (VipLevel level : values()) {
            if (level.name().equalsIgnoreCase(name)) {
                return level;
            }
        }
        return NONE;
    }

    public static VipLevel fromIndex(int index) {
        return values()[index];
    }

    public int getIndex() {
        return ordinal();
    }

    /** The next level up; BLACK stays BLACK. */
    public VipLevel next() {
        return ordinal() < BLACK.ordinal() ? values()[ordinal() + 1] : BLACK;
    }

    /** The next level down; NONE stays NONE. */
    public VipLevel getLowerLevel() {
        return ordinal() > 0 ? values()[ordinal() - 1] : NONE;
    }

    public boolean isAbove(VipLevel other) {
        return ordinal() > other.ordinal();
    }

    public boolean isBelow(VipLevel other) {
        return ordinal() < other.ordinal();
    }

    /** True when this level is the given one or above it. */
    public boolean covers(VipLevel other) {
        return other != null && ordinal() >= other.ordinal();
    }

    /** True when the given level is this one or above it. */
    public boolean isCoveredBy(VipLevel other) {
        return other != null && other.covers(this);
    }

    /** True when the other level is set and is not this one. */
    public boolean differsFrom(VipLevel other) {
        return other != null && other != this;
    }

    /** As a required minimum: true when the given level falls short of this one (no level counts as NONE). */
    public boolean matches(VipLevel current) {
        return (current != null ? current : NONE).isBelow(this);
    }
}
