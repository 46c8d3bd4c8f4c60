/*
 * Screen that passes back presses and field validation callbacks to its controller when the
 * controller implements the matching interface, and otherwise shows or clears errors on the
 * EditText tagged with the field's resource id.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

public class FormErrorHandler extends EmptyFrameScreen2 implements OptionValidator {

    public FormErrorHandler(ActivityProvider activityProvider, ViewState _s) {
        super(activityProvider, _s);
    }

    public boolean handleBack(boolean _up) {
        if (controller instanceof ViewBuilderAttacher) {
            return ((ViewBuilderAttacher) controller).onBackPressed(_up);
        }

        return false;
    }

    @Override
    public boolean acceptsValue(int resId, String error) {
        if (controller instanceof OptionValidator) {
            if (((OptionValidator) controller).acceptsValue(resId, error)) {
                return true;
            }
        }

        // Reached only when the controller declines; findViewWithTag compares tags with equals, so
        // the field's tag must be an Integer equal to resId.
        View view = getRootView().findViewWithTag(resId);
        if (view instanceof EditText) {
            EditText textField = (EditText) view;
            textField.setFocusable(true);
            textField.setError(error);
            textField.requestFocus();
        }

        return true;
    }

    @Override
    public boolean isRequired(int resId) {
        if (controller instanceof OptionValidator) {
            if (((OptionValidator) controller).isRequired(resId)) {
                return true;
            }
        }

        // Clears any error shown on the field, such as one set by acceptsValue.
        View view = getRootView().findViewWithTag(resId);
        if (view instanceof EditText) {
            EditText textField = (EditText) view;
            textField.setError(null);
        }

        return true;
    }

}
