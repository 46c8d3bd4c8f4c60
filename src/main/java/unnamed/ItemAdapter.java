/*
 * Keeps a set of child presenters in step with a data list. bindItems tears down the current
 * children, then for each data item asks the view factory for a list view and the subclass for a
 * presenter, storing the view by item index and adding the presenter as a child. The started and
 * resumed flags, set and cleared by the setChildAt/removeAt and setValueAt/remove overrides,
 * decide which lifecycle calls bindItems replays on old and new children. One lock guards the view
 * list; findViewById treats an id as an index into it.
 */
package unnamed;

import com.rennonex.app.mvc.states.StateViewBase;

import java.util.List;
import java.util.Vector;

public abstract class ItemAdapter<C extends StateContext> extends ItemList<C> implements ViewLookup, DownloadListener
{
	/**
	 * True after setChildAt and false after removeAt; bindItems uses it to stop and destroy old
	 * children and to start new ones.
	 */
	public boolean started;
	/**
	 * True after setValueAt and false after remove; bindItems uses it to pause old children and
	 * resume new ones.
	 */
	public boolean resumed;
	/**
	 * Views in item order, so index i holds the view built for data item i; read and written only
	 * under lock.
	 */
	public List<LayoutContext> items;
	public final Object lock;
	public int viewType;
	public final ListItemViewFactory viewFactory;
	/**
	 * Passed to setLoading on every view bindItems creates.
	 */
	public final boolean ping;
	
	
	public ItemAdapter(final int viewType, final ViewState owner)
	{
		// Takes the view factory from the owner's controller and enables ping.
		this(viewType, owner, owner.getController().getViewFactory());
	}
	
	public ItemAdapter(final int viewType, final ViewState parent, final ListItemViewFactory viewFactory)
	{
		this(viewType, parent, viewFactory, true);
	}
	
	public ItemAdapter(final int viewType, final ViewState parent, final ListItemViewFactory viewFactory, final boolean ping)
	{
		super(parent);
		this.items = new Vector<LayoutContext>();
		this.lock = new Object();
		this.viewType = viewType;
		this.viewFactory = viewFactory;
		this.ping = ping;
	}
	
	@Override
	public LayoutContext findViewById(final int id)
	{
		final LayoutContext view;
		synchronized (this.lock)
		{
			// Any id outside 0..size-1, negative ones included, yields null rather than an
			// exception.
			view = (id >= 0) && (id < items.size()) ? items.get(id) : null;
		}
		return view;
	}
	@Override
	public void onResult(final BaseRecord request)
	{
		synchronized (this.lock)
		{
			// Forwards the result only to children that also implement DownloadListener; others
			// are skipped.
			for(RawEntry i : getChildren2())
			{
				if(i instanceof DownloadListener)
				{
					((DownloadListener)i).onResult(request);
				}
			}
		}
	}

	@Override
	public void select(final int id)
	{
		
		synchronized(lock)
		{
			// Each held view is refreshed before the list is emptied, so later findViewById calls
			// return null until bindItems runs again.
			for (final LayoutContext i : items)
			{
				if (i != null)
				{
					i.refresh();
				}
			}
			items.clear();
		}
		
		super.select(id);
	}
	
	@Override
	public void setChildAt(final int index, final Object item)
	{
		super.setChildAt(index, item);
		synchronized(lock)
		{
			this.started = true;
		}
	}
	
	public void startChildren(final boolean value)
	{
		if(value)
		{	
			for(RawEntry i : getChildren2())
			{
				if(i != null)
				{
					// The -1 index is the same marker every children-walking method here passes
					// down.
					i.setChildAt(-1, null);
				}
			}
		}
	}
	
	public void stopChildren(final boolean value)
	{
		if(value)
		{	
			for(RawEntry i : getChildren2())
			{
				if(i != null)
				{
					i.removeAt(-1);
				}
			}
		}
	}
	
	public void pauseChildren(final boolean value)
	{
		if(value)
		{
			for(RawEntry i : getChildren2())
			{
				if(i != null)
				{
					i.remove(-1);
				}
			}
		}
	}
	
	public void destroyChildren(final boolean value)
	{
		if(value)
		{	
			for(RawEntry i : getChildren2())
			{
				if(i != null)
				{
					i.select(-1);
				}
			}
		}
	}
	
	@Override
	public void removeAt(final int index)
	{
		super.removeAt(index);
		synchronized(lock)
		{
			this.started = false;
		}
	}
	
	public void resumeChildren(final boolean value)
	{
		if(value)
		{
			for(RawEntry i : getChildren2())
			{
				if(i != null)
				{
					i.setValueAt(-1, null);
				}
			}
		}
	}
	
	@Override
	public void setValueAt(final int index, final Object value)
	{
		super.setValueAt(index, value);
		synchronized(lock)
		{
			this.resumed = true;
		}
	}
	
	@Override
	public void remove(final int index)
	{
		super.remove(index);
		synchronized(lock)
		{
			this.resumed = false;
		}
	}
	
	// rebuilds one view and one presenter per data item
	public void bindItems(final ListModel m, final DataList items)
	{
		// Teardown runs before the lock is taken and in this order: pause if resumed, then stop
		// and destroy if started.
		pauseChildren(resumed);
		stopChildren(started);
		destroyChildren(started);
		synchronized(lock)
		{			
			// Old children and views go together so an index never points at a view from an
			// earlier binding.
			clearChildren();
			this.items.clear();

			final int count = items.size();
			
			for (int index = 0; index < count; ++index)
			{
				final Object data = items.get(index);
				// Read per item; when it is null, the view is still created but not marked stale.
				final ViewState owner = this.getStrongOwner();
				
				// The loop index becomes the view's position, which is the id findViewById later
				// resolves.
				final LayoutContext view = this.viewFactory.createListView(owner, viewType, index);
				
				view.setLoading(ping);
				if (owner != null)
				{
					final StateView stateView = owner.getStateView();
					if (stateView instanceof StateViewBase)
					{
						((StateViewBase)stateView).markStale(view);
					}
				}
				final StateManager<C> presenter = this.createItemPresenter(view, data, index);
				// Added before the presenter so the view list and child list grow in the same
				// order.
				this.items.add(view);
				
				this.addChild(presenter);
			}	
		}
		// The new children are started, then resumed, only if this adapter itself is in those
		// states, mirroring the teardown above.
		startChildren(started);
		resumeChildren(resumed);
		// This items is the DataList parameter, not the view list field, which it shadows.
		m.setItemStyle(this.viewType, items);
	}

	public abstract StateManager<C> createItemPresenter(LayoutContext view, Object data, int index);

	public void bindArray(final ListModel m, final Object[] dataArray)
	{
		final GameOrderKey<Object> items;
		// Wraps the array so it can go through the same bindItems path as any DataList.
		items = new GameOrderKey<Object>(dataArray);
		bindItems(m, items);
	}

	/** The item presenters, one per bound item (a snapshot). */
	public List<RawEntry> getItems()
	{
		return getChildren2();
	}

	/** Binds the items to the layout's list. */
	public void setItems(final LayoutContext layout, final DataList items)
	{
		bindItems(layout.getListModel(), items);
	}

	/** Binds the items again, in their new order. */
	public void refreshWith(final ListModel m, final DataList items)
	{
		bindItems(m, items);
	}
}
