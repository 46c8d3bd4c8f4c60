/*
 * Backs a list view with its own copy of the given strings, one row per string. Each row's text
 * colour, text size and background are read from a shared theme config every time the row is
 * bound.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvanor.iagent.R;
import com.torvanor.iagent.activities.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter
{
	public final SearchActivity activity;
	public final List<String> items;

	public SearchResultAdapter(SearchActivity activity, final List<String> items)
	{
		super();
		this.activity = activity;
		// Copied, so later changes to the caller's list do not reach the adapter.
		this.items = new ArrayList<String>(items);
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(final int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(final int position)
	{
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final LayoutInflater inflater = activity.getLayoutInflater();
		// A recycled row is reused, and a new one is inflated only when none is given.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.cell_context, parent, false);

		final TextView textView = (TextView) convertView.findViewById(R.id.textView);
		textView.setText(items.get(position));

		// Read on every bind, so a theme change shows on rows bound afterwards.
		final SupportThemeConfig theme = SupportSdk.instance.connection.themeConfig;
		textView.setTextColor(theme.faqContextTextColor);
		textView.setTextSize(theme.chatCellFont);

		convertView.setBackgroundColor(theme.faqCellBackgroundColor);

		return convertView;
	}
}
