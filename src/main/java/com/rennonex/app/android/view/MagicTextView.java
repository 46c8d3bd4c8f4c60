/*
 * Draws text in layered passes over one TextView: an outer stroke, drop shadows, a bitmap
 * foreground clipped to the glyphs, the fill in an enabled or disabled colour, an inner stroke, a
 * shader pass and blurred cut-out shadows. init reads the styling from XML attributes into public
 * fields, and the add and set methods change the same fields later. Each pass in onDraw changes
 * the paint, text colour or shadow layer, calls super.onDraw, then undoes the change. While onDraw
 * runs, compound paddings are frozen and invalidation and layout requests are dropped, so these
 * temporary changes neither move the text nor schedule another draw.
 */
package com.rennonex.app.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import resources.R;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class MagicTextView extends TextView {

    /**
     * Holder for one shadow's blur radius, pixel offset and colour; onDraw reads the fields
     * directly.
     */
    public static class Shadow {
        public float radius;

        public float dx;

        public float dy;

        public int color;

        public Shadow(float radius, float dx, float dy, int color) {
            super();
            this.radius = radius;
            this.dx = dx;
            this.dy = dy;
            this.color = color;
        }
    }

    /**
     * Filled by addOuterShadow and drawn under the fill through setShadowLayer, with one full text
     * pass per entry.
     */
    public ArrayList<Shadow> innerShadows;

    /**
     * Filled by addInnerShadow and drawn last in onDraw as blurred cut-out passes through the
     * offscreen bitmap.
     */
    public ArrayList<Shadow> outerShadows;

    public float strokeWidth;

    /**
     * Null means no inner stroke pass is drawn.
     */
    public Integer strokeColor;

    public Paint.Join strokeJoin;

    public float strokeMiter;

    public float outerStrokeWidth;

    /**
     * Null means no outer stroke pass and no extra fill redraw after the foreground.
     */
    public Integer outerStrokeColor;

    public Paint.Join outerStrokeJoin;

    public float outerStrokeMiter;

    /**
     * Keyed by the width and height string built in prepareBitmap, so views of one size reuse a
     * canvas and bitmap pair.
     */
    public WeakHashMap<String, Pair<Canvas, Bitmap>> bitmapCache;

    public Drawable foreground;

    public Shader shader;

    /**
     * True only between savePadding and clearPaddingOverride inside onDraw. While set, compound
     * paddings come from savedPadding, and invalidate, postInvalidate and requestLayout do
     * nothing.
     */
    public boolean paddingOverridden = false;

    /**
     * Order is left, right, top, bottom, matching the index each getCompoundPadding override
     * reads.
     */
    public int[] savedPadding;

    /**
     * Offscreen canvas, with its backing bitmap below, set by prepareBitmap; distinct from the
     * canvas passed to onDraw.
     */
    public Canvas canvas;

    public Bitmap bitmap;

    // Stroke colors in use for the current draw, depending on the enabled state
    public Integer currentOuterStrokeColor;

    /**
     * Fill colour for the main text pass while enabled; the default is set in init.
     */
    public Integer enabledTextColor;

    public Integer disabledTextColor;

    /**
     * Replaces the matching stroke colour only when the view is disabled and that stroke is
     * configured.
     */
    public Integer disabledStrokeTextColor;

    public Integer disabledOuterStrokeColor;

    public Integer currentStrokeColor;

    public MagicTextView(Context context) {
        super(context);
        init(null);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MagicTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Empties both lists; the layer type chosen in init stays as it was.
     */
    public void clearShadows() {
        innerShadows.clear();
        outerShadows.clear();
    }

    /**
     * Appends to outerShadows, which onDraw renders last as a blurred cut-out pass; the zero
     * radius is raised because BlurMaskFilter rejects a radius of 0.
     */
    public void addInnerShadow(float r, float dx, float dy, int color) {
        // support 0 radius, otherwise inner shadow wouldn't work
        if (r == 0)
            r = 0.0001f;
        outerShadows.add(new Shadow(r, dx, dy, color));
    }

    /**
     * Appends to innerShadows, drawn beneath the fill with setShadowLayer, where a radius of 0
     * would remove the shadow layer instead of drawing one.
     */
    public void addOuterShadow(float r, float dx, float dy, int color) {
        // support 0 radius, otherwise outer shadow wouldn't work
        if (r == 0)
            r = 0.0001f;
        innerShadows.add(new Shadow(r, dx, dy, color));
    }

    /**
     * Saves current paddings so that they can be superseded by forced null ones
     */
    public void savePadding() {
        // Read while paddingOverridden is still false, so these are the real paddings, including
        // space for compound drawables, before onDraw removes the drawables.
        savedPadding = new int[] { getCompoundPaddingLeft(), getCompoundPaddingRight(), getCompoundPaddingTop(),
                getCompoundPaddingBottom() };
        paddingOverridden = true;
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public final void prepareBitmap() {
        // A 200 by 50 view uses the key "200x50", and a resized view gets a new pair. A zero width
        // or height makes createBitmap throw.
        String bkey = String.format("%dx%d", getWidth(), getHeight());
        Pair<Canvas, Bitmap> b = bitmapCache.get(bkey);
        if (b != null) {
            canvas = b.first;
            bitmap = b.second;
        } else {
            canvas = new Canvas();
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            // The new bitmap starts transparent, and each pass that draws into it clears it
            // afterwards, so a cached pair is empty between uses.
            canvas.setBitmap(bitmap);
            bitmapCache.put(bkey, new Pair<Canvas, Bitmap>(canvas, bitmap));
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void init(AttributeSet attrs) {
        // Both lists are replaced on every init call, dropping any earlier shadows.
        innerShadows = new ArrayList<Shadow>();
        outerShadows = new ArrayList<Shadow>();
        if (bitmapCache == null)
            bitmapCache = new WeakHashMap<String, Pair<Canvas, Bitmap>>();

        // Set default text color transitions
        enabledTextColor = Color.WHITE;
        disabledTextColor = Color.GRAY;
        disabledStrokeTextColor = Color.GRAY;
        disabledOuterStrokeColor = Color.GRAY;

        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MagicTextView);

            String typefaceName = a.getString(R.styleable.MagicTextView_typeface);
            // Loads the font from assets by name; for example, the name Title reads
            // fonts/Title.ttf.
            if (typefaceName != null)
                setTypeface(Typeface.createFromAsset(getContext().getAssets(), String.format("fonts/%s.ttf", typefaceName)));

            // A drawable value becomes the foreground; a null drawable falls back to reading the
            // attribute as a text colour.
            if (a.hasValue(R.styleable.MagicTextView_foreground)) {
                Drawable drawableForeground = a.getDrawable(R.styleable.MagicTextView_foreground);
                if (drawableForeground != null) {
                    setForegroundDrawable(drawableForeground);
                } else {
                    setTextColor(a.getColor(R.styleable.MagicTextView_foreground, Color.BLACK));
                }
            }

            // The colour attribute alone enables the shadow; radius and offsets default to 0.
            if (a.hasValue(R.styleable.MagicTextView_innerShadowColor)) {
                addInnerShadow(a.getDimensionPixelSize(R.styleable.MagicTextView_innerShadowRadius, 0), a.getDimensionPixelOffset(
                        R.styleable.MagicTextView_innerShadowDx, 0), a.getDimensionPixelOffset(R.styleable.MagicTextView_innerShadowDy, 0), a
                        .getColor(R.styleable.MagicTextView_innerShadowColor, Color.BLACK));
            }

            if (a.hasValue(R.styleable.MagicTextView_outerShadowColor)) {
                addOuterShadow(a.getDimensionPixelSize(R.styleable.MagicTextView_outerShadowRadius, 0), a.getDimensionPixelOffset(
                        R.styleable.MagicTextView_outerShadowDx, 0), a.getDimensionPixelOffset(R.styleable.MagicTextView_outerShadowDy, 0), a
                        .getColor(R.styleable.MagicTextView_outerShadowColor, Color.BLACK));
            }

            // Join
            switch (a.getInt(R.styleable.MagicTextView_outerStrokeJoinStyleMagic, 0)) {
                // Values 0, 1 and 2 map to MITER, BEVEL and ROUND. An absent attribute reads as 0,
                // and any other value leaves the join unset.
                case 0:
                    outerStrokeJoin = Paint.Join.MITER;
                    break;
                case 1:
                    outerStrokeJoin = Paint.Join.BEVEL;
                    break;
                case 2:
                    outerStrokeJoin = Paint.Join.ROUND;
                    break;
            }

            // Join
            switch (a.getInt(R.styleable.MagicTextView_strokeJoinStyleMagic, 0)) {
                // Same 0 to 2 mapping for the inner stroke join.
                case 0:
                    strokeJoin = Paint.Join.MITER;
                    break;
                case 1:
                    strokeJoin = Paint.Join.BEVEL;
                    break;
                case 2:
                    strokeJoin = Paint.Join.ROUND;
                    break;
            }

            // The miter keeps its field default of 0 unless the attribute is present.
            if (a.hasValue(R.styleable.MagicTextView_outerStrokeMiterMagic)) {
                outerStrokeMiter = a.getDimensionPixelSize(R.styleable.MagicTextView_outerStrokeMiterMagic, 10);
            }

            if (a.hasValue(R.styleable.MagicTextView_strokeMiterMagic)) {
                strokeMiter = a.getDimensionPixelSize(R.styleable.MagicTextView_strokeMiterMagic, 10);
            }

            // The width is read only when a stroke colour is given, defaulting to 1 pixel.
            if (a.hasValue(R.styleable.MagicTextView_strokeColorMagic)) {
                strokeWidth = a.getDimensionPixelSize(R.styleable.MagicTextView_strokeWidthMagic, 1);
                strokeColor = a.getColor(R.styleable.MagicTextView_strokeColorMagic, Color.BLACK);
            }

            if (a.hasValue(R.styleable.MagicTextView_outerStrokeColorMagic)) {
                outerStrokeWidth = a.getDimensionPixelSize(R.styleable.MagicTextView_outerStrokeWidthMagic, 1);
                outerStrokeColor = a.getColor(R.styleable.MagicTextView_outerStrokeColorMagic, Color.BLACK);
            }

            if (a.hasValue(R.styleable.MagicTextView_enabledTextColor)) {
                enabledTextColor = a.getColor(R.styleable.MagicTextView_enabledTextColor, Color.BLACK);
            }

            if (a.hasValue(R.styleable.MagicTextView_disabledTextColor)) {
                disabledTextColor = a.getColor(R.styleable.MagicTextView_disabledTextColor, Color.BLACK);
            }

            if (a.hasValue(R.styleable.MagicTextView_disabledStrokeTextColor)) {
                disabledStrokeTextColor = a.getColor(R.styleable.MagicTextView_disabledStrokeTextColor, Color.BLACK);
            }

            if (a.hasValue(R.styleable.MagicTextView_disabledOuterStrokeColorMagic)) {
                disabledOuterStrokeColor = a.getColor(R.styleable.MagicTextView_disabledOuterStrokeColorMagic, Color.BLACK);
            }
            // Returns the TypedArray for reuse; it must not be read after this.
            a.recycle();
        }

        // Blur mask filters and xfermode passes need software rendering. The layer type is set
        // only here, so cut-out shadows or a foreground added after inflation leave it unchanged.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            if (outerShadows.size() > 0 || foreground != null) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    /**
     * Removes padding overriding behavior
     */
    public void clearPaddingOverride() {
        paddingOverridden = false;
    }

    @Override
    public int getCompoundPaddingBottom() {
        // While overridden, returns the value captured by savePadding, even though onDraw has
        // removed the compound drawables.
        return (!paddingOverridden ? super.getCompoundPaddingBottom() : savedPadding[3]);
    }

    @Override
    public int getCompoundPaddingLeft() {
        return (!paddingOverridden ? super.getCompoundPaddingLeft() : savedPadding[0]);
    }

    @Override
    public int getCompoundPaddingRight() {
        return (!paddingOverridden ? super.getCompoundPaddingRight() : savedPadding[1]);
    }

    @Override
    public int getCompoundPaddingTop() {
        return (!paddingOverridden ? super.getCompoundPaddingTop() : savedPadding[2]);
    }

    /**
     * Returns a new ColorDrawable of the current text colour whenever a foreground is set, and
     * null otherwise.
     */
    public Drawable getForegroundDrawable() {
        Drawable d = null;
        if (foreground != null) {
            d = new ColorDrawable(getCurrentTextColor());
        }
        return d;
    }

    @Override
    public void invalidate() {
        // Drops the invalidations raised by onDraw's own setTextColor, setShadowLayer and
        // setCompoundDrawables calls, which would otherwise schedule another draw.
        if (!paddingOverridden) {
            super.invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Save colours
        int c = getCurrentTextColor();
        // The colour, background and drawables are restored at the end, because the passes below
        // change the text colour and remove the compound drawables.
        Drawable bg = getBackground();
        Drawable[] d = getCompoundDrawables();

        // Pick stroke colours for the enabled or disabled state
        currentOuterStrokeColor = this.isEnabled() || outerStrokeColor == null ? outerStrokeColor : disabledOuterStrokeColor;

        currentStrokeColor = this.isEnabled() || strokeColor == null ? strokeColor : disabledStrokeTextColor;

        // Must run before the first setTextColor, so the pass changes below neither move the text
        // nor trigger another layout or draw.
        savePadding();

        // Outer stroke
        if (currentOuterStrokeColor != null) {
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(outerStrokeJoin);
            paint.setStrokeMiter(outerStrokeMiter);
            setTextColor(currentOuterStrokeColor);
            paint.setStrokeWidth(outerStrokeWidth);
            // Draws the whole text in the outer stroke colour and width; later fill passes cover
            // the inner half of the stroke.
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            setTextColor(c);
        } else {
            // Without an outer stroke, this is a plain fill pass in the current colour.
            super.onDraw(canvas);
        }

        // Later passes draw only text, and the frozen paddings keep it where it sat when the
        // drawables were present.
        setCompoundDrawables(null, null, null, null);

        // Shadows added by addOuterShadow
        // We can draw them underneath, text will color over
        for (Shadow shadow : innerShadows) {
            // Each entry is a full text pass with the platform shadow layer, so the fill drawn
            // later covers the text part.
            setShadowLayer(shadow.radius, shadow.dx, shadow.dy, shadow.color);
            super.onDraw(canvas);
        }
        // Removes the shadow layer so the later passes draw without it.
        setShadowLayer(0, 0, 0, 0);
        setTextColor(c);

        // Only a BitmapDrawable foreground is drawn; other drawable kinds are skipped.
        if ((foreground != null) && (foreground instanceof BitmapDrawable)) {
            // Draw the text into the internal bitmap
            prepareBitmap();
            // The text goes into the offscreen bitmap first, so SRC_ATOP paints the foreground
            // only onto pixels the text covers.
            super.onDraw(this.canvas);
            // TODO implement drawable other than just bitmapDrawable
            BitmapDrawable bmpDrawable = (BitmapDrawable) foreground;
            // Draw the foreground only where the text is
            bmpDrawable.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            // Stretches the foreground over the visible clip of the real canvas.
            bmpDrawable.setBounds(canvas.getClipBounds());
            bmpDrawable.draw(this.canvas);
            // put colored text on the canvas
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
            // clear bitmap so we can use it again
            this.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        }

        // Redraws the fill in the saved colour over the outer stroke.
        if (currentOuterStrokeColor != null) {
            setTextColor(c);
            super.onDraw(canvas);
        }

        // The main fill uses enabledTextColor or disabledTextColor, not the colour saved at the
        // start.
        if (this.isEnabled()) {
            super.setTextColor(enabledTextColor);
        } else {
            super.setTextColor(disabledTextColor);
        }

        super.onDraw(canvas);

        // Inner stroke drawn over the text
        if (currentStrokeColor != null) {
            // Drawn after the fill, so this stroke sits on top of the glyph outlines.
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(strokeJoin);
            paint.setStrokeMiter(strokeMiter);
            setTextColor(currentStrokeColor);
            paint.setStrokeWidth(strokeWidth);
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            setTextColor(c);
        }

        // Use shader
        if (shader != null) {
            TextPaint paint = getPaint();
            // The paint's own shader is saved and put back so only this pass uses the field.
            Shader s = paint.getShader();
            paint.setShader(shader);
            super.onDraw(canvas);
            paint.setShader(s);
        }

        // Shadows added by addInnerShadow, cut out by an offset blurred copy of the text
        if (outerShadows.size() > 0) {
            // All cut-out shadows share one offscreen bitmap, which is cleared after each shadow.
            prepareBitmap();
            TextPaint paint = getPaint();
            for (Shadow shadow : outerShadows) {
                // change the color to the shadow's color for this pass
                setTextColor(shadow.color);
                // Fills the bitmap with the text in the shadow colour.
                super.onDraw(this.canvas);
                setTextColor(Color.BLACK);
                // DST_OUT with a blurred, offset copy erases the shadow-coloured text wherever the
                // copy lands. With dx 2 and dy 2, a soft band remains along the top and left edges
                // inside the glyphs.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                paint.setMaskFilter(new BlurMaskFilter(shadow.radius, BlurMaskFilter.Blur.NORMAL));
                this.canvas.save();
                this.canvas.translate(shadow.dx, shadow.dy);
                super.onDraw(this.canvas);
                this.canvas.restore();
                // put blurred text on the canvas
                canvas.drawBitmap(bitmap, 0, 0, null);
                // clear bitmap so we can use it again
                this.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                // clear xfermodes and maskfilters
                paint.setXfermode(null);
                // The paint is shared with every later pass, so its xfermode and mask filter must
                // be cleared here.
                paint.setMaskFilter(null);
                // restore original text color
                setTextColor(c);
                setShadowLayer(0, 0, 0, 0);
            }
        }

        // put back the compound drawables and background
        if (d != null) {
            // Re-added with the bounds they had, so a drawable given its size keeps it.
            setCompoundDrawables(d[0], d[1], d[2], d[3]);
        }
        // Sets the saved background object back on the view.
        setBackgroundDrawable(bg);
        setTextColor(c);
        // Ends the freeze begun by savePadding; invalidations made during the draw were dropped,
        // not queued.
        clearPaddingOverride();
    }

    @Override
    public void postInvalidate() {
        if (!paddingOverridden) {
            super.postInvalidate();
        }
    }

    @Override
    public void requestLayout() {
        // Layout requests caused by onDraw's temporary changes are dropped, for the same reason as
        // invalidate.
        if (!paddingOverridden) {
            super.requestLayout();
        }
    }

    /**
     * Only stores the drawable; no redraw is requested and the layer type is unchanged.
     */
    public void setForegroundDrawable(Drawable d) {
        this.foreground = d;
    }

    @Deprecated
    public void setOUterStroke(float width, int color) {
        // Uses a MITER join and a miter of 10.
        setOuterStroke(width, color, Paint.Join.MITER, 10);
    }

    @Deprecated
    public void setOuterStroke(float width, int color, Paint.Join join, float miter) {
        outerStrokeWidth = width;
        outerStrokeColor = color;
        outerStrokeJoin = join;
        outerStrokeMiter = miter;
        // Currently supported stroke joins (filled corners):
        //
        // Join.MITER - Regular, pointy corners.
        // Good for small fonts
        //
        // Join.BEVEL - Cut off corners
        // Can result in fonts looking weird at sizes
        // where MITER corners are close to same size
        // (should be hybridized with MITER, but is not)
        //
        // Join.ROUND - Rounded corners
        // Good for large or really small fonts,
        // but can look weird at mid range sizes
    }

    /**
     * Drawn in an extra pass over the fill and inner stroke; null skips that pass.
     */
    public void setShader(Shader s) {
        shader = s;
    }

    @Deprecated
    public void setStroke(float width, int color) {
        // Uses a MITER join and a miter of 10.
        setStroke(width, color, Paint.Join.MITER, 10);
    }

    @Deprecated
    public void setStroke(float width, int color, Paint.Join join, float miter) {
        strokeWidth = width;
        strokeColor = color;
        strokeJoin = join;
        strokeMiter = miter;
        // Currently supported stroke joins (filled corners):
        //
        // Join.MITER - Regular, pointy corners.
        // Good for small fonts
        //
        // Join.BEVEL - Cut off corners
        // Can result in fonts looking weird at sizes
        // where MITER corners are close to same size
        // (should be hybridized with MITER, but is not)
        //
        // Join.ROUND - Rounded corners
        // Good for large or really small fonts,
        // but can look weird at mid range sizes
    }

    @Override
    public void invalidate(Rect r) {
        // Same suppression as invalidate(), applied to the dirty-rectangle variants.
        if (!paddingOverridden) {
            super.invalidate(r);
        }
    }

    @Override
    public void postInvalidate(int left, int top, int right, int bottom) {
        if (!paddingOverridden) {
            super.postInvalidate(left, top, right, bottom);
        }
    }

    @Override
    public void invalidate(int l, int t, int r, int b) {
        if (!paddingOverridden) {
            super.invalidate(l, t, r, b);
        }
    }
}
