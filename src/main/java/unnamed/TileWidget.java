package unnamed;

/**
 * A lobby tile drawn as layers addressed by id (icon, frame, labels, badges, download arc):
 * RoomTileLayout places and styles each layer through these calls.
 */
public interface TileWidget {
    double getWidth();

    double getHeight();

    Bounds2 getBounds(int id);

    void setBounds(int id, Bounds2 bounds);

    void setVisible(int id, boolean visible);

    void setImage(int id, String imageName, SuccessCallback<Boolean> callback);

    void setImageStates(int id, String uncheckedImage, String checkedImage);

    void setImageSet(int id, String thumbnail, String image, String animation);

    void setText(int id, String text);

    void setFont(int id, String fontName, double size);

    void setTextSize(int id, float size);

    void setTextColor(int id, int color);

    void setAlignment(int id, int alignment);

    void setMaxLines(int id, int maxLines);

    void setShadow(int id, int color, int dx, int dy, float radius);

    void setOverlayColor(int id, int color);

    void setProgress(int id, double progress);

    void setProgressAngles(int id, int startAngle, int endAngle);

    void setProgressColors(int id, int fromColor, int toColor);
}
