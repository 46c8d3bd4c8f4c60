/*
 * Declares setters for a view widget: position, size, offset, scale, speed, item count, colors,
 * indicator, gradient and opacity. Only setPreferredSize has a body.
 */
package unnamed;

public interface ValueSelectorWidget extends ViewWidget {
    public void setPosition(int position);

    public void setSize(int width, int height);

    public void setOffset(int xoffs, int yoffs);

    public void setScale(double scale);

    public void setSpeed(double speed, int position);

    /** Seconds that setSpeed's moves take when no speed is given. */
    void setAnimationSpeed(double seconds);

    void setItemCount(int count);

    void setColors(int background, int fill);

    void setIndicator(double size, int color);

    void setGradientColors(int start, int end);

    void setGradientAngles(int start, int end);

    void setOpacity(double opacity);

    /**
     * Unless overridden, the preferred size is applied as the actual size through setSize.
     */
    default void setPreferredSize(int width, int height) { setSize(width, height); }
}
