package unnamed;

public class ViewUtils {
	/**
	 * Only contexts implementing RefreshableView are refreshed. Others are left untouched.
	 */
	public static void releaseWidget(LayoutContext layoutContext) {
		if (layoutContext instanceof RefreshableView) {
			((RefreshableView) layoutContext).refresh();
		}
	}

	/**
	 * Hides the soft keyboard of the view, when the view is one of the app's views.
	 */
	public static void hideKeyboard(Object view) {
		if (view instanceof LayoutContext) {
			((LayoutContext) view).hideKeyboard();
		}
	}
}
