/*
 * Builds Android view-backed widgets for the shared widget factory. Every widget is created
 * against the activity in the static weak reference, so setActivity must run with a live activity
 * before any create call. Image names are resolved to drawable resource ids by their last path
 * segment, and found image sizes are cached per name. Font aliases are resolved through the theme
 * of the most recently constructed factory. Text is measured with a static TextPaint and Rect that
 * each measurement overwrites.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixledor.gta.app.views.AbsoluteWidgetLayout;
import com.rennonex.app.widgets.IImageViewWidget;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import resources.R;

/**
 * Creates the Android implementations of the widgets.
 */

public class AndroidWidgetFactory extends BaseWidgetFactory {
    /**
     * Weak, so the factory does not keep the activity alive; each create method and resource
     * lookup dereferences it without a null check, so it must still hold the activity when they
     * run.
     */
    public static WeakReference<Activity> activityRef;
    /**
     * Scratch objects reused by measureText; each call overwrites their typeface, text size and
     * bounds.
     */
    public static TextPaint textPaint = new TextPaint();
    public static Rect textBounds = new Rect();
    /**
     * Each constructor call replaces this, so the static resolveFontPath uses the theme of the
     * last factory built.
     */
    public static AndroidWidgetFactory instance;
    /**
     * Intrinsic image sizes keyed by image name. Only sizes that were found are stored, so a name
     * with no drawable is looked up again on every call.
     */
    public HashMap<String, Dimension> sizeCache;

    public AndroidWidgetFactory(ThemeConfig theme, Localizer localizer, FilterOptions filterOptions) {
        super(theme, localizer);
        instance = this;
        sizeCache = new HashMap<>();
    }

    /**
     * A null activity is ignored, and the previous reference is kept.
     */
    public static void setActivity(Activity activity) {
        if (activity != null) {
            activityRef = new WeakReference<>(activity);
        }
    }

    /**
     * Only the part after the last slash is looked up as a drawable in the app package. For
     * example, "ui/buttons/play" is looked up as "play". The result is 0 for a null name or when
     * Resources.getIdentifier finds nothing, and callers treat only positive ids as found.
     */
    public static int getResourceId(String resource) {
        if (resource != null) {
            String imageName = resource.substring(resource.lastIndexOf("/") + 1);
            Resources res = activityRef.get().getResources();
            return res.getIdentifier(imageName, "drawable", activityRef.get().getPackageName());
        }
        return 0;
    }

    /**
     * For example, alias "title" gives "fonts/title.ttf".
     */
    public static String assetPath(String alias) {
        return "fonts/" + alias + ".ttf";
    }

    /**
     * Goes through the static instance, so at least one factory must have been constructed first.
     */
    public static String resolveFontPath(String type) {
        return instance.resolveName(type);
    }

    @Override
    public ListWidget createListWidget(int borders, int profile, Class<? extends ChallengeViewBase> paddings) {
        return new ListConnectorWidget(activityRef.get(), borders, paddings, profile);
    }

    @Override
    public TextStyleRenderer createAdvancedTextView() {
        return new AdvancedTextViewWidget(activityRef.get());
    }

    @Override
    public ListWidget createRecyclerWidget(int borders, Orientation profile, Class<? extends ChallengeViewBase> paddings) {
        return new RecyclerWidget(activityRef.get(), borders, profile, paddings);
    }

    @Override
    public ToolbarWidget createToolbarWidget(int borders) {
        return new ToolbarViewWidget(activityRef.get(), borders, this);
    }

    @Override
    public Listener3 createListener(Bounds2 bounds2) {
        return new WebPageWidget(activityRef.get(), this, localizer, bounds2);
    }

    /**
     * Synchronized on this factory, then delegates to the static measureText, which writes the
     * shared TextPaint and Rect.
     */
    @Override
    public synchronized Dimension getTextSize(String value, String type, double profile) {
        return measureText(value, type, profile);
    }

    @Override
    public PanelWidget createPanel(Orientation profile) {
        return new OrientedPanelWidget(activityRef.get(), profile);
    }

    /**
     * The two doubles act as width and height. The view size truncates them to int, while the
     * bounds keep the exact values; for example, 320.7 gives a 320-pixel view with 320.7 bounds.
     */
    @Override
    public Container createFrameContainer(double paddings, double bounds) {
        FrameLayoutWidget rootWidget = new FrameLayoutWidget(activityRef.get());
        ScreenUtils.setViewSize((View) rootWidget.getView(), (int) paddings, (int) bounds);
        rootWidget.setBounds(new Bounds2(0, 0, paddings, bounds));
        return rootWidget;
    }

    @Override
    public LayerWidget createLayer() {
        return new AnimationViewHolder(activityRef.get());
    }

    /**
     * borders is the width and profile the height, applied both to the view size and to the widget
     * bounds.
     */
    @Override
    public LocalizedWidget createLocalizedWidget(int borders, int profile) {
        LocalizedFrameWidget widget = new LocalizedFrameWidget(activityRef.get());
        widget.setLocalizer(localizer);
        ScreenUtils.setViewSize((View)widget.getView(), borders, profile);
        widget.setBounds(new Bounds2(0, 0, borders, profile));
        return widget;
    }

    /**
     * Returns a new Dimension on each call, so a caller that changes it does not alter the cached
     * entry. The result is null when the name has no drawable resource or the drawable cannot be
     * loaded.
     */
    @Override
    public Dimension getImageSize(String size) {
        Dimension sz = sizeCache.get(size);
        if (sz == null) {
            int resId = getResourceId(size);
            if (resId > 0) {
                Drawable drawable = activityRef.get().getResources().getDrawable(resId);
                if (drawable != null) {
                    sz = new Dimension(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    sizeCache.put(size, sz);
                }
            }
        }
        return sz != null ? new Dimension(sz.width, sz.height) : null;
    }

    @Override
    public ValueSelectorWidget createValueSelector() {
        return new ValueSelectorView(activityRef.get());
    }

    @Override
    public BoxLayout createBoxLayout(Orientation profile) {
        return new BoxLayoutWidget(activityRef.get(), profile);
    }

    @Override
    public Container addContainer(Object viewGroup) {
        ViewGroup parentContainer = (ViewGroup)viewGroup;
        // With attachToRoot false, inflate returns the inflated layout itself, which carries
        // layout params from the parent; the next line then adds it explicitly.
        AbsoluteWidgetLayout absoluteWidgetLayout = (AbsoluteWidgetLayout) LayoutInflater.from(parentContainer.getContext()).inflate(R.layout.framelayout_widget, parentContainer, false);
        parentContainer.addView(absoluteWidgetLayout);
        // The root container fills its parent: its size as laid out, or, before its first layout, as
        // its widget set it (layout width and height, as AndroidViewWidget reads them).
        ScreenUtils.setViewSize(absoluteWidgetLayout, Math.max(parentContainer.getWidth(), ScreenUtils.getLayoutWidth(parentContainer)),
                Math.max(parentContainer.getHeight(), ScreenUtils.getLayoutHeight(parentContainer)));

        // The new layout, not the parent, becomes the returned root container.
        return new FrameLayoutWidget(absoluteWidgetLayout);
    }

    @Override
    public Container createContainer(double paddings, double bounds, boolean borders) {
        return createFrameContainer(paddings, bounds);
    }

    @Override
    public CheckboxWidget createCheckbox() {
        return new CheckBoxWidget(activityRef.get());
    }

    /**
     * Rejects a null or empty name with NullPointerException. Passing a null size makes loadImage
     * size the widget to the drawable, and it throws ImageNotFoundException when no drawable
     * loads.
     */
    @Override
    public IImageViewWidget createImage(String key) {
        if (key == null || key.isEmpty()) {
            throw new NullPointerException("You must specify a valid image name");
        }
        ImageWidget widget = new ImageWidget(activityRef.get());
        widget.loadImage(key, null);
        widget.setPosition(0, 0);
        widget.setContentMode(IImageViewWidget.CONTENT_ASPECT_FIT);
        return widget;
    }

    @Override
    public IImageViewWidget createEmptyImage(boolean key) {
        ImageWidget widget = new ImageWidget(activityRef.get());
        widget.setPosition(0, 0);
        widget.setContentMode(IImageViewWidget.CONTENT_ASPECT_FIT);
        return widget;
    }

    @Override
    public TextAmountWidget createTextAmount(RectTable value) {
        return new TextAmountView(activityRef.get(), value);
    }

    @Override
    public InputFieldWidget createTextField() {
        return new TextFieldWidget(activityRef.get());
    }

    @Override
    public ValueSelectorWidget createAlternateValueSelector() {
        return new AlternateValueSelectorView(activityRef.get());
    }

    @Override
    public ViewWidget createProgressWheel() {
        return new ProgressWheelViewHolder(activityRef.get());
    }

    /**
     * For a View, the size set in its layout params is preferred. A width or height that is zero
     * or negative falls back to the measured size, which is only set after layout. Types other
     * than ViewWidget and View give null.
     */
    @Override
    public Dimension getViewSize(Object viewGroup) {
        if (viewGroup instanceof ViewWidget) {
            return ((ViewWidget) viewGroup).getSize();
        }
        if (viewGroup instanceof View) {
            View view = (View) viewGroup;
            int w = ScreenUtils.getLayoutWidth(view);
            if (w <= 0) {
                w = view.getWidth();
            }

            int h = ScreenUtils.getLayoutHeight(view);
            if (h <= 0) {
                h = view.getHeight();
            }

            return new Dimension(w, h);
        }
        return null;
    }

    @Override
    public ContentWidget createContentWidget() {
        return new ContentViewWidget(activityRef.get());
    }

    @Override
    public GamePageWidget createGamePageWidget(GameLaunchData display) {
        return new ContentViewWidget(activityRef.get(), true);
    }

    @Override
    public ViewWidget createGameWidget(double width, double height) {
        GameIconWidget tile = new GameIconWidget(activityRef.get());
        ScreenUtils.setViewSize((View) tile.getView(), (int) width, (int) height);
        return tile;
    }

    @Override
    public ScrollLayout createScrollLayout(boolean disable) {
        return new ScrollViewWidget(activityRef.get(), disable, this);
    }

    @Override
    public int getScreenHeight() {
        return ScreenUtils.getScreenHeight(activityRef.get());
    }

    @Override
    public ViewWidget createScaledView(double key) {
        return new ScaledViewWidget(activityRef.get(), key);
    }

    @Override
    public Container wrapContainer(Object viewGroup) {
        return new FrameLayoutWidget((ViewGroup) viewGroup);
    }

    @Override
    public ProgressBarWidget createProgressBar() {
        return new ProgressBarView(activityRef.get());
    }

    /**
     * Null or empty names are ignored. Names that resolve to a drawable resource are loaded by id
     * through the application context. Any other name goes to the cache's name-based loader with
     * the activity, the same split ImageWidget.loadDrawable makes.
     */
    @Override
    public void preloadImage(String resource) {
        if ((resource != null) && (resource.length() > 0)) {
            int resId = AndroidWidgetFactory.getResourceId(resource);
            if (resId > 0) {
                ThemeDrawableCache.getInstance().loadDrawableById(activityRef.get().getApplicationContext(), resId);
            } else {
                ThemeDrawableCache.getInstance().loadDrawable(activityRef.get(), resource, true);
            }
        }
    }

    @Override
    public TextStyleRenderer createTextWidget() {
        return new AdvancedTextViewWidget(activityRef.get());
    }

    @Override
    public ButtonWidget createButton() {
        return new ButtonViewWidget(activityRef.get());
    }

    @Override
    public int getScreenWidth() {
        return ScreenUtils.getScreenWidth(activityRef.get());
    }

    /**
     * The first font spec whose alias equals the given alias supplies the path. With no fonts or
     * no match, the default asset path is used; for example, "title" gives "fonts/title.ttf".
     */
    public final String resolveName(String alias) {
        ThemeConfig.FontSpec[] fonts = theme.getFonts();
        if (fonts != null) {
            for (ThemeConfig.FontSpec fontSpec : fonts) {
                if (fontSpec.alias.equals(alias)) {
                    return fontSpec.path;
                }
            }
        }
        return assetPath(alias);
    }

    /**
     * The typeface is reset to null whenever no font path or no loaded typeface exists, so a face
     * set by an earlier call is not reused. COMPLEX_UNIT_PX leaves the size unchanged, so profile
     * is the text size in pixels.
     */
    public static Dimension measureText(String value, String type, double profile) {
        String fontPath = resolveFontPath(type);
        if (fontPath != null) {
            Typeface typeface = TypefaceUtils.loadTypeface(activityRef.get(), fontPath);
            if (typeface != null) {
                textPaint.setTypeface(typeface);
            } else {
                textPaint.setTypeface(null);
            }
        } else {
            textPaint.setTypeface(null);
        }
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, (float) profile, activityRef.get().getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        float width = textPaint.measureText(value);
        float height = -textPaint.ascent(); // ascent is negative
        textPaint.getTextBounds(value, 0, value.length(), textBounds);
        // The width is the larger of the advance width and the right edge of the glyph bounds, so
        // glyphs that overhang their advance are covered.
        width = Math.max(width, textBounds.width() + textBounds.left);
        // textBounds.height() plus top equals the bounds' bottom, the part below the baseline. For
        // example, ascent -30 and bounds top -28 with height 36 give 30 + 8 = 38.
        height += textBounds.height() + textBounds.top;
        return new Dimension(width, height);
    }
}
