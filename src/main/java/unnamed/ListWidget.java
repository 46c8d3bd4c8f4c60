package unnamed;

/**
 * A TextWidget that takes a frame and children with their context and data.
 */
public interface ListWidget extends TextWidget {

	public void setFrame(FlagsProvider frame);

	public void addChild(TextWidget child, AppContext holder, ListObserver context,
			DataSource mappings, ItemModel index);

}
