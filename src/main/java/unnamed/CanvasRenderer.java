/*
 * Draws cached bitmap images, looked up by name and then by integer id through the inherited
 * loadImage and getImage, onto the Android Canvas that setCanvas stores before each frame. Width
 * and height come from the attached view when there is one, else from the canvas, else 0. Every
 * draw method returns without drawing until a canvas is set. drawImage and drawTransformed reuse
 * one shared paint unless a paint is passed in, and each sets its alpha per call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

/**
 * The Android drawing context of an animation view: its images come from the app's drawables
 * (CachedImageHandler also finds cached and downloaded ones), drawn on the canvas the view hands it
 * each frame.
 */
public class CanvasRenderer extends CachedImageHandler implements ImageCanvas {
    public Canvas canvas;
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    public CanvasRenderer(Context context) {
        super(context);
    }

    /**
     * The drawing context of an animation view: its size is the view's (a software canvas, as
     * View.draw into a bitmap gives, is the size of the whole window).
     */
    public CanvasRenderer(android.view.View view) {
        super(view.getContext());
        this.view = view;
    }

    public android.view.View view;

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public int getWidth() {
        // Without a view, the size falls back to the canvas, and it is 0 before the first
        // setCanvas.
        if (view != null) {
            return view.getWidth();
        }
        return canvas != null ? canvas.getWidth() : 0;
    }

    @Override
    public int getHeight() {
        if (view != null) {
            return view.getHeight();
        }
        return canvas != null ? canvas.getHeight() : 0;
    }

    @Override
    public int findImage(String name) {
        return loadImage(name);
    }

    @Override
    public ImageSize getImageBounds(int id) {
        return getImageSize(id);
    }

    @Override
    public void drawImage(int id, double x, double y, double width, double height, double rotation, double scaleX, double scaleY, double alpha) {
        BitmapDrawable image = getImage(id);
        if (canvas == null || image == null) {
            return;
        }
        // Rotation and scale pivot on the box centre. For example, x 10 and width 100 give cx 60.
        float cx = (float) (x + width / 2), cy = (float) (y + height / 2);
        // Rotation and scale are undone by restore, so they do not leak into the next draw.
        canvas.save();
        // Rotation arrives in radians, and Canvas.rotate takes degrees.
        canvas.rotate((float) Math.toDegrees(rotation), cx, cy);
        canvas.scale((float) scaleX, (float) scaleY, cx, cy);
        // The shared paint keeps the alpha of the last call, so it is set again on every draw.
        paint.setAlpha(toAlpha(alpha));
        canvas.drawBitmap(image.getBitmap(), null, new RectF((float) x, (float) y, (float) (x + width), (float) (y + height)), paint);
        canvas.restore();
    }

    @Override
    public void drawTransformed(int id, Matrix23 transform, double alpha, Paint drawPaint) {
        BitmapDrawable image = getImage(id);
        if (canvas == null || image == null) {
            return;
        }
        Matrix matrix = new Matrix();
        // The Matrix is filled row-major, so ax and ay become the first two columns, trn the
        // translation column, and the bottom row stays affine.
        matrix.setValues(new float[]{
                (float) transform.ax.x, (float) transform.ay.x, (float) transform.trn.x,
                (float) transform.ax.y, (float) transform.ay.y, (float) transform.trn.y,
                0f, 0f, 1f});
        // A caller's paint has its alpha overwritten here.
        Paint p = drawPaint != null ? drawPaint : paint;
        p.setAlpha(toAlpha(alpha));
        canvas.drawBitmap(image.getBitmap(), matrix, p);
    }

    public static int toAlpha(double alpha) {
        // Alpha is clamped to 0..1, then scaled. For example, 0.5 gives 128, 1.7 gives 255 and
        // -0.2 gives 0.
        return (int) Math.round(Math.max(0, Math.min(1, alpha)) * 255);
    }

    @Override
    public void drawBitmapTransformed(int id, Matrix23 transform, GlyphMetrics clip, double alpha, BlendMode mode) {
        // With no canvas or no clip, drawBitmap runs unclipped.
        if (canvas == null || clip == null) {
            drawBitmap(id, transform, alpha, mode);
            return;
        }
        canvas.save();
        // The clip lives inside save and restore, so later draws are not clipped.
        canvas.clipRect(clip.left, clip.top, clip.right, clip.bottom);
        drawBitmap(id, transform, alpha, mode);
        canvas.restore();
    }
}
