/*
 * Wraps an inflated Button as a widget and lets callers skin it with state-dependent backgrounds,
 * styled text, fonts and a click action. The background setters build a StateListDrawable from
 * normal, pressed and disabled images, given as drawables, resource ids or named three-patch
 * assets, and size the widget to the result. setButtonType picks a skin by number, then overrides
 * that size from UiStyle. setText3 reads the public textStyle field, so set that field before the
 * text.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import resources.R;

public class ButtonViewWidget extends AndroidViewWidget implements ButtonWidget {

    // 0 = plain text, 1 = gradient outlined text
    public int textStyle = 0;

    /**
     * Default caps, font padding, background and padding are cleared, so only the backgrounds and
     * sizes set later decide the look.
     */
    public ButtonViewWidget(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.button_widget, null));
        getButton().setAllCaps(false);
        getButton().setIncludeFontPadding(false);
        getButton().setBackgroundColor(Color.TRANSPARENT);
        getButton().setPadding(0, 0, 0, 0);

    }

    /**
     * Does nothing when normal is null. With only normal given, it is used as is; otherwise each
     * present alternate is added before normal. The widget then takes the drawable's intrinsic
     * width and height.
     */
    public final void setStateBackgrounds(Drawable normal, Drawable pressed, Drawable disabled) {
        if (normal != null) {
            Resources resources = getButton().getResources();

            Drawable drawable;
            if (pressed == null && disabled == null) {
                drawable = normal;
            } else {
                StateListDrawable states = new StateListDrawable();
                if (pressed != null) {
                    states.addState(new int[]{android.R.attr.state_pressed}, pressed);
                }
                if (disabled != null) {
                    states.addState(new int[]{-android.R.attr.state_enabled}, disabled);
                }
                // The empty state set matches every state, and StateListDrawable uses the first
                // matching entry, so normal must come last or the pressed and disabled images
                // would never show.
                states.addState(new int[0], normal);
                drawable = states;
            }

            getButton().setBackgroundDrawable(drawable);
            setWidth(drawable.getIntrinsicWidth());
            setHeight(drawable.getIntrinsicHeight());
        }
    }

    /**
     * Any id of zero or below counts as absent; for example (id, 0, 0) sets the plain drawable
     * with no state list.
     */
    public final void setBackgroundResources(int normalRes, int pressedRes, int disabledRes) {
        if (normalRes > 0) {
            Resources resources = getButton().getResources();

            Drawable drawable;
            if (pressedRes <= 0 && disabledRes <= 0) {
                drawable = resources.getDrawable(normalRes);
            } else {
                StateListDrawable states = new StateListDrawable();
                if (pressedRes > 0) {
                    states.addState(new int[]{android.R.attr.state_pressed}, resources.getDrawable(pressedRes));
                }
                if (disabledRes > 0) {
                    states.addState(new int[]{-android.R.attr.state_enabled}, resources.getDrawable(disabledRes));
                }
                states.addState(new int[0], resources.getDrawable(normalRes));
                drawable = states;
            }
            getButton().setBackgroundDrawable(drawable);
            setWidth(drawable.getIntrinsicWidth());
            setHeight(drawable.getIntrinsicHeight());
        }
    }
  
    /**
     * Always passes all three drawables, so a state list is built: "button_blue" loads
     * "button_blue_normal", "button_blue_pressed" and "button_blue_disabled".
     */
    public final void setButtonBackground(String name) {
        Context context = getButton().getContext();
        setStateBackgrounds(
            new ThreePatchDrawable(context, name + "_normal"),
            new ThreePatchDrawable(context, name + "_pressed"),
            new ThreePatchDrawable(context, name + "_disabled"));
    }

	/**
	 * Click and touch listeners are detached before the base cleanup, so neither handler runs
	 * afterwards.
	 */
	@Override
    public void cancelPending() {
        getButton().setOnClickListener(null);
        getButton().setOnTouchListener(null);
        super.cancelPending();
    }

    

	@Override
	public void setTextColor3(int color) {
		getButton().setTextColor(color);
	}

    /**
     * Values of textStyle other than 0 and 1 leave the text untouched; in style 1, a null or empty
     * string also keeps the previous text.
     */
    @Override
    public void setText3(String t) {
        if (textStyle == 0) {
            getButton().setText(t);
        } else if (textStyle == 1) {
            if (t != null && t.length() > 0) {
                getButton().setAllCaps(false);
                // The span covers only the inner range of the padded text: "Go" becomes " Go ",
                // and the span runs from index 1 up to, but not including, 3.
                t = " " + t + " ";
                Spannable sp = Spannable.Factory.getInstance().newSpannable(t);
                sp.setSpan(new GradientSpan(new int[]{0xffaaffff, 0xff4ba0ff}, null, 2.0F, 0xff082a35, 0.0F, Paint.Join.MITER), 1, t.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                getButton().setText(sp, TextView.BufferType.SPANNABLE);
            }
        }
    }

    /**
     * Types 8 and 11 share the green skin, 9 and 12 the blue one, and 3 removes the background;
     * any other number keeps the current background but is still resized.
     */
    @Override
    public void setButtonType(int type) {
        Resources r = getButton().getResources();
        switch (type) {
            case 3: {
                getButton().setBackgroundResource(0);
                break;
            }
            case 4: {
                setBackgroundResources(R.drawable.black_button, 0, 0);
                break;
            }
            case 5: {
                setBackgroundResources(R.drawable.orange_button_small, 0, 0);
                break;
            }
            case 8:
            case 11: {
                setButtonBackground("button_green");
                break;
            }
            case 9:
            case 12: {
                setButtonBackground("button_blue");
                break;
            }
            case 7: {
                setButtonBackground("button_red");
                break;
            }
            case 10: {
                setBackgroundResources(R.drawable.btn_dropdown, 0, 0);
                break;
            }
        }
        
        // Replaces the intrinsic size just set by the background helpers, with the same value for
        // width and height.
        setWidth(UiStyle.getSize(type));
        setHeight(UiStyle.getSize(type));
        
    }

    @Override
    public void setIconGravity(int position) {
        ScreenUtils.setHorizontalGravity(getButton(), toGravity(position));
    }

    /**
     * Passes style straight to ScreenUtils.setMaxLines and leaves the textStyle field read by
     * setText3 unchanged.
     */
    @Override
    public void setTextStyle(int style) {
        ScreenUtils.setMaxLines(getButton(), style);
    }

    @Override
    public void setBackgroundImages(String normal, String pressed, String disabled) {
        setBackgroundResources(AndroidWidgetFactory.getResourceId(normal), AndroidWidgetFactory.getResourceId(pressed), AndroidWidgetFactory.getResourceId(disabled));
    }

    @Override
    public void setOnClick(Runnable action) {
        getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                action.run();
            }
        });
    }

    /**
     * The size is applied in raw pixels, not scaled units.
     */
    @Override
    public void setFont(String file, double size) {
        TypefaceUtils.applyTypeface(getButton().getContext(), getButton(), AndroidWidgetFactory.resolveFontPath(file));

        getButton().setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)size);
    }

    @Override
    public void setEnabled(boolean enabled) {
        getButton().setEnabled(enabled);
    }

    @Override
    public void setTextGravity(int gravity) {
        ScreenUtils.setVerticalGravity(getButton(), toGravity(gravity));
    }

    /**
     * Assumes the inflated layout's root is a Button; any other view throws ClassCastException.
     */
    public Button getButton() {
        return (Button)view;
    }

}
