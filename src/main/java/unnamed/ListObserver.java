package unnamed;

public interface ListObserver {
    /**
     * Stops are set for one reel at a time, identified by reelNumber.
     */
    void setReelStops(int reelNumber, int[] reelStops);

    ListInfo getChild(int index);

    void addChild(LayoutContext context);

    void setChildData(LayoutContext context, Object data);

    /** A list's old child view is gone: addChild is what releases it (GtaViewBase unlinks or destroys it). */
    default void onViewRemoved(LayoutContext context) {
        addChild(context);
    }
}
