/*
 * Restores a view from a ViewState, which holds a saved Bundle. The nested final subclasses add no
 * members and differ only in type.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

public interface ViewStateHandler {
    abstract class ViewState {
        public Bundle savedState;
        public void setSavedState(Bundle savedState) { this.savedState = savedState; }
    }

    boolean restoreState(View view, ViewState viewState);

    final class ListState extends ViewState {}

    final class FocusState extends ViewState {}

    final class TextState extends ViewState {}

    final class ScrollState extends ViewState {}

    final class CheckState extends ViewState {}

    final class PagerState extends ViewState {}

    final class SelectionState extends ViewState {}
}
