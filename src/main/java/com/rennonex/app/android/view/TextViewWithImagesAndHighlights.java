/*
 * Outside the layout editor, turns every text given to setText into a Spannable. Tokens matching
 * the image pattern get an image span for the drawable resource they name. Matches of the
 * highlight pattern get a GradientSpan carrying the stroke and gradient settings, plus a typeface
 * span when a font name is set. Styling comes from XML attributes read after the super constructor
 * has already set and spanned the text with default values, so readAttributes strips those image
 * and gradient spans and re-spans the text with the values it read. Setters only store values, and
 * the spans of text already shown stay as they are until the next setText. Text size fitting is
 * inherited.
 */
package com.rennonex.app.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import com.rennonex.app.R;
import com.rennonex.app.android.span.CustomTypefaceSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.GradientSpan;
import unnamed.ImageSpanCompat;

public class TextViewWithImagesAndHighlights extends ResizableTextView {
    /**
     * GradientSpan gets a color array only when both colors are set; if either is null it gets
     * null.
     */
    public Integer gradientColorStart;
    public Integer gradientColorEnd;
    public float strokeWidth;
    public Integer strokeColor;
    public float strokeMiter;
    /**
     * Stays null unless set; readAttributes sets MITER when attributes exist but give no join.
     */
    public Paint.Join strokeJoin;
    /**
     * Null here or in imagePattern selects the matching default pattern below.
     */
    public String highlightPattern;
    /**
     * A custom image pattern needs a capturing group 1, because its text is read as the resource
     * name; without it Matcher.start(1) throws IndexOutOfBoundsException.
     */
    public String imagePattern;
    /**
     * Asset font name without folder or extension; it is loaded from fonts/<name>.ttf.
     */
    public String highlightTypeFaceName;
    /**
     * Set from isInEditMode(); when true, setText passes text through without spans.
     */
    public boolean editMode;

    /**
     * Matches the literal text [img name] where the name is letters, digits or underscores; for
     * [img star_1] group 1 is star_1.
     */
    private static final String DEFAULT_IMAGE_PATTERN = "\\Q[img \\E([a-zA-Z0-9_]+?)\\Q]\\E";
    /**
     * Digits, any dots, any commas, then digits, so at least two digits are needed: 1,250 and 3.5
     * match whole, a lone 7 does not.
     */
    private static final String DEFAULT_HIGHLIGHT_PATTERN = "(?:\\d+\\.*\\,*\\d+)";

    public TextViewWithImagesAndHighlights(Context context) {
        super(context);
        // Without attributes only editMode is set.
        readAttributes(null);
    }

    public TextViewWithImagesAndHighlights(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public TextViewWithImagesAndHighlights(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    /**
     * look for all occurrences of imagePattern in spannable and replace them with ImageSpans
     *
     * @param context     context
     * @param spannable   spannable
     *
     * @return success indicator
     */
    public final boolean applyImageSpans(final Context context, final Spannable spannable) {
        boolean success = false;
        if (spannable.length() > 0) {
            String pattern = imagePattern;
            if (pattern == null) {
                pattern = DEFAULT_IMAGE_PATTERN;
            }
            final Pattern imgPattern = Pattern.compile(pattern);
            final Matcher m = imgPattern.matcher(spannable);
            while (m.find()) {
                // getSpans returns the spans that overlap the match. Those lying wholly inside it
                // are removed so the new span replaces them. One that reaches outside stops the
                // scan and leaves the match without a new span, though the spans checked before it
                // are already gone.
                final ImageSpan[] spans = spannable.getSpans(m.start(), m.end(), ImageSpan.class);
                boolean fullMatch = true;
                for (ImageSpan span : spans) {
                    if (spannable.getSpanStart(span) < m.start() || spannable.getSpanEnd(span) > m.end()) {
                        fullMatch = false;
                        break;
                    }
                    spannable.removeSpan(span);
                }
                String name = spannable.subSequence(m.start(1), m.end(1)).toString();
                name = name.trim();
                // getIdentifier returns 0 when no drawable has that name; the id is passed on
                // unchanged.
                final int imageId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
                if (fullMatch) {
                    final ImageSpanCompat span = new ImageSpanCompat(context, imageId, DynamicDrawableSpan.ALIGN_BASELINE);
                    spannable.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    success = true;
                }
            }
        }
        return success;
    }

    /**
     * look for all occurrences of highlightPattern in spannable and mark them with GradientSpans
     * (and the highlight typeface, if one is set)
     *
     * @param context   context
     * @param spannable spannable
     *
     * @return success indicator
     */
    public final boolean applyHighlights(final Context context, final Spannable spannable) {
        boolean success = false;
        if (spannable.length() > 0) {
            String pattern = highlightPattern;
            if (pattern == null) {
                pattern = DEFAULT_HIGHLIGHT_PATTERN;
            }
            final Pattern highligthPattern = Pattern.compile(pattern);
            final Matcher m = highligthPattern.matcher(spannable);
            while (m.find()) {
                CustomTypefaceSpan typefaceSpan = null;
                if (highlightTypeFaceName != null) {
                    // The font asset is loaded again for each match.
                    final String fontName = String.format("fonts/%s.ttf", highlightTypeFaceName);
                    final Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontName);
                    typefaceSpan = new CustomTypefaceSpan("", typeface, 0);
                    spannable.setSpan(typefaceSpan, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                int[] colors = null;
                // Only a full pair becomes an array; otherwise GradientSpan receives null colors
                // along with the stroke settings.
                if (gradientColorStart != null && gradientColorEnd != null) {
                    colors = new int[]{gradientColorStart, gradientColorEnd};
                }
                final GradientSpan gradientSpan = new GradientSpan(colors, null, strokeWidth, strokeColor, strokeMiter, strokeJoin);
                spannable.setSpan(gradientSpan, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Every match gets a GradientSpan, so the result is true whenever the pattern
                // matched at least once.
                success = true;
            }
        }
        return success;
    }

    /**
     * apply all imageSpans and highlights, return resulting the spannable
     *
     * @param context  context
     * @param rawText content
     * @return Spannable
     */
    public final Spannable buildSpannable(final Context context, final CharSequence rawText) {
        // Null text becomes an empty Spannable, on which both passes find nothing.
        final Spannable spannable = Spannable.Factory.getInstance().newSpannable(rawText == null ? "" : rawText);
        // Images are spanned first, then highlights run over the same characters, so a highlight
        // match inside an image token, such as the digits of [img icon12], gets a GradientSpan
        // too.
        applyImageSpans(context, spannable);
        applyHighlights(context, spannable);
        return spannable;
    }

    @Override
    public void setText(final CharSequence text, final BufferType type) {
        if (editMode) {
            super.setText(text, type);
        } else {
            // Every setText outside the editor rebuilds the spans and forces a SPANNABLE buffer
            // whatever type was asked for. This includes the call from the super constructor and
            // the one from readAttributes. The text change then reaches
            // ResizableTextView.onTextChanged, which refits.
            super.setText(buildSpannable(getContext(), text), BufferType.SPANNABLE);
        }
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public final void readAttributes(AttributeSet attrs) {
        // Read by every constructor, even when attrs is null.
        editMode = isInEditMode();

        if (attrs != null) {
            final TypedArray a = getContext()
                    .obtainStyledAttributes(attrs, R.styleable.TextViewWithImagesAndHighlights);

            // Each value is set only when its attribute is present, so absent attributes leave the
            // fields at their defaults.
            if (a.hasValue(R.styleable.TextViewWithImagesAndHighlights_highlightGradientColorStart)) {
                final int color = a.getColor(R.styleable.TextViewWithImagesAndHighlights_highlightGradientColorStart, Color.WHITE);
                setGradientColorStart(color);
            }

            if (a.hasValue(R.styleable.TextViewWithImagesAndHighlights_highlightGradientColorEnd)) {
                final int color = a.getColor(R.styleable.TextViewWithImagesAndHighlights_highlightGradientColorEnd, Color.WHITE);
                setGetGradientColorEnd(color);
            }

            if (a.hasValue(R.styleable.TextViewWithImagesAndHighlights_highlightOuterStrokeWidth)) {
                // getDimensionPixelSize converts to whole pixels, so 1.5dp on a density-1 screen
                // gives 2 px.
                final float strokeSize = a.getDimensionPixelSize(R.styleable.TextViewWithImagesAndHighlights_highlightOuterStrokeWidth, 0);
                setStrokeWidth(strokeSize);
            }

            if (a.hasValue(R.styleable.TextViewWithImagesAndHighlights_highlightOuterStrokeColor)) {
                final int strokeColor = a.getInteger(R.styleable.TextViewWithImagesAndHighlights_highlightOuterStrokeColor, Color.WHITE);
                setStrokeColor(strokeColor);
            }

            // Read without a presence check: a missing join attribute gives 0 and so MITER, while
            // values other than 0, 1 or 2 leave strokeJoin as it was.
            final int strokeJoin = a.getInt(R.styleable.TextViewWithImagesAndHighlights_highlightOuterStrokeJoin, 0);
            switch (strokeJoin) {
                case 0:
                    setStrokeJoin(Paint.Join.MITER);
                    break;
                case 1:
                    setStrokeJoin(Paint.Join.ROUND);
                    break;
                case 2:
                    setStrokeJoin(Paint.Join.BEVEL);
                    break;
                default:
                    break;
            }

            if (a.hasValue(R.styleable.TextViewWithImagesAndHighlights_highlightOuterStrokeMiter)) {
                final float strokeJoinStyleMiter = a.getDimensionPixelSize(R.styleable.TextViewWithImagesAndHighlights_highlightOuterStrokeMiter, 0);
                setStrokeMiter(strokeJoinStyleMiter);
            }

            if (a.hasValue(R.styleable.TextViewWithImagesAndHighlights_highlightPattern)) {
                final String pattern = a.getString(R.styleable.TextViewWithImagesAndHighlights_highlightPattern);
                setHighlightPattern(pattern);
            }

            if (a.hasValue(R.styleable.TextViewWithImagesAndHighlights_imagePattern)) {
                final String pattern = a.getString(R.styleable.TextViewWithImagesAndHighlights_imagePattern);
                setImagePattern(pattern);
            }

            if (a.hasValue(R.styleable.TextViewWithImagesAndHighlights_highlightTypeFaceName)) {
                final String typeface = a.getString(R.styleable.TextViewWithImagesAndHighlights_highlightTypeFaceName);
                setHighlightTypeFaceName(typeface);
            }

            a.recycle();

            // Text set by the super constructor was spanned before these values were read.
            final Spannable text = Spannable.Factory.getInstance().newSpannable(getText());
            // Only image and gradient spans are stripped; the copy then goes to setText, which
            // spans it again with the values just read.
            for (Object span : text.getSpans(0, text.length(), ImageSpan.class)) {
                text.removeSpan(span);
            }
            for (Object span : text.getSpans(0, text.length(), GradientSpan.class)) {
                text.removeSpan(span);
            }
            setText(text);
        }
    }

    /**
     * Like every setter below, it only stores the value; shown text keeps its spans until setText
     * runs again.
     */
    public void setGetGradientColorEnd(Integer gradientColorEnd) {
        this.gradientColorEnd = gradientColorEnd;
    }

    public Integer getGetGradientColorEnd() {
        return gradientColorEnd;
    }

    public void setGradientColorStart(Integer gradientColorStart) {
        this.gradientColorStart = gradientColorStart;
    }

    public Integer getGradientColorStart() {
        return gradientColorStart;
    }

    public void setStrokeColor(Integer strokeColor) {
        this.strokeColor = strokeColor;
    }

    public Integer getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeJoin(Paint.Join strokeJoin) {
        this.strokeJoin = strokeJoin;
    }

    public Paint.Join getStrokeJoin() {
        return strokeJoin;
    }

    public void setStrokeMiter(float strokeMiter) {
        this.strokeMiter = strokeMiter;
    }

    public float getStrokeMiter() {
        return strokeMiter;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setImagePattern(String imagePattern) {
        this.imagePattern = imagePattern;
    }

    public String getImagePattern() {
        return imagePattern;
    }

    public void setHighlightPattern(String highlightPattern) {
        this.highlightPattern = highlightPattern;
    }

    public String getHighlightPattern() {
        return highlightPattern;
    }

    public void setHighlightTypeFaceName(String highlightTypeFaceName) {
        this.highlightTypeFaceName = highlightTypeFaceName;
    }

    public String getHighlightTypeFaceName() {
        return highlightTypeFaceName;
    }
}
