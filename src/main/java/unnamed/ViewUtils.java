package unnamed;

public class ViewUtils {
	/**
	 * Only contexts implementing Refreshable2 are refreshed. Others are left untouched.
	 */
	public static void releaseWidget(LayoutContext layoutContext) {
		if (layoutContext instanceof Refreshable2) {
			((Refreshable2) layoutContext).refresh();
		}
	}
}
