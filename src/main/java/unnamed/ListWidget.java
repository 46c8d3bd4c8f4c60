package unnamed;

/**
 * A TextWidget that takes a frame and children with their context and data.
 */
public interface ListWidget extends ViewWidget {

	public void setFrame(FlagsProvider frame);

	public void addChild(ViewWidget child, AppContext holder, ListObserver context,
			DataList mappings, ViewLookup index);

}
