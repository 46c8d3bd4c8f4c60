package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.ixledor.gta.app.views.GtaViewBase;

public class ProfileUpdateView extends GtaViewBase {

    public ProfileUpdateView(final ActivityProvider activityProvider, ViewState state) {
        super(activityProvider, state);
    }

    @Override
    public boolean isLayoutReady(final View view) {
        super.isLayoutReady(view);

        // Fields are bound only when the update-profile group is found under its mapped tag.
        final ViewGroup editableFields = (ViewGroup)view.findViewWithTag(SettingsTabsScreen.tabInfoById.get(NrgsUserFunComponent.ProfileFieldIds.UPDATE_PROFILE).getId());
        // The tab screen adds the group in this same layout pass: it is bound once laid out itself,
        // as the screen's builder sizes its root to it.
        final boolean laidOut = editableFields != null && editableFields.getWidth() > 0;
        if (laidOut) {
            bind(editableFields);
        }
        // Returns false while the group is missing or not laid out, even though the base binding already ran.
        return laidOut;
    }

}
