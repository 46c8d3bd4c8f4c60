/*
 * Wraps an inflated CheckBox layout as an AndroidViewWidget and maps CheckboxWidget calls onto
 * CheckBox properties. Several calls set properties other than their names suggest: setAlignment
 * sets text color, setBackgroundTint and setTintColor set horizontal and vertical gravity,
 * setVisible2 sets clickability, and setProgress sets compound-drawable padding. The constructor
 * applies starting values through these same setters.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import resources.R;

public class CheckBoxWidget extends AndroidViewWidget implements CheckboxWidget {

	public CheckBoxWidget(Context context) {
		// The cast in getCheckBox relies on the root of this layout being a CheckBox.
		super(LayoutInflater.from(context).inflate(R.layout.checkbox_widget, null));
		setTintColor(1);
		setBackgroundTint(32);
		// Starts with no image resources at position 1, the left compound slot, and with drawable
		// padding 0.
		setImage(null, null, 1);
		setProgress(0.0);
	}

	public CheckBox getCheckBox() {
		return (CheckBox) view;
	}

	@Override
	public void cancelPending() {
		// The click listener is dropped before the base cleanup, so the runnable is no longer held
		// by the view.
		getCheckBox().setOnClickListener(null);
		super.cancelPending();
	}

	@Override
	public void setAlignment(int alignment) {
		getCheckBox().setTextColor(alignment);
	}

	@Override
	public void setText4(String text) {
		getCheckBox().setText(text);
	}

	@Override
	public void setBackgroundTint(int backgroundTint) {
		ScreenUtils.setHorizontalGravity(getCheckBox(), AndroidViewWidget.toGravity(backgroundTint));
	}

	@Override
	public String getText3() {
		return getCheckBox().getText().toString();
	}

	@Override
	public void setFont(String fontName, float s) {
		TypefaceUtils.applyTypeface(getCheckBox().getContext(), getCheckBox(), AndroidWidgetFactory.resolveFontPath(fontName));
		// The size is applied in raw pixels, not scaled units.
		getCheckBox().setTextSize(TypedValue.COMPLEX_UNIT_PX, s);
	}

	@Override
	public void setVisible2(boolean visible) {
		getCheckBox().setClickable(visible);
	}

	@Override
	public void setProgress(double progress) {
		// The cast truncates toward zero, so 2.9 gives a padding of 2.
		getCheckBox().setCompoundDrawablePadding((int) progress);
	}

	@Override
	public void setImage(String image, String style, int position) {
		// The checked state uses the style resource and every other state uses the image resource.
		// The empty state set matches anything, so it must be added last.
		final StateListDrawable stateListDrawable = new StateListDrawable();
		final Resources resources = getCheckBox().getContext().getResources();
		try {
			stateListDrawable.addState(new int[] {android.R.attr.state_checked},
					resources.getDrawable(AndroidWidgetFactory.getResourceId(style)));
			// If the first lookup fails, neither state is added; if only the second fails, only
			// the checked state exists. Either way, the possibly empty drawable is still applied
			// below.
			stateListDrawable.addState(new int[] {},
					resources.getDrawable(AndroidWidgetFactory.getResourceId(image)));
		} catch (Resources.NotFoundException ignored) {}

		// Position 1 puts the drawable on the left, 2 on the right, and any other value makes it
		// the background.
		if (position == 1) {
			getCheckBox().setCompoundDrawablesWithIntrinsicBounds(stateListDrawable, null, null, null);
		} else if (position == 2) {
			getCheckBox().setCompoundDrawablesWithIntrinsicBounds(null, null, stateListDrawable, null);
		} else {
			getCheckBox().setBackground(stateListDrawable);
		}
		// An empty drawable replaces the platform check mark, so only the custom drawable is
		// visible.
		getCheckBox().setButtonDrawable(new StateListDrawable());
	}

	@Override
	public void setClickAction(Runnable clickAction) {
		// Each call replaces the previous listener. A null action throws only when the box is
		// clicked.
		getCheckBox().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickAction.run();
			}
		});
	}

	@Override
	public void setChecked(boolean value) {
		getCheckBox().setChecked(value);
	}

	@Override
	public void setTintColor(int i) {
		ScreenUtils.setVerticalGravity(getCheckBox(), AndroidViewWidget.toGravity(i));
	}
}
