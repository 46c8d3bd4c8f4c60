/*
 * Builds Android list and pager adapters over a DataList and holds the Activity only through a
 * weak reference. createListAdapter returns an item adapter whose rows are either bound through
 * bindItemView, when a ViewLookup is given, or shown as plain text with a blue background for
 * checked rows. createPagedAdapter splits the data into pages of eight items. Each page builds a
 * ListView backed by a ranged adapter from createListAdapter.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.rennonex.app.mvc.views.ViewBase;

import java.lang.ref.WeakReference;

public class ListAdapterFactory extends BaseAdapterFactory
{
	public WeakReference<Activity> activityRef;

	public ListAdapterFactory( Activity activity )
	{
		this.activityRef = new WeakReference<Activity>( activity );
	}

	@Override
	public Adapter createListAdapter( final int model, final ViewLookup context, final DataList dataList, int from, int to )
	{
		// The activity is read once per call, and the anonymous adapter below keeps this strong
		// reference instead of the weak one.
		final Activity activity = activityRef.get();

		MvcItemAdapter listAdapter = new MvcItemAdapter( model, context, dataList )
		{
			@Override
			public View getView( int position, View convertView, ViewGroup parent )
			{
				if( context != null )
				{
					LinearLayout container = new LinearLayout( activity );
					container.setOrientation( LinearLayout.HORIZONTAL );
					// The row uses AbsListView.LayoutParams because it is returned directly as a
					// child of a list view.
					container.setLayoutParams( new AbsListView.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ));

					bindItemView( container, position, parent );

					return container;
				}
				else
				{
					// Without a ViewLookup, each row shows the item's toString in a TextView, and
					// isChecked picks the highlight.
					String item = getItem( position ).toString();

					LinearLayout container = new LinearLayout( activity );
					TextView mTextView = new TextView( activity );
					mTextView.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ));

					mTextView.setText( item );

					container.addView( mTextView );

					if( isChecked( position ))
					{
						container.setBackgroundColor( Color.BLUE );
					}
					else
					{
						container.setBackgroundColor( Color.TRANSPARENT );
					}

					return container;
				}
			}
		};

		// If either bound is negative, the adapter stays unrestricted. The paged adapter passes
		// page boundaries here.
		if( from >= 0 && to >= 0 )
			listAdapter.setRange( from, to );

		return listAdapter;
	}

	@Override
	public PagerAdapter createPagedAdapter( final int model, final ViewLookup context, final DataList dataList, ViewBase aView )
	{
		final Activity activity = activityRef.get();

		final PagedItemAdapter pagedListAdapter = new PagedItemAdapter( model, context, dataList, aView, 8 )
		{
			@Override
			public Object instantiateItem( ViewGroup container, int position )
			{
				LinearLayout contentContainer = new LinearLayout( activity );
				ListView list = new ListView( activity );
				list.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ));

				// This page size must match the 8 given to PagedItemAdapter. With 20 items, page 2
				// covers 16 to min(24, 20) = 20, so the last page holds 4 items.
				int itemsPerPage = 8;

				int endIndex = Math.min(( position + 1 ) * itemsPerPage, dataList.size());

				Adapter listAdapter = ListAdapterFactory.this.createListAdapter( model, context, dataList, position * itemsPerPage, endIndex );

				list.setAdapter((ListAdapter)listAdapter );

				contentContainer.addView( list );

				// Item clicks inside each page's list are routed through the paged adapter.
				attachItemClickListener( list );

				container.addView( contentContainer );

				return contentContainer;
			}
		};

		return pagedListAdapter;
	}
}
