package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.ixledor.gta.app.views.GtaViewBase;

public class ProfileUpdateView extends GtaViewBase {

    public ProfileUpdateView(final ActivityProvider activityProvider, ViewState state) {
        super(activityProvider, state);
    }

    @Override
    public boolean bindProfileGroup(final View view) {
        super.bindProfileGroup(view);

        // Fields are bound only when the update-profile group is found under its mapped tag.
        final ViewGroup editableFields = (ViewGroup)view.findViewWithTag(ViewTagMap.tags.get(NrgsUserFunComponent.ProfileFieldIds.UPDATE_PROFILE).getTag());
        if (editableFields != null) {
            bind(editableFields);
        }
        // Returns false when the group is missing, even though the base binding already ran.
        return editableFields != null;
    }

}
