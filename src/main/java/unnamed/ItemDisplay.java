package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import resources.R;

/**
 * Shows the player's items (the item ids of the profile) as a row of icons at the top of the
 * activity's frame (R.id.emptyFrameLayout), one icon each, tagged with its item id. The icons are
 * plain placeholders. No frame, or no items: nothing is shown.
 */
public class ItemDisplay {
    /** Placeholder icons' side, in pixels. */
    private static final int ICON_SIZE = 48;

    public final int[] itemIds;
    public final AppConfig config;

    public ItemDisplay(final Activity activity, int[] itemIds, AppConfig config) {
        this.itemIds = itemIds;
        this.config = config;
        if (activity == null || itemIds == null || itemIds.length == 0) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                show(activity);
            }
        });
    }

    public final void show(Activity activity) {
        ViewGroup frame = activity.findViewById(R.id.emptyFrameLayout);
        if (frame == null) {
            return;
        }
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int id : itemIds) {
            ImageView icon = new ImageView(activity);
            icon.setBackgroundColor(Color.rgb(80, 160, 230));
            icon.setTag(id);
            row.addView(icon, new LinearLayout.LayoutParams(ICON_SIZE, ICON_SIZE));
        }
        frame.addView(row, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
