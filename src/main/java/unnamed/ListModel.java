package unnamed;

public interface ListModel extends ViewController
{
	/**
	 * Alignment of items at the head, center or tail.
	 */
	public static enum Alignment
	{
		Head, Center, Tail
	}
	
	public void setItems(int type, Object[] x);
	
	public int getItemCount(int type);
	
	public int getCountAt(int type);
	
	public void setItemInt(int type, int value);
	
	public void setItemAt(int type, ViewLookup r);
	
	public void setItemListener(int type, ItemSelectionListener style);

	public void setItemStyle(int type, DataList s);

	/** Scrolls the list of that id to the position (setItemInt). */
	default void scrollTo(int type, int position) { setItemInt(type, position); }

	/** Gives the list of that id its item views (setItemAt). */
	default void setAdapter(int type, ViewLookup views) { setItemAt(type, views); }
}
