/*
 * Wraps an Android TextView behind TextWidget. It maps alignment values to gravity, text style
 * bits to paint flags and ellipsize modes to TruncateAt. It also measures the shown text with the
 * stored font name and pixel size to size the widget. setFont is the one place that stores the
 * name and size, so setTextSize and the refresh methods depend on it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import resources.R;

/**
 * The library wrapper class for the TextView
 */
public class TextViewWidget extends AndroidViewWidget implements TextWidget {

    /**
     * Holds the font name last accepted by setFont, not the displayed text; with textSize it feeds
     * every measurement.
     */
    public String text;
    public float textSize;

    public TextViewWidget(Context context) {
        this(LayoutInflater.from(context).inflate(R.layout.textview_widget, null));
    }

    public TextViewWidget(View view) {
        super(view);
        // setLineStyle sends its value through toGravity and applyGravity, so this sets alignment;
        // setContentAlignment(16) then sets the vertical gravity.
        setLineStyle(TextWidget.TEXTSTYLE_UNDERLINED);
        setContentAlignment(16);
        getTextView().setIncludeFontPadding(false);
        getTextView().setTextColor(Color.WHITE);
    }

    /**
     * Measures the current text in the stored font and size, then sets both dimensions.
     */
    public void refreshLayout() {
        Dimension size = AndroidWidgetFactory.measureText(getText2(), this.text, this.textSize);
        setWidth(size.width);
        setHeight(size.height);
    }

    public TextView getTextView() {
        return (TextView) this.view;
    }

    /**
     * -1 clears all paint flags. Bit 1 adds underline (paint flag 8) and bit 8 adds strike-through
     * (paint flag 16); for example, style 9 adds both. Other values only add flags and never
     * remove them.
     */
    public void setTextStyle(int style) {
        if (style == -1) {
            getTextView().setPaintFlags(0);
            return;
        }
        if ((style & 1) != 0) {
            getTextView().setPaintFlags(getTextView().getPaintFlags() | 8);
        }
        if ((style & 8) != 0) {
            getTextView().setPaintFlags(getTextView().getPaintFlags() | 16);
        }
    }

    public void refreshWidth() {
        setWidth(AndroidWidgetFactory.measureText(getText2(), this.text, this.textSize).width);
    }

    /**
     * None leaves where null, and a null TruncateAt turns ellipsizing off.
     */
    public void setEllipsize(TextWidget.TextEllipsize ellipsize) {
        TextUtils.TruncateAt where = null;
        TextView textView = getTextView();
        if (textView != null) {
            switch (ellipsize) {
                case Begin:
                    where = TextUtils.TruncateAt.START;
                    break;
                case Middle:
                    where = TextUtils.TruncateAt.MIDDLE;
                    break;
                case End:
                    where = TextUtils.TruncateAt.END;
                    break;
            }
            textView.setEllipsize(where);
        }
    }

    public void setTextColor2(int color) {
        getTextView().setTextColor(color);
    }

    public void setText2(String text) {
        getTextView().setText(text);
    }

    /**
     * Keeps the top, right and bottom drawables; sizes are cut to ints.
     */
    public void setLeftDrawable(String name, double width, double height) {
        TextView textView = getTextView();
        Drawable drawable = loadDrawable(name, (int) width, (int) height);
        Drawable[] drawables = textView.getCompoundDrawables();
        textView.setCompoundDrawables(drawable, drawables[1], drawables[2], drawables[3]);
    }

    @Override
    public void setContentAlignment(int alignment) {
        // Always sets the vertical gravity, whatever axis the value names.
        ScreenUtils.setVerticalGravity(getTextView(), AndroidViewWidget.toGravity(alignment));
    }

    public String getText2() {
        CharSequence s = getTextView().getText();
        if (s != null) {
            return s.toString();
        }
        return null;
    }

    /**
     * A name that does not resolve to a path changes nothing, neither the view nor the stored name
     * and size. The size is set in pixels.
     */
    public void setFont(String font, float size) {
        String fontPath = AndroidWidgetFactory.resolveFontPath(font);
        if (fontPath != null) {
            this.text = font;
            this.textSize = size;
            TypefaceUtils.applyTypeface(getTextView().getContext(), getTextView(), fontPath);
            getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void setAlignment(int alignment) {
        applyGravity(AndroidViewWidget.toGravity(alignment));
    }

    /** A vertical gravity (top, centre, bottom) sets the text's vertical gravity, another its horizontal one; the other axis keeps its own. */
    private void applyGravity(int gravity) {
        if ((gravity & android.view.Gravity.VERTICAL_GRAVITY_MASK) != 0) {
            ScreenUtils.setVerticalGravity(getTextView(), gravity);
        } else {
            ScreenUtils.setHorizontalGravity(getTextView(), gravity);
        }
    }

    public void refreshHeight() {
        setHeight(AndroidWidgetFactory.measureText(getText2(), this.text, this.textSize).height);
    }

    public float getLineHeight() {
        TextView textView = getTextView();
        // Falls back to the widget height when there is no TextView.
        return textView != null ? textView.getLineHeight() : (float) getHeight();
    }

    public Dimension measureText(WidgetFactory factory) {
        return factory.getTextSize(getText2(), this.text, this.textSize);
    }

    public void setRightDrawable(String name, double width, double height) {
        TextView textView = getTextView();
        Drawable drawable = loadDrawable(name, (int) width, (int) height);
        Drawable[] drawables = textView.getCompoundDrawables();
        // Keeps the left, top and bottom drawables.
        textView.setCompoundDrawables(drawables[0], drawables[1], drawable, drawables[3]);
    }

    @Override
    public void setLineStyle(int lineStyle) {
        applyGravity(AndroidViewWidget.toGravity(lineStyle));
    }

    @Override
    public void setMaxLines(int lines) {
        ScreenUtils.setMaxLines(getTextView(), lines);
    }

    /**
     * Goes through setFont with the stored name, so the size applies only if that name resolves.
     */
    @Override
    public void setTextSize(float size) {
        setFont(this.text, size);
    }

    public void setLineSpacing2(int lineSpacing) {
        // The spacing is extra pixels added to each line, with the multiplier left at 1.
        getTextView().setLineSpacing(lineSpacing, 1.0f);
    }

    /**
     * Looks the name up as a drawable resource. Bounds are needed because setCompoundDrawables
     * draws with the drawable's own bounds.
     */
    public final Drawable loadDrawable(String name, int width, int height) {
        Drawable drawable = getTextView().getResources().getDrawable(getResourceId(name, "drawable"));
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }
}
