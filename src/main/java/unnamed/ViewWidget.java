package unnamed;

import java.util.List;

/**
 * Root widget type: a node in the widget tree with a position, a size, an integer tag (its id),
 * children, a parent and simple animations. Durations are in seconds.
 */
public interface ViewWidget {
    enum Easing { LINEAR, EASE_IN_OUT }

    double getX();
    void setX(double x);
    double getY();
    void setY(double y);
    double getWidth();
    void setWidth(double width);
    double getHeight();
    void setHeight(double height);
    void setSize(double width, double height);
    void setSize(Dimension size);
    Dimension getSize();
    void setPosition(double x, double y);
    Bounds2 getBounds();
    void setBounds(Bounds2 bounds);
    double getTop();
    double getLeft();
    double getRight();
    double getBottom();

    default double getCenterX() {
        return getX() + getWidth() / 2;
    }

    default double getCenterY() {
        return getY() + getHeight() / 2;
    }

    /** The horizontal centre in the widget's own coordinates. */
    default double getLocalCenterX() {
        return getWidth() / 2;
    }

    void alignLeft(ViewWidget sibling, double margin, boolean maintainSize);
    void alignTop(ViewWidget sibling, double margin, boolean maintainSize);
    void alignRight(double margin);
    void alignBottom(double margin);
    void alignAbove(ViewWidget sibling, double margin, boolean maintainSize);
    void alignAboveTop(ViewWidget sibling, double margin, boolean maintainSize);
    void alignLeftOf(ViewWidget sibling, double margin, boolean maintainSize);
    void alignBelow(ViewWidget sibling, double margin, boolean maintainSize);
    void alignRightOf(ViewWidget sibling, double margin, boolean maintainSize);
    void centerHorizontally();
    void centerVertically();
    void layoutWithGravity(double anchorX, double anchorY, int gravity);

    ViewWidget findByTag(int tag);
    <T extends ViewWidget> List<T> findAllByType(Class<T> type);
    List<ViewWidget> getChildren();
    ViewWidget getParent();
    void setParent(ViewWidget parent);
    void removeFromParent();
    void release();
    void cancelPending();
    int getTag();
    void setTag(int tag);
    Object getView();

    void setAlpha(float alpha);
    void setVisible(boolean visible);
    void setVisible2(boolean clickable);
    boolean isVisible();
    void setBackgroundColor(int color);
    void setPadding2(double left, double top, double right, double bottom);
    void setRotation(float degrees);
    void setScale(double x, double y);
    void requestLayout();

    void fadeIn(float duration, Runnable onEnd);
    void fadeOut(float duration, Runnable onEnd);
    void animateX(float duration, float x, Runnable onEnd);
    void animateTranslateX(float duration, float from, float to, Runnable onEnd);
    void animateTranslateY(float duration, float from, float to, Runnable onEnd);
    void animateRotation(float duration, float from, float to, Easing easing);
    void animateSize(float duration, float fromW, float fromH, float toW, float toH, Runnable onEnd);
    void animateScaleUniform(float duration, float from, float to, Runnable onEnd);
    void animateScaleFrom(float duration, float from, float to, Runnable onEnd);
    void animateYAndHeight(float duration, float y, int height, Runnable onFrame);
    void animateYAndHeightNoAction(float duration, float y, int height);
    void animateVisibility(float duration, boolean visible);
    void pulseScaleY(float duration);
}
