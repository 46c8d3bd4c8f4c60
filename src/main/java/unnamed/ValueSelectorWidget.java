package unnamed;

public interface ValueSelectorWidget extends ViewWidget {
    public void setPosition(int position);

    public void setSize(int width, int height);

    public void setOffset(int xoffs, int yoffs);

    public void setScale(double scale);

    /**
     * The speed and the position are set together in one call.
     */
    public void setSpeed(double speed, int position);
}
