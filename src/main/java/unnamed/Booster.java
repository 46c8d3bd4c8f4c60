/*
 * Describes one active booster: its kind, its bonus percentage and when it ends, with a nested
 * enum that maps each kind to a numeric code and a localized label. The type and percentage are
 * fixed at construction, and only the end time can be changed afterwards.
 */
package unnamed;

public class Booster {

    public final BoosterType type;
    public final int percentage;
    /**
     * Not final so setEndTime can move it; getEndTime and getExpiryTime both return it.
     */
    public long endTime;

    public Booster(BoosterType t, int p, long e) {
        type = t;
        percentage = p;
        endTime = e;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getPercentage() {
        return percentage;
    }

    /** The end time in ms since the epoch. */
    public long getExpiryTime() {
        return endTime;
    }

    /**
     * getPercentage, getBonusPercent and getValue all return the same percentage field.
     */
    public int getBonusPercent() {
        return percentage;
    }

    public int getValue() {
        return percentage;
    }

    public BoosterType getType() {
        return type;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "Booster{" +
            "_type=" + type +
            ", _percentage=" + percentage +
            ", _endTime=" + endTime +
            '}';
    }

    public enum BoosterType {
        TimeBonus(1),
        Xp(4);

        public final int value;

        BoosterType(int v) {
            value = v;
        }

        public static BoosterType[] allTypes() {
            return new BoosterType[]{TimeBonus, Xp};
        }

        /**
         * Scans values() for a matching code and returns null when none matches, e.g.
         * fromValue(2).
         */
        public static BoosterType fromValue(int v) {
            for (BoosterType t : BoosterType.values()) {
                if (t.value == v) {
                    return t;
                }
            }

            return null;
        }

        public int getValue() {
            return value;
        }

        public String getLabel(Localizer loc) {
            switch (this) {
                case TimeBonus:
                    return loc.localize("loc_timebonus_booster");
                case Xp:
                    return loc.localize("loc_xp_booster");
                default:
                    return super.toString();
            }
        }
    }
}
