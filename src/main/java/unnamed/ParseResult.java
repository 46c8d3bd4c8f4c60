/*
 * Immutable result holding an end time, layout size, display flags, count bounds, x/y scale and
 * priority.
 */
package unnamed;

public class ParseResult {
    public final long endTimeMillis;
    public final Flags flags;
    public final Size layout;
    public final int maxCount;
    public final int minCount;
    public final double scaleX;
    public final double scaleY;
    public final int priority;

    /**
     * The parameter order (layout before flags, sx and sy at the end) differs from the field
     * order, so callers must follow this signature.
     */
    public ParseResult(long endTimeMillis, Size layout, Flags flags, int minCount, int maxCount, double sx, double sy, int priority) {
        this.endTimeMillis = endTimeMillis;
        this.layout = layout;
        this.flags = flags;
        this.minCount = minCount;
        this.maxCount = maxCount;
        this.scaleX = sx;
        this.scaleY = sy;
        this.priority = priority;
    }

    /**
     * Strict comparison: with endTimeMillis=1000, now=1000 returns false and now=1001 returns
     * true.
     */
    public boolean isEndedBy(long now) {
        return endTimeMillis < now;
    }

    public static class Size {
        public final int height;
        public final int width;

        /**
         * Width comes first here, although the height field is declared first.
         */
        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static class Flags {
        public final boolean hasIcon;
        public final boolean hasLabel;
        public final boolean hasBadge;

        public Flags(boolean hasIcon, boolean hasLabel, boolean hasBadge) {
            this.hasIcon = hasIcon;
            this.hasLabel = hasLabel;
            this.hasBadge = hasBadge;
        }
    }
}
