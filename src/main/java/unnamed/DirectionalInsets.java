package unnamed;

public class DirectionalInsets {

    /**
     * Integer.MIN_VALUE marks a value as unset, so it can never be stored as an inset.
     */
    public static final int UNDEFINED = Integer.MIN_VALUE;

    /**
     * Resolved left
     */
    public int left = 0;

    /**
     * Resolved right
     */
    public int right = 0;

    /**
     * Begin edge
     */
    public int start = UNDEFINED;

    /**
     * End edge
     */
    public int end = UNDEFINED;

    public int absoluteLeft = 0;
    public int absoluteRight = 0;

    public boolean rtl = false;
    public boolean relativeSet = false;

    /**
     * Inset at the left edge, resolved for the layout direction.
     */
    public int getLeft() {
        // The stored left value is already resolved for the layout direction.
        return left;
    }

    public int getStoredLeft() {
        return left;
    }

    public int getStoredRight() {
        return right;
    }


    /**
     * Inset at the right edge, resolved for the layout direction.
     */
    public int getRight() {
        return right;
    }

    /**
     * Set explicit inset values
     *
     * @param left  {@link #UNDEFINED} to ignore
     * @param right {@link #UNDEFINED} to ignore
     */
    public void setAbsolute(int left, int right) {
        // Absolute values take over, so a later setRtl restores them instead of the relative ones.
        relativeSet = false;
        if (left != UNDEFINED) {
            absoluteLeft = left;
            this.left = left;
        }
        if (right != UNDEFINED) {
            absoluteRight = right;
            this.right = right;
        }
    }

    public void setRtl(boolean rtl) {
        // An unchanged direction returns early without re-resolving the insets.
        if (rtl == this.rtl) {
            return;
        }
        this.rtl = rtl;

        if (relativeSet) {
            if (rtl) {
                // A relative edge left unset falls back to the absolute value.
                left = end == UNDEFINED ? absoluteLeft : end;
                right = start == UNDEFINED ? absoluteRight : start;
            } else {
                left = start == UNDEFINED ? absoluteLeft : start;
                right = end == UNDEFINED ? absoluteRight : end;
            }
        } else {
            left = absoluteLeft;
            right = absoluteRight;
        }
    }

    /**
     * Set relative inset values, {@link #UNDEFINED} to ignore value
     */
    public void setRelative(int start, int end) {
        // UNDEFINED is stored as well. In that case the edge keeps its current left or right value
        // until setRtl falls back to the absolute value.
        this.start = start;
        this.end = end;
        relativeSet = true;

        if (rtl) {
            if (end != UNDEFINED) {
                left = end;
            }
            if (start != UNDEFINED) {
                right = start;
            }
        } else {
            if (start != UNDEFINED) {
                left = start;
            }
            if (end != UNDEFINED) {
                right = end;
            }
        }
    }
}
