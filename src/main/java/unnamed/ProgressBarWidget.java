/*
 * Contract for progress bars: setters for style, colour, text and animation, plus default methods
 * that map simpler flags onto those setters.
 */
package unnamed;

/**
 * A horizontal progress bar; the state sets its value and range by the bar's id.
 */
public interface ProgressBarWidget extends ViewWidget {
    enum ProgressStyle { DEFAULT, ROUNDED_BLUE, ROUNDED_BROWN, ROUNDED_GLASS, ROUNDED_GLASS_SPARKLES }

    enum ProgressColor { GREEN, ORANGE, YELLOW }

    enum ProgressTextMode { NONE, VALUE_IN_PERCENT }

    enum ProgressAlignment { LEFT, CENTER, RIGHT }

    /** The track (style) and the fill colour. */
    void setStyle(ProgressStyle style, ProgressColor color);

    void setTextMode(ProgressTextMode mode);

    void setAlignment(ProgressAlignment alignment);

    void setFont(String font, float size);

    void setTextColor(int color);

    void setAnimated(boolean animated);

    /**
     * Showing text always means percent text; hiding it sets NONE.
     */
    default void setShowText(boolean show) { setTextMode(show ? ProgressTextMode.VALUE_IN_PERCENT : ProgressTextMode.NONE); }
    default void setLabelVisible(boolean show) { setShowText(show); }
    /**
     * Resets the fill to GREEN, so a colour set earlier is lost.
     */
    default void setRounded(boolean rounded) { setStyle(rounded ? ProgressStyle.ROUNDED_GLASS : ProgressStyle.DEFAULT, ProgressColor.GREEN); }
    /**
     * Returns 0 when the wrapped view is not an Android View.
     */
    default double getPaddingTop() { return getView() instanceof android.view.View ? ((android.view.View) getView()).getPaddingTop() : 0; }
}
