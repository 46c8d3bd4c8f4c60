/*
 * After the base handling of a property change, attaches each tab page whose tag equals its tab id
 * when the key is propertyCreateTabDisplay and a native view exists.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public class PropertyTabView extends TabbedViewBase
{

	public PropertyTabView(ActivityProvider activity, ViewState state, int baseIndex)
	{
		super(activity, state, baseIndex);
	}

	@Override
	public void onPropertyChanged(String key, Object val)
	{
		super.onPropertyChanged(key, val);
		ViewGroup tabHeader = (ViewGroup) getNativeView();
		// attach the tab pages that are tagged with their tab id
		if (key.equals("propertyCreateTabDisplay") && tabHeader != null)
		{
			for (Integer k : getTabModel().getTabIds())
			{
				View tabPage = tabHeader.findViewWithTag(k);
				if (tabPage != null)
				{
					// The tab id is passed as both of the first two arguments.
					attachTab(k, k, tabPage);
				}
			}
		}
	}
}
