/*
 * Wraps a view inflated from the progress-wheel layout, with no parent, as an Android view widget.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

import resources.R;

public class ProgressWheelViewHolder extends AndroidViewWidget {

    public ProgressWheelViewHolder(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.progresswheel_widget, null));
    }
}
