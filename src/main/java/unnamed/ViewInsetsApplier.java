/*
 * Applies ViewInsets to an Android View and returns the resulting insets.
 */
package unnamed;

import android.view.View;

public interface ViewInsetsApplier {
  ViewInsets applyInsets(View view, ViewInsets insets);
}
