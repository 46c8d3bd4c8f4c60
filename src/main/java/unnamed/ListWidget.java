/*
 * List widget whose children are added together with their supporting context objects. The default
 * alias methods forward to setFrame or requestLayout, so implementations only need to supply
 * those.
 */
package unnamed;

public interface ListWidget extends ViewWidget {

	public void setFrame(FlagsProvider frame);

	public void addChild(ViewWidget child, AppContext holder, ListObserver context,
			DataList mappings, ViewLookup index);

	// Names other call sites use.
	default void setFlagsProvider(FlagsProvider provider) { setFrame(provider); }
	default void setItemFlagsProvider(FlagsProvider provider) { setFrame(provider); }
	default void setSpacingProvider(FlagsProvider provider) { setFrame(provider); }
	default void invalidateLayout() { requestLayout(); }
	default void resetLayout() { requestLayout(); }
}
