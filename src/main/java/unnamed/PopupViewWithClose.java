/*
 * A popup view that refreshes once its root is attached and adds a close-button pair to every id
 * array passed through addIdPairs. The array is scanned at even indices for the popup close button
 * id. If that id is absent, it is appended together with the close action before the array goes to
 * the base view.
 */
package unnamed;

import android.view.View;

import com.ixledor.gta.app.views.GtaViewBase;
import com.rennonex.app.mvc.components.states.StatePopupBase;
import com.rennonex.app.mvc.views.ViewBase;

import resources.R;

public class PopupViewWithClose extends GtaViewBase {
    public PopupViewWithClose(ActivityProvider activity, ViewState viewState) {
        super(activity, viewState);
    }

    @Override
    public void onRootAttached(View inflatedView) {
        super.onRootAttached(inflatedView);
        refresh();
    }

    @Override
    public ViewBase addIdPairs(int[] paramCloseButtons) {
        boolean hasCloseButton = false;
        int paramCount = 0;
        if (paramCloseButtons != null) {
            int paramCount2 = paramCloseButtons.length;
            int paramIndex = 0;
            while (true) {
                if (paramIndex >= paramCount2) {
                    paramCount = paramCount2;
                    break;
                } else if (paramCloseButtons[paramIndex] == R.id.buttonPopupClose) {
                    hasCloseButton = true;
                    paramCount = paramCount2;
                    break;
                } else {
                    paramIndex += 2;
                }
            }
        }
        if (!hasCloseButton) {
            // paramCount is the full length whenever the input is non-null, so a 4-entry array
            // becomes 6 with the close pair last. A null input yields just that pair.
            int[] newParamCloseButtons = new int[paramCount + 2];
            if (paramCloseButtons != null) {
                System.arraycopy(paramCloseButtons, 0, newParamCloseButtons, 0, paramCount);
            }
            newParamCloseButtons[paramCount + 0] = R.id.buttonPopupClose;
            newParamCloseButtons[paramCount + 1] = StatePopupBase.BUTTON_CLOSE;
            paramCloseButtons = newParamCloseButtons;
        }
        return super.addIdPairs(paramCloseButtons);
    }
}
